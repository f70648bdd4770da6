/*
 * Integer codes for message list item types; 1 to 8 cover place-booking review, refusal, approval
 * and cancellation, meeting invite, cancel and start, and schedule notifications.
 */
package com.aldemex.msedu.model.bean.response;

/**
 *
 * @消息列表对应的类型
 */
public class MultipleMessageItem {
    /**
     * Kept apart from the 1 to 8 run so it cannot collide with a real type code.
     */
    public static final int UnKnow = 111;
    public static final int PLACE_APPLY_TYPE = 1;//预定场地的审核消息
    public static final int PLACE_APPLY_REFUSE = 2;//预定场地管理员审核不通过
    public static final int PLACE_APPLY_PASSED = 3;//预定场地的审核通过
    public static final int MEETING_INVITE = 4;//会议邀请的消息
    public static final int MEETING_CANCEL = 5;//会议取消的消息
    public static final int MEETING_START = 6;//会议开始的消息
    public static final int SCHEDULE_NOTIFICATION = 7;//长期机构或者学校的日程通知
    public static final int PLACE_APPLY_CANCEL = 8;//您取消了对“XX会议”中的“周员工关怀会议”场地的预订
}
