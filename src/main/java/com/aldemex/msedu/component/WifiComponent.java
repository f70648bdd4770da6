/*
 * Reads Wi-Fi data through the system WifiManager, always taken from the application context.
 * getConnectedWifiInfo and getWifiList return null when Wi-Fi is off, and the former also when no
 * network is joined; otherwise getWifiList copies the last scan into a WifiBean.
 * getLocalMacAddress is static: it tries the wlan0 interface first, then WifiManager, and
 * otherwise returns an empty string.
 */
package com.aldemex.msedu.component;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.aldemex.msedu.App;
import com.aldemex.msedu.model.bean.WifiBean;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Wi-Fi 信息：已连接的 Wi-Fi（自动打卡、H5 页面）、扫描到的 Wi-Fi 列表、本机 MAC 地址（登录时上传）。
 */
public class WifiComponent {
    private static WifiComponent sInstance;

    private WifiComponent() {
    }

    public static synchronized WifiComponent getInstance() {
        if (sInstance == null) {
            sInstance = new WifiComponent();
        }
        return sInstance;
    }

    private static WifiManager getWifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * 当前连接的 Wi-Fi；Wi-Fi 关闭或未连接任何网络时返回 null
     */
    public WifiInfo getConnectedWifiInfo(Context context) {
        WifiManager wifiManager = getWifiManager(context);
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            return null;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // networkId 为 -1 表示没有连接任何 Wi-Fi
        if (wifiInfo == null || wifiInfo.getNetworkId() == -1) {
            return null;
        }
        return wifiInfo;
    }

    /**
     * 最近一次扫描到的 Wi-Fi 列表；Wi-Fi 关闭时返回 null
     */
    public WifiBean getWifiList(Context context) {
        WifiManager wifiManager = getWifiManager(context);
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            return null;
        }
        // With Wi-Fi on but no scan results, the bean holds an empty list, not null.
        List<WifiBean.Wifi> list = new ArrayList<>();
        List<ScanResult> results = wifiManager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                WifiBean.Wifi wifi = new WifiBean.Wifi();
                wifi.setSsid(result.SSID);
                wifi.setBssid(result.BSSID);
                // level is the signal strength in dBm, as ScanResult reports it.
                wifi.setLevel(result.level);
                list.add(wifi);
            }
        }
        WifiBean wifiBean = new WifiBean();
        wifiBean.setWifiList(list);
        return wifiBean;
    }

    /**
     * 本机 Wi-Fi 网卡（wlan0）的 MAC 地址，取不到时用 WifiManager 给出的地址；都没有时返回 ""
     */
    public static String getLocalMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only wlan0 counts. If it has no hardware address, the loop stops and the
                // WifiManager fallback runs.
                if (!"wlan0".equalsIgnoreCase(ni.getName())) continue;
                byte[] mac = ni.getHardwareAddress();
                if (mac == null || mac.length == 0) break;
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    // Masking with 0xff turns the signed byte into 0 to 255, so each byte prints
                    // as two lowercase hex digits; for example, bytes 0x0a and -86 give 0a:aa.
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fallback uses the app context; a null context goes straight to the empty result.
        Context context = App.getAppContext();
        if (context != null) {
            WifiManager wifiManager = getWifiManager(context);
            WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
            if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getMacAddress())) {
                return wifiInfo.getMacAddress();
            }
        }
        return "";
    }
}
