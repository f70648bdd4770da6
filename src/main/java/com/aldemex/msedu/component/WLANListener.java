/*
 * Forwards Wi-Fi on/off broadcasts to one WLANStatusListener. register installs a single receiver
 * on the given context, and unregister removes it and clears the listener, so the two calls must
 * pair on the same instance. Once unregistered, register may be called again.
 */
package com.aldemex.msedu.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

/**
 * 监听 Wi-Fi 开关状态变化（系统广播 WIFI_STATE_CHANGED），转给 {@link WLANStatusListener}
 */
public class WLANListener {
    private Context mContext;
    private WLANStatusListener mListener;
    private BroadcastReceiver mReceiver;

    public WLANListener(Context context) {
        this.mContext = context;
    }

    public void register(WLANStatusListener listener) {
        // While registered, a second register is ignored and its listener is not stored.
        if (mReceiver != null) return;
        mListener = listener;
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                if (mListener == null) return;
                // Only the final ENABLED and DISABLED states are passed on. ENABLING, DISABLING
                // and UNKNOWN (also the default when the extra is missing) are dropped.
                if (state == WifiManager.WIFI_STATE_ENABLED) {
                    mListener.onWifiEnable();
                } else if (state == WifiManager.WIFI_STATE_DISABLED) {
                    mListener.onWifiDisable();
                }
            }
        };
        mContext.registerReceiver(mReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
    }

    public void unregister() {
        if (mReceiver == null) return;
        mContext.unregisterReceiver(mReceiver);
        mReceiver = null;
        mListener = null;
    }
}
