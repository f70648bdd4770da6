package com.aldemex.msedu.model.bean.response;

/**
 * @日程信息
 */
public class ScheduleListBean {
}
