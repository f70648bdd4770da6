/*
 * Stand-in for the Hyphenate demo app code this app was built on (not served): Huawei (HMS) push.
 * HMS push needs Huawei's push service on the device, so this registers nothing and gets no token.
 */
package com.hyphenate.chatuidemo;

import android.app.Activity;
import android.app.Application;

public class HMSPushHelper {
    private static final HMSPushHelper INSTANCE = new HMSPushHelper();

    public static HMSPushHelper getInstance() {
        return INSTANCE;
    }

    public void initHMSAgent(Application application) {
    }

    public void getHMSToken(Activity activity) {
    }
}
