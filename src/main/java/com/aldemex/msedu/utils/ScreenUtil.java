/*
 * Pixel helpers. dp2px rounds the same way as DensityUtil.dip2px, and getStatusHeight looks up the
 * platform's status_bar_height dimen by name.
 */
package com.aldemex.msedu.utils;

import android.content.Context;

/**
 * 尺寸换算与状态栏高度
 */
public class ScreenUtil {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * 状态栏高度（px），取系统 dimen status_bar_height；取不到时为 0。
     */
    public static int getStatusHeight(Context context) {
        // getIdentifier returns 0 when the name is absent, which triggers the fallback.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
