package com.aldemex.msedu.model.bean.request;

/**
 * @日程提醒修改(继承修改会议)
 */
public class ScheduleRemindChangeRequest extends MeetingRequest {
}
