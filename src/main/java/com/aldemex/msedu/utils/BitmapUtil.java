/*
 * Image helpers for three separate jobs: cropping a bitmap to a centered circle with transparent
 * corners, rendering a view into an ARGB_8888 bitmap, and writing a bitmap as PNG under the
 * QR-code directory from Constants. The methods share no state, and each allocates its own bitmap
 * or stream.
 */
package com.aldemex.msedu.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import com.aldemex.msedu.constants.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理：圆形裁剪、View 转图片、保存二维码图片
 */
public class BitmapUtil {

    /**
     * 取居中的最大圆，圆外透明
     */
    public static Bitmap getCircleBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The opaque circle is drawn first as a mask. SRC_IN then keeps the source pixels only
        // where the circle already has alpha.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The offsets center the source. For a 200x100 bitmap, size is 100, so it is drawn at x =
        // -50, y = 0, clipping 50 px from each side.
        canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
        return output;
    }

    /**
     * 把 View 画成图片；未显示过的 View 先按内容测量、布局。
     */
    public static Bitmap getBitmapFromView(View view) {
        // A view that has never been laid out reports zero size. Measuring with UNSPECIFIED lets
        // it take its content size.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // max(1, ...) keeps createBitmap from rejecting a zero dimension when the view still
        // measures empty.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 以 PNG 存到二维码目录下，返回文件路径；失败时返回 null。
     */
    public static String saveQrBitmapForFile(Bitmap bitmap, String fileName) {
        File dir = new File(Constants.FilePath.QR_CODE_PATH);
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtil.e("cannot create " + dir);
            return null;
        }
        File file = new File(dir, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtil.e("saveQrBitmapForFile", e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
