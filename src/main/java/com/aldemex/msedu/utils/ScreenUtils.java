/*
 * Reads the default display's size in pixels through WindowManager, filling a fresh DisplayMetrics
 * on each call.
 */
package com.aldemex.msedu.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕宽高（px）
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return getMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getMetrics(context).heightPixels;
    }

    private static DisplayMetrics getMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getMetrics can exclude system decorations such as the navigation bar, so the height may
        // be smaller than the physical screen.
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
