package com.aldemex.msedu.model.bean.request;

/**
 *
 * @会议地址请求类
 */
public class MeetingAddressRequest {

}
