package com.aldemex.msedu.model.bean.request;

/**
 * @添加会议参与人，请求类
 */
public class MeetingPartnerRequest {
}
