/*
 * Adjusts an activity window's status bar. setColor paints the bar with a color darkened by a
 * black overlay from API 21. setLightMode turns on dark icons from API 23 and keeps the other UI
 * flags as they are.
 */
package com.aldemex.msedu.utils.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏着色与浅色模式（深色图标）
 */
public class StatusBarUtil {

    /**
     * 把状态栏设为 color，再叠一层透明度为 alpha（0-255）的黑色（结果不透明）；alpha 为 0 时就是 color 本身。
     */
    public static void setColor(Activity activity, int color, int alpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // setStatusBarColor takes effect only when translucency is cleared and system bar
        // backgrounds are requested, so both flags are set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(mixAlpha(color, alpha));
    }

    /**
     * 状态栏图标与文字改为深色，适合浅色状态栏
     */
    public static void setLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    private static int mixAlpha(int color, int alpha) {
        if (alpha == 0) {
            return color;
        }
        // Blending black at this alpha scales each channel by 1 - alpha/255. For example, red 200
        // with alpha 51 gives 200 * 0.8 = 160. The input color's own alpha is dropped.
        float keep = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * keep + 0.5);
        int green = (int) (Color.green(color) * keep + 0.5);
        int blue = (int) (Color.blue(color) * keep + 0.5);
        return Color.rgb(red, green, blue);
    }
}
