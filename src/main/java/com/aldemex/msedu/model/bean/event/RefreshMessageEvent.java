package com.aldemex.msedu.model.bean.event;

/**
 * 处理来自外部的页面由于消息更新消息列表的外部操作
 */
public class RefreshMessageEvent {
}
