/*
 * Stand-in for PictureSelector's PictureSelectionModel (not served in a support-library form):
 * forResult starts the device's gallery (ACTION_GET_CONTENT, several items when the mode is
 * MULTIPLE and more than one is allowed) or camera (ACTION_IMAGE_CAPTURE) for the request code the
 * app gives; read the answer with PictureSelector.obtainMultipleResult. The settings for the look
 * and processing of the library's own picker screen (theme, grid, previews, zoom, compression) have
 * no counterpart in the device's screens and are taken without effect.
 */
package com.luck.picture.lib;

import android.content.Intent;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {

    private final PictureSelector mSelector;
    private final int mMimeType;
    private final boolean mCamera;
    private int mMaxSelectNum = 9;
    private int mSelectionMode = PictureConfig.MULTIPLE;
    private List<LocalMedia> mSelected = new ArrayList<>();

    PictureSelectionModel(PictureSelector selector, int mimeType, boolean camera) {
        mSelector = selector;
        mMimeType = mimeType;
        mCamera = camera;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        mMaxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        mSelectionMode = selectionMode;
        return this;
    }

    /** Items chosen before; the result lists them first. */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) {
        mSelected = selectionMedia == null ? new ArrayList<LocalMedia>() : new ArrayList<>(selectionMedia);
        return this;
    }

    public PictureSelectionModel theme(int themeStyleId) {
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enable) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean enable) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean enable) {
        return this;
    }

    public PictureSelectionModel compress(boolean enable) {
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    public PictureSelectionModel previewEggs(boolean enable) {
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int kb) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent;
        if (mCamera) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                    .setType(mMimeType == PictureConfig.TYPE_VIDEO ? "video/*"
                            : mMimeType == PictureConfig.TYPE_AUDIO ? "audio/*" : "image/*");
            if (mSelectionMode == PictureConfig.MULTIPLE && mMaxSelectNum - mSelected.size() > 1) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
        }
        PictureSelector.sSelected = mSelected;
        PictureSelector.sMaxSelect = mMaxSelectNum;
        mSelector.mActivity.startActivityForResult(intent, requestCode);
    }
}
