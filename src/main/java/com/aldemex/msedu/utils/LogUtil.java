/*
 * Thin wrapper over android.util.Log. String.valueOf turns a null message into "null", so Log
 * never receives null.
 */
package com.aldemex.msedu.utils;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志工具：所有日志使用同一个 tag "Academy"（RetrofitUtil 按此 tag 判断是否输出完整请求体）。
 */
public class LogUtil {
    private static final String TAG = "Academy";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }

    /**
     * 格式化输出 JSON；不是 JSON 的文本（如 bean 的 toString）原样输出。
     */
    public static void json(String json) {
        // Only the first non-blank character decides which parser runs. On a parse error, msg
        // falls back to the untrimmed input.
        String msg = json;
        if (json != null) {
            String text = json.trim();
            try {
                if (text.startsWith("{")) {
                    // toString(4) indents nested levels by four spaces each.
                    msg = new JSONObject(text).toString(4);
                } else if (text.startsWith("[")) {
                    msg = new JSONArray(text).toString(4);
                }
            } catch (JSONException e) {
                msg = json;
            }
        }
        Log.d(TAG, String.valueOf(msg));
    }
}
