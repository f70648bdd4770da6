/*
 * Stand-in for PictureSelector's tools.PictureFileUtils (not served in a support-library form):
 * where the app's media files live, a folder under the app's own external files folder (its
 * internal one when there is no external storage).
 */
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

public final class PictureFileUtils {

    public static String getMediaFileDir(Context context, String dir) {
        File base = context.getExternalFilesDir(null);
        return new File(base != null ? base : context.getFilesDir(), dir).getPath();
    }
}
