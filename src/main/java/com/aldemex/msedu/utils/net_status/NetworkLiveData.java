/*
 * Publishes the current network type as LiveData and listens for connectivity broadcasts only
 * while at least one observer is active. onActive emits the type at once and registers the
 * receiver, and onInactive unregisters it. Each broadcast recomputes the type from the active
 * network.
 */
package com.aldemex.msedu.utils.net_status;

import android.arch.lifecycle.LiveData;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络类型的 LiveData（单例）：有活跃观察者时监听网络变化，并先发出当前类型。
 */
public class NetworkLiveData extends LiveData<NetType> {
    private static NetworkLiveData sInstance;

    private final Context mContext;
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // setValue is allowed here because a dynamically registered receiver runs on the main
            // thread by default.
            setValue(getNetType());
        }
    };

    private NetworkLiveData(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * 同一个 Application 共用一个实例
     */
    public static NetworkLiveData get(Context context) {
        // When the application context differs, the cached instance is replaced, and observers of
        // the old instance stay attached to it.
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new NetworkLiveData(context);
        }
        return sInstance;
    }

    @Override
    protected void onActive() {
        setValue(getNetType());
        mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onInactive() {
        mContext.unregisterReceiver(mReceiver);
    }

    private NetType getNetType() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Info can exist while the network is still connecting, and that state also counts as
        // NONE.
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetType.MOBILE;
            default:
                return NetType.OTHER;
        }
    }
}
