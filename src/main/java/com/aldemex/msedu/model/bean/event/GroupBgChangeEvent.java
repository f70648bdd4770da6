/*
 * Event carrying a new group background url in a public, mutable field.
 */
package com.aldemex.msedu.model.bean.event;

/**
 * 群背景改变事件
 */
public class GroupBgChangeEvent {

    public String url;

    public GroupBgChangeEvent(String url){
        this.url = url;
    }
}
