package com.aldemex.msedu.model.bean;

import java.util.List;

/**
 * The like and reply events on the user's posts since the time asked for.
 */
public class QueryTimespanInfoResponse {
    private List<DynamicMessageBean> list;

    public List<DynamicMessageBean> getList() {
        return list;
    }

    public void setList(List<DynamicMessageBean> list) {
        this.list = list;
    }
}
