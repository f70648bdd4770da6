package com.aldemex.msedu.model.bean.event;

/**
 * @修改会议的事件
 */
public class ModifyMeetingEvent {
}
