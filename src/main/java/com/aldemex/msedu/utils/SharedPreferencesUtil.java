/*
 * Reads and writes string preferences in the private "MyConfig" file. The singleton fetches the
 * file from App.getAppContext on every call.
 */
package com.aldemex.msedu.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.aldemex.msedu.App;

/**
 * 字符串偏好的读写（IM 用户与好友缓存），与 SPUtil 同一个文件 "MyConfig"。
 */
public class SharedPreferencesUtil {
    private static final String SP_NAME = "MyConfig";
    private static final SharedPreferencesUtil INSTANCE = new SharedPreferencesUtil();

    public static SharedPreferencesUtil getInstance() {
        return INSTANCE;
    }

    private SharedPreferences getSp() {
        Context context = App.getAppContext();
        // Without an application context, reads return the default and writes are dropped
        // silently.
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        SharedPreferences sp = getSp();
        return sp == null ? defValue : sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        SharedPreferences sp = getSp();
        if (sp != null) {
            // apply writes to disk asynchronously, so the new value is readable at once but may
            // not be persisted yet.
            sp.edit().putString(key, value).apply();
        }
    }
}
