package com.aldemex.msedu.model.bean.event;

/**
 * @ 访客回调事件刷新某些页面
 */
public class VisitorRefreshEvent {
}
