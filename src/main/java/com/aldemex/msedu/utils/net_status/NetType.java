package com.aldemex.msedu.utils.net_status;

/**
 * 网络类型
 */
public enum NetType {
    /** 无网络 */
    NONE,
    WIFI,
    /** 移动数据 */
    MOBILE,
    /** 其他已连接的网络（如以太网） */
    OTHER
}
