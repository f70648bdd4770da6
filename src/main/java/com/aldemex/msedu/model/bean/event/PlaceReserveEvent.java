package com.aldemex.msedu.model.bean.event;

/**
 * @预定场地事件
 */
public class PlaceReserveEvent {
}
