/*
 * Forwards screen-on, screen-off and unlock broadcasts to one listener through a receiver
 * registered on the given context. begin stores the listener and registers the receiver, and
 * unregisterListener unregisters it. Calling unregisterListener before begin, or twice, makes
 * unregisterReceiver throw IllegalArgumentException.
 */
package com.aldemex.msedu.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听亮屏、锁屏与解锁广播
 */
public class ScreenListener {
    private Context mContext;
    private ScreenStateListener mScreenStateListener;

    private final BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores broadcasts that arrive while no listener is set, such as after begin(null).
            if (mScreenStateListener == null) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                mScreenStateListener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                mScreenStateListener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                // USER_PRESENT arrives after the keyguard is dismissed, separately from SCREEN_ON.
                mScreenStateListener.onUserPresent();
            }
        }
    };

    public ScreenListener(Context context) {
        mContext = context;
    }

    /**
     * 开始监听；之后须调用 unregisterListener 注销。
     */
    public void begin(ScreenStateListener listener) {
        mScreenStateListener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        mContext.registerReceiver(mScreenReceiver, filter);
    }

    public void unregisterListener() {
        mContext.unregisterReceiver(mScreenReceiver);
    }

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }
}
