/*
 * Stand-in for the EaseUI kit's group-avatar ("teamhead") view (not served): an ImageView that
 * shows up to nine images, loaded with Glide, in one square grid (two or three per row, a short
 * row on top), over a default image shown while they load.
 */
package com.hyphenate.easeui.teamhead.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class SynthesizedImageView extends ImageView {
    private Object loading;

    public SynthesizedImageView(Context context) {
        super(context);
    }

    public SynthesizedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Builder displayImage(List<String> urls) {
        return new Builder(urls);
    }

    public class Builder {
        private final List<String> urls;
        private int width;
        private int height;
        private int defaultImage;

        Builder(List<String> urls) {
            this.urls = new ArrayList<>(urls.subList(0, Math.min(9, urls.size())));
        }

        public Builder synthesizedWidthHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder defaultImage(int resId) {
            this.defaultImage = resId;
            return this;
        }

        public void load() {
            if (defaultImage != 0) {
                setImageResource(defaultImage);
            }
            final Object token = new Object();
            loading = token;
            if (urls.isEmpty() || width <= 0 || height <= 0) {
                return;
            }
            final Context context = getContext().getApplicationContext();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = compose(context);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (loading == token) {
                                setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }).start();
        }

        private Bitmap compose(Context context) {
            int n = urls.size();
            int columns = n == 1 ? 1 : n <= 4 ? 2 : 3;
            int rows = (n + columns - 1) / columns;
            int gap = Math.max(1, Math.min(width, height) / 40);
            int cell = (Math.min(width, height) - gap * (columns + 1)) / columns;
            Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);
            canvas.drawColor(Color.rgb(221, 222, 224));
            int top = (height - rows * cell - (rows - 1) * gap) / 2;
            int firstRow = n - (rows - 1) * columns;
            for (int i = 0; i < n; i++) {
                int row = i < firstRow ? 0 : 1 + (i - firstRow) / columns;
                int inRow = row == 0 ? firstRow : columns;
                int column = row == 0 ? i : (i - firstRow) % columns;
                int left = (width - inRow * cell - (inRow - 1) * gap) / 2 + column * (cell + gap);
                int y = top + row * (cell + gap);
                try {
                    Bitmap image = Glide.with(context).asBitmap().load(urls.get(i))
                            .apply(RequestOptions.centerCropTransform()).submit(cell, cell).get();
                    canvas.drawBitmap(image, null, new Rect(left, y, left + cell, y + cell), null);
                } catch (Exception e) {
                    // an image that does not load leaves its cell empty
                }
            }
            return out;
        }
    }
}
