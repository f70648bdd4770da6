/*
 * Receives content that other apps share and passes it to SaveDynamicActivity. init dispatches on
 * the intent action and MIME type: single plain text, a single image, or multiple images. Any
 * other combination does nothing, and the activity stays open. Each handler builds an intent with
 * the text or a list of LocalMedia, starts the editor and finishes itself. getFilePath turns each
 * image URI into a path, copying content URIs into the cache directory.
 */
package com.aldemex.msedu.ui.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.aldemex.msedu.R;
import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 1.分享文字
 * 2.分享图片(支持多张)
 */
public class ReceiveShareActivity extends BaseActivity {
    @Override
    protected int getLayoutID() {
        return R.layout.activity_receive_share;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // type is null-checked first because the branches call startsWith on it.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                handleSendText(intent);
            } else if (type.startsWith("image/")) {
                handleSendImage(intent);
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                handleSendMultipleImages(intent);
            }
        }
    }

    void handleSendText(Intent intent) {
        String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (sharedText != null) {
            boolean isWeb = sharedText.startsWith("http://") || sharedText.startsWith("https://");
            if (isWeb) {
                Intent promulgateIntent = new Intent(this, SaveDynamicActivity.class);
                promulgateIntent.putExtra("type_dynamic", 4);
                promulgateIntent.putExtra("web.url", sharedText);
                startActivity(promulgateIntent);
                finish();
            } else {
                Intent promulgateIntent = new Intent(this, SaveDynamicActivity.class);
                promulgateIntent.putExtra("type_dynamic", 1);
                promulgateIntent.putExtra(Intent.EXTRA_TEXT, sharedText);
                startActivity(promulgateIntent);
                finish();
            }
        }
    }

    void handleSendImage(Intent intent) {
        Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (imageUri != null) {
            String imagePath = getFilePath(imageUri);
            List<LocalMedia> sendList = new ArrayList<>();
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(imagePath);
            localMedia.setPictureType(PictureMimeType.createImageType(imagePath));
            localMedia.setMimeType(PictureMimeType.ofImage());
            sendList.add(localMedia);
            Intent promulgateIntent = new Intent(this, SaveDynamicActivity.class);
            // The cast picks the Serializable overload of putExtra, so the list travels under
            // "selectList".
            promulgateIntent.putExtra("selectList", (Serializable) sendList);
            startActivity(promulgateIntent);
            finish();
        }
    }

    void handleSendMultipleImages(Intent intent) {
        List<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        if (imageUris != null) {
            List<LocalMedia> sendList = new ArrayList<>();
            // Extra images are dropped with a toast. For example, 12 shared images leave the first
            // 9, because subList(0, 9) covers indices 0 to 8.
            if (imageUris.size() > 9) {
                ToastUtil.showShortToast("最多只能选择9张图片");
                imageUris = imageUris.subList(0, 9);
            }
            for (Uri uri :
                    imageUris) {
                String imagePath = getFilePath(uri);
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(imagePath);
                localMedia.setPictureType(PictureMimeType.createImageType(imagePath));
                localMedia.setMimeType(PictureMimeType.ofImage());
                sendList.add(localMedia);
            }
            Intent promulgateIntent = new Intent(this, SaveDynamicActivity.class);
            promulgateIntent.putExtra("selectList", (Serializable) sendList);
            startActivity(promulgateIntent);
            finish();
        }
    }

    /**
     * 分享来的图片转成可上传的文件路径：file 取其路径，content 复制到缓存目录
     */
    private String getFilePath(Uri uri) {
        // Non-content schemes such as file return their path as it is, with no copy made.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return uri.getPath();
        }
        try {
            // createTempFile gives a unique name in the cache directory, and the original last
            // path segment is kept after "_" in the suffix.
            File file = File.createTempFile("share", "_" + uri.getLastPathSegment(), getCacheDir());
            // try-with-resources closes both streams even if copying throws.
            try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies 8 KB chunks until read returns -1 at end of stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return file.getPath();
        } catch (IOException e) {
            // On any IO failure, the URI's string form is returned in place of a file path.
            return uri.toString();
        }
    }
}
