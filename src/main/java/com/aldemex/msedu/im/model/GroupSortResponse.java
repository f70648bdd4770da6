package com.aldemex.msedu.im.model;

import java.util.List;

/**
 * The ids of the conversations the user stuck on top, first on top (the body setGroupSort sends).
 */
public class GroupSortResponse extends IMResult {
    private List<String> groupIds;

    public List<String> getGroupIds() {
        return groupIds;
    }
}
