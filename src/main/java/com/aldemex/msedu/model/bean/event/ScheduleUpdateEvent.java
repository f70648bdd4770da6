package com.aldemex.msedu.model.bean.event;

/**
 * @前台调用更新班级日程
 */
public class ScheduleUpdateEvent {
}
