/*
 * Stand-in for PictureSelector's PictureMimeType (not served in a support-library form): the kind
 * of a media item. The stand-in keeps a LocalMedia's picture type as the PictureConfig.TYPE_* int
 * (image 1, video 2, audio 3), the form every caller in the app can take, so pictureToVideo and
 * isPictureType read that int back as the kind.
 */
package com.luck.picture.lib.config;

import java.util.Locale;

public final class PictureMimeType {

    public static int ofImage() {
        return PictureConfig.TYPE_IMAGE;
    }

    public static int ofVideo() {
        return PictureConfig.TYPE_VIDEO;
    }

    public static int ofAudio() {
        return PictureConfig.TYPE_AUDIO;
    }

    /** The kind of a file or URL, told by its extension; anything unknown counts as an image. */
    public static int fileToType(String path) {
        String p = path == null ? "" : path.toLowerCase(Locale.US);
        if (p.indexOf('?') >= 0) {
            p = p.substring(0, p.indexOf('?'));
        }
        String ext = p.substring(p.lastIndexOf('.') + 1);
        if (ext.matches("mp4|3gp|avi|mkv|mov|webm|wmv|flv|mpeg|mpg|rmvb")) {
            return PictureConfig.TYPE_VIDEO;
        }
        if (ext.matches("mp3|amr|aac|wav|m4a|ogg|flac")) {
            return PictureConfig.TYPE_AUDIO;
        }
        return PictureConfig.TYPE_IMAGE;
    }

    /** The picture type of an image shared to the app. */
    public static int createImageType(String path) {
        return PictureConfig.TYPE_IMAGE;
    }

    public static int pictureToVideo(int pictureType) {
        return pictureType;
    }

    public static int isPictureType(int pictureType) {
        return pictureType;
    }
}
