/*
 * Formats a millisecond timestamp with a new SimpleDateFormat on each call, in the device's
 * default locale and time zone.
 */
package com.aldemex.msedu.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class DateUtils {

    /**
     * 按 pattern 格式化毫秒时间戳，如 getTimeFormat(t, "HH:mm")
     */
    public static String getTimeFormat(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
