/*
 * Wraps Glide loads behind a shared singleton and skips any request whose context is a finishing
 * or destroyed activity. Both load methods build the same options. They differ only in whether
 * Glide loads into an ImageView or hands a Bitmap to a target.
 */
package com.aldemex.msedu.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Glide 加载；页面已关闭时不再加载（Glide 不接受已销毁的 Activity）。
 */
public class GlideLoadUtils {
    private static final GlideLoadUtils INSTANCE = new GlideLoadUtils();

    public static GlideLoadUtils getInstance() {
        return INSTANCE;
    }

    /**
     * @param placeholder 占位图资源，0 表示不用占位图
     */
    public void glideLoad(Context context, String url, ImageView imageView, int placeholder) {
        if (isGone(context)) {
            return;
        }
        Glide.with(context).load(url).apply(options(placeholder)).into(imageView);
    }

    public void glideLoadAsBitmap(Context context, String url, int placeholder, SimpleTarget<Bitmap> target) {
        if (isGone(context)) {
            return;
        }
        Glide.with(context).asBitmap().load(url).apply(options(placeholder)).into(target);
    }

    private static RequestOptions options(int placeholder) {
        RequestOptions options = new RequestOptions();
        // A placeholder of 0 is treated as none, because Android never assigns 0 as a resource id.
        if (placeholder != 0) {
            options = options.placeholder(placeholder);
        }
        return options;
    }

    private static boolean isGone(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return true;
            }
            // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
            // Non-activity contexts, such as the application, are always loaded.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
        }
        return false;
    }
}
