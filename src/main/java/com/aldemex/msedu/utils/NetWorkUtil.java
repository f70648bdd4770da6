/*
 * Reports connectivity from ConnectivityManager's active network and finds the device's IPv4
 * address from its network interfaces. isNetworkAvailable uses the caller's context, while the
 * Wi-Fi and mobile checks go through App.getAppContext. All three checks return false when the
 * context or the service is missing.
 */
package com.aldemex.msedu.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.aldemex.msedu.App;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 网络状态
 */
public class NetWorkUtil {

    /**
     * 当前有可用（已连接）的网络
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveInfo(context);
        // A network can be active but not yet connected, so both conditions are checked.
        return info != null && info.isConnected();
    }

    /**
     * 当前连着 Wi-Fi
     */
    public static boolean isWifiAvailable() {
        return isActiveType(ConnectivityManager.TYPE_WIFI);
    }

    /**
     * 当前连着移动数据
     */
    public static boolean is4GAvailable() {
        return isActiveType(ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * 本机第一个非回环的 IPv4 地址；没有时为 "127.0.0.1"。
     */
    public static String getIPAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // Interfaces are walked in the order the system enumerates them. With Wi-Fi and mobile
            // both up, the first matching address wins.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // IPv6 addresses are skipped, so a device with only IPv6 addresses falls back
                    // to the loopback string.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            LogUtil.e("getIPAddress", e);
        }
        return "127.0.0.1";
    }

    private static boolean isActiveType(int type) {
        NetworkInfo info = getActiveInfo(App.getAppContext());
        return info != null && info.isConnected() && info.getType() == type;
    }

    private static NetworkInfo getActiveInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
