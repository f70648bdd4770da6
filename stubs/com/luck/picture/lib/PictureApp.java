/*
 * Stand-in for PictureSelector's PictureApp (not served in a support-library form): the
 * Application the app extends; it gives the picture stand-in the context it reads results with.
 */
package com.luck.picture.lib;

import android.app.Application;

public class PictureApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PictureSelector.sAppContext = this;
    }
}
