/*
 * Stand-in for Mob's MobSDK (the Mob service can't be had here): keeps the application context
 * for the sharing stand-in and takes the user's privacy consent, which has no server to go to.
 */
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}
