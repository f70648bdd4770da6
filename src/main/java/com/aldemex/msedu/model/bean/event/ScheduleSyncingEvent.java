package com.aldemex.msedu.model.bean.event;

/**
 * 班级课表同步设置
 */
public class ScheduleSyncingEvent {
}
