package com.aldemex.msedu.model.bean.event;

/**
 * @参会人事件
 */
public class AddPartnerEvent {
}
