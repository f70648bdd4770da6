/*
 * Stand-in for JPush's JPushInterface (the push service can't be had here): the broadcast action
 * and extra names the app's receiver reads, and the calls the app makes, which reach no push
 * server. A broadcast sent with these names (by a test, or by adb) reaches the app's receiver as a
 * push would.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

    public static void init(Context context) {
    }

    public static void resumePush(Context context) {
    }

    public static void stopPush(Context context) {
    }

    /** Sets the device's push tags; with no server to refuse them it reports 0 (done). */
    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        if (callback != null) {
            callback.gotResult(0, null, tags);
        }
    }

    /** The stand-in schedules no local notifications, so there are none to clear. */
    public static void clearLocalNotifications(Context context) {
    }
}
