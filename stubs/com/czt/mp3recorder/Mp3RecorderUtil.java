/*
 * Stand-in for mp3recorder's Mp3RecorderUtil (not served here): the set-up call the app makes
 * before recording; the stand-in records through the platform's MediaRecorder and needs none.
 */
package com.czt.mp3recorder;

import android.content.Context;

public final class Mp3RecorderUtil {

    public static void init(Context context, boolean debug) {
    }
}
