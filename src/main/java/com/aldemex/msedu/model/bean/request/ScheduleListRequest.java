package com.aldemex.msedu.model.bean.request;

/**
 * @ 课表列表请求类
 */
public class ScheduleListRequest {
}
