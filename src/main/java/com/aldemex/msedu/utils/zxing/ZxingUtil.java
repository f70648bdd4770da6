/*
 * Turns a string into a square black-and-white QR code bitmap with ZXing's QRCodeWriter. It
 * returns null when the content is null or empty, or when encoding throws a WriterException.
 */
package com.aldemex.msedu.utils.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.aldemex.msedu.utils.LogUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片
 */
public class ZxingUtil {

    /**
     * 生成 size x size 的黑白二维码；内容为空或生成失败时返回 null。
     */
    public static Bitmap encodeQRCode(Context context, String content, int size) {
        // TextUtils.isEmpty is true for both null and "", so the encoder never sees either.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Leaves one module of quiet zone around the code, narrower than ZXing's default of four.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Fills row-major: with size 200, module (x=3, y=1) lands at index 1*200+3 =
                    // 203.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            LogUtil.e("encodeQRCode", e);
            return null;
        }
    }
}
