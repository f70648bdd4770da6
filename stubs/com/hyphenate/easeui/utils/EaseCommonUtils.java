/* Stand-in for the EaseUI kit of the Hyphenate IM SDK (not served): the initial letter of a user, the top activity. */
package com.hyphenate.easeui.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.icu.text.Transliterator;
import android.os.Build;
import android.text.TextUtils;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.List;

public class EaseCommonUtils {
    private static Transliterator toLatin;

    /** A-Z from the nickname (or user name), Chinese characters by their pinyin; "#" otherwise. */
    public static void setUserInitialLetter(EaseUser user) {
        String name = TextUtils.isEmpty(user.getNickname()) ? user.getUsername() : user.getNickname();
        name = name == null ? "" : name.trim();
        String first = name.isEmpty() ? "" : name.substring(0, 1);
        if (Build.VERSION.SDK_INT >= 29 && !first.isEmpty()) {
            synchronized (EaseCommonUtils.class) {
                if (toLatin == null) {
                    toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
                }
                first = toLatin.transliterate(first);
            }
        }
        char c = first.isEmpty() ? '#' : Character.toUpperCase(first.charAt(0));
        user.setInitialLetter(c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#");
    }

    /** The class name of the activity on top of this app's task, or "" when it is not known. */
    public static String getTopActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return "";
        }
        return tasks.get(0).topActivity.getClassName();
    }
}
