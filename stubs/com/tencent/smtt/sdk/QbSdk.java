/*
 * Stand-in for Tencent X5's QbSdk (its browser core can't be had here): the app's pages run in the
 * system WebView, so start-up reports at once that the core is ready and that the X5 view is not
 * in use (false).
 */
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
