/*
 * Debounces clicks with one static timestamp shared by every caller.
 */
package com.aldemex.msedu.utils;

/**
 * 防止重复点击
 */
public class ButtonClickUtil {
    private static final long MIN_CLICK_INTERVAL = 1000;
    private static long sLastClickTime;

    /**
     * 距上一次被接受的点击不足 1 秒时返回 true
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - sLastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        // Rejected clicks leave the time unchanged, so rapid tapping cannot extend the wait.
        sLastClickTime = now;
        return false;
    }
}
