/*
 * Stand-in for PictureSelector's tools.StringUtils (not served in a support-library form): puts
 * an icon beside a TextView's text.
 */
package com.luck.picture.lib.tools;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

public final class StringUtils {

    /** index 0 left, 1 top, 2 right, 3 bottom; the drawable keeps its own size. */
    public static void modifyTextViewDrawable(TextView v, Drawable drawable, int index) {
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        v.setCompoundDrawables(index == 0 ? drawable : null, index == 1 ? drawable : null,
                index == 2 ? drawable : null, index == 3 ? drawable : null);
    }
}
