/*
 * Stand-in for PictureSelector's PictureConfig (not served in a support-library form): the
 * selection mode, media kinds and request code the app uses.
 */
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int MULTIPLE = 2;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;
    public static final int CHOOSE_REQUEST = 188;
}
