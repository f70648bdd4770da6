/*
 * Stand-in for PictureSelector's tools.DateUtils (not served in a support-library form): a media
 * length as shown on its thumbnail.
 */
package com.luck.picture.lib.tools;

import java.util.Locale;

public final class DateUtils {

    /** Milliseconds as "mm:ss", e.g. 65000 gives "01:05". */
    public static String timeParse(long duration) {
        long seconds = (duration + 500) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
