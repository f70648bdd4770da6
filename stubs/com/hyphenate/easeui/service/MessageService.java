/*
 * Stand-in for the EaseUI kit of the Hyphenate IM SDK (not served): the service the app starts to
 * keep receiving messages. The in-memory client needs no connection, so it only stays started.
 */
package com.hyphenate.easeui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
