/*
 * Stand-in for mp3recorder's Log (not served here): the logger the app imports from it, writing
 * to android.util.Log.
 */
package com.czt.mp3recorder;

public final class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
