/*
 * Stand-in for youth Banner 1.x's loader.ImageLoader (not served in a support-library form): the
 * app's subclass loads one banner image (path as given to Banner.setImages) into the page's view.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
