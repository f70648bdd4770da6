package com.aldemex.msedu.component;

/**
 * Wi-Fi 开关状态回调，由 {@link WLANListener} 通知
 */
public interface WLANStatusListener {
    /** Wi-Fi 已打开 */
    void onWifiEnable();

    /** Wi-Fi 已关闭 */
    void onWifiDisable();
}
