/*
 * Event carrying a new user avatar url in a public, mutable field.
 */
package com.aldemex.msedu.model.bean.event;

/**
 * 用户的头像改变事件
 */
public class UserLogoChangeEvent {
    public String url;

    public UserLogoChangeEvent(String url){
        this.url = url;
    }
}
