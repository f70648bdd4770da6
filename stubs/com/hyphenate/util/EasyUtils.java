/* Stand-in for the Hyphenate IM SDK (not served): tells whether an activity is alone in its task. */
package com.hyphenate.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class EasyUtils {
    /** True when the task on top holds only this context's activity. */
    public static boolean isSingleActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return false;
        }
        ActivityManager.RunningTaskInfo top = tasks.get(0);
        return top.numActivities == 1 && top.topActivity.getClassName().equals(context.getClass().getName());
    }
}
