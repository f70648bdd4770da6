package com.aldemex.msedu.model.bean.response;

/**
 * @ 新建日程的返回
 */
public class ScheduleAddBean {
}
