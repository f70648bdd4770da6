package com.aldemex.msedu.im.model;

import java.util.List;

/**
 * IM 用户请求体：待注册的用户，或要查询的 IM 账号 / uuid 列表
 */
public class IMUserRequest<T> {
    private List<T> users;

    public IMUserRequest(List<T> users) {
        this.users = users;
    }
}
