/*
 * Static helpers that start Glide image loads into an ImageView or a Bitmap target, from either a
 * path string or a resource id. Each method builds a RequestOptions with cropping, placeholder,
 * error, size or transformation settings. It then chains Glide.with, load, apply and into, so the
 * load runs asynchronously under the lifecycle of the given context or view. Several overloads
 * share the fixed R.mipmap.banner_default placeholder, and the corner helpers convert their radius
 * through ScreenUtil.dp2px.
 */
package com.aldemex.msedu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.aldemex.msedu.R;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * @desc 图片加载
 */
public class LoadImageUtil {
    /**
     * 加载网络图片
     *
     * @param mActivity
     * @param path
     * @param img
     */
    public static void loadImageView(Context mActivity, String path,  ImageView img) {
        // The request is bound to the view rather than the passed context, and no options are
        // applied, so Glide's default scaling and no placeholder are used.
        Glide.with(img).load(path).into(img);
    }

    /**
     * 加载网络图片，带占位图
     *
     * @param mActivity
     * @param path
     * @param img
     * @param test
     */
    public static void loadImageView(Context mActivity, String path,  ImageView img, int test) {
        // The int is a drawable resource shown until the image arrives, and centerCrop scales the
        // image to fill the view and cuts off the overflow.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(test);

        Glide.with(mActivity).load(path).apply(options).into(img);
    }

    /**
     * 加载res文件夹下的图片
     */
    public static void loadImageView(Context mActivity, int path,  ImageView img) {
        // Here the int is the image itself, loaded by resource id, with the fixed default
        // placeholder used by the GIF loaders too.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.banner_default);
        Glide.with(mActivity).load(path).apply(options).into(img);
    }

    /**
     * 加载res文件夹下的图片，带占位图
     */
    public static void loadImageView(Context mActivity, int path,  ImageView img, int placer) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(placer);
        Glide.with(mActivity).load(path).apply(options).into(img);
    }

    /**
     * 加载Gif图
     */
    public static void loadGif(Context mActivity, String path,  ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.banner_default);
        // asGif comes before load so the request is typed to decode an animated GIF rather than a
        // still image.
        Glide.with(mActivity).asGif().load(path).apply(options).into(imageView);

    }

    /**
     * 加载Gif图
     */
    public static void loadGif(Context mActivity, int resId, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.banner_default);
        Glide.with(mActivity).asGif().load(resId).apply(options).into(imageView);
    }
    /**
     * 高斯模糊
     */
    public static void loadBlurImage(Context mActivity, String path, ImageView imageView) {
        // FitCenter runs before the blur, and BlurTransformation(23, 4) uses radius 23 after
        // downsampling by 4, so an 800x600 image is blurred at 200x150.
        RequestOptions mRequestOptions = new RequestOptions()
                .transforms(new FitCenter(),
                        new BlurTransformation(23, 4));
        Glide.with(mActivity).load(path).apply(mRequestOptions).into(imageView);
    }

    /**
     * 高斯模糊
     */
    public static void loadBlurImage(Context mActivity, int path, ImageView imageView) {
        // Same fit and blur pipeline as the string overload, applied to a resource id.
        RequestOptions mRequestOptions = new RequestOptions()
                .transforms(new FitCenter(),
                        new BlurTransformation(23, 4));
        Glide.with(mActivity).load(path).apply(mRequestOptions).into(imageView);
    }
    /** 加载圆形图片 */
    public static void loadCricleImage(Context mActivity, String path, ImageView imageView) {
        // circleCrop crops the image to a centered square and masks it to a circle, and no
        // placeholder is set.
        RequestOptions options = new RequestOptions()
                .circleCrop();
        Glide.with(mActivity).load(path).apply(options).into(imageView);
    }

    /** 加载圆形图片，带默认图 */
    public static void loadCricleImage(Context mActivity, String path, ImageView imageView,int placeImg) {
        // Glide does not run transformations on placeholders, so placeImg shows unmasked until the
        // circular image replaces it.
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .placeholder(placeImg);
        Glide.with(mActivity).load(path).apply(options).into(imageView);
    }

    /** 加载圆形图片 */
    public static void loadCricleImage(Context mActivity, int resId, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .circleCrop();
        Glide.with(mActivity).load(resId).apply(options).into(imageView);
    }

    /**
     * 加载圆角图片
     */
    public static void loadCornerImage(Context mActivity, String path, ImageView imageView, int px) {
        // px goes through ScreenUtil.dp2px with this context before reaching RoundedCorners, and
        // CenterCrop runs first so the corners are cut on the cropped frame.
        RequestOptions requestOptions = new RequestOptions()
                .transforms(new CenterCrop(),
                        new RoundedCorners(ScreenUtil.dp2px(mActivity, px)));
        Glide.with(mActivity).load(path).apply(requestOptions).into(imageView);
    }

    /**
     * 加载圆角图片
     */
    public static void loadCornerImage(Context mActivity, int resId, ImageView imageView, int px) {
        RequestOptions requestOptions = new RequestOptions()
                .transforms(new CenterCrop(),
                        new RoundedCorners(ScreenUtil.dp2px(mActivity, px)));
        Glide.with(mActivity).load(resId).apply(requestOptions).into(imageView);
    }

    /**
     * 加载网络图并调整大小
     * @param mActivity
     * @param path
     * @param width
     * @param height
     * @param imageView
     */
    public static void loadImageViewSize(Context mActivity, String path, int width, int height,  ImageView imageView) {
        // override fixes the size Glide decodes and crops to, regardless of the view, so width 200
        // and height 100 yield a 200x100 center-cropped bitmap.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .override(width, height);

        Glide.with(mActivity).load(path).apply(requestOptions).into(imageView);
    }

    /**
     * 加载图片为Bitmap
     *
     * @param context
     * @param path
     * @param defaultResId
     * @param target
     */
    public static void loadImageForBitmap(Context context, String path, int defaultResId, SimpleTarget<Bitmap> target) {
        // defaultResId appears only if the load fails, and with no placeholder the target receives
        // nothing until success or failure.
        RequestOptions requestOptions = new RequestOptions()
                .error(defaultResId)
                .centerCrop();
        // asBitmap delivers a static Bitmap to the caller's SimpleTarget instead of drawing into a
        // view, leaving its use to the target's callback.
        Glide.with(context)
                .asBitmap()
                .load(path)
                .apply(requestOptions)
                .into(target);
    }
}
