/*
 * Looks up this package's versionName through the application context. A missing context or a
 * failed package lookup both give an empty string.
 */
package com.aldemex.msedu.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.aldemex.msedu.App;

/**
 * 应用版本
 */
public class VersionUtil {

    /**
     * 本应用的 versionName，如 "1.5.2"；取不到时为 ""。
     */
    public static String getVersionName() {
        Context context = App.getAppContext();
        if (context == null) {
            return "";
        }
        try {
            // Flag 0 requests only the basic package info.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("getVersionName", e);
            return "";
        }
    }
}
