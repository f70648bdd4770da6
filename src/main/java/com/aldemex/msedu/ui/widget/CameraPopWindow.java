/*
 * Shows a bottom sheet where the user either takes a photo or picks up to nine images from the
 * album through PictureSelector. An optional listener hears about any dismissal made without
 * either choice. Every show call builds a fresh PopupWindow and dims the activity window to 0.7
 * alpha, and the dismiss listener restores full alpha. The picker delivers its result to the
 * activity under PictureConfig.CHOOSE_REQUEST, not to this class. The button handlers and the
 * dismiss listener share mPicked, which is reset on each show.
 */
package com.aldemex.msedu.ui.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.aldemex.msedu.R;

import java.util.List;

public class CameraPopWindow {
  private PopupWindow mPopupWindow;
  private Activity mActivity;
  /**
   * Images already chosen, passed to the picker as its current selection. It stays null when the
   * one-argument constructor is used.
   */
  private List<LocalMedia> mSelectList;

  public CameraPopWindow(Activity activity) {
    mActivity = activity;
  }

  public CameraPopWindow(Activity activity, List<LocalMedia> list) {
    mActivity = activity;
    this.mSelectList = list;
  }

  /**
   * Each call inflates a new window and replaces the one held in mPopupWindow, so a later dismiss
   * reaches only the latest window.
   */
  public void show() {
    initPopupWindow();
  }

  public void dismiss() {
    if (mPopupWindow != null) {
      mPopupWindow.dismiss();
    }
  }

  private void initPopupWindow() {
    LayoutInflater inflater = mActivity.getLayoutInflater();
    View mRootView = inflater.inflate(R.layout.pop_camera, null);
    View mDecorView = mActivity.getWindow().getDecorView();
    int w = mDecorView.getWidth();
    float d = mActivity.getResources().getDisplayMetrics().density;

    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full width and content height. The true
    // argument makes the window focusable.
    mPopupWindow = new PopupWindow(mRootView, -1, -2, true);
    mPopupWindow.setAnimationStyle(R.style.AppTheme_AnimationBottomFade);

    // A transparent background drawable lets the PopupWindow react to outside touches and back
    // without drawing any backdrop of its own.
    ColorDrawable color = new ColorDrawable(mActivity.getResources().getColor(android.R.color.transparent));
    mPopupWindow.setBackgroundDrawable(color);
    mPopupWindow.showAtLocation(mDecorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    mPopupWindow.setFocusable(true);
    mPopupWindow.setTouchable(true);

    // Dims the whole activity behind the sheet. Every dismissal path restores it through the
    // listener below.
    backgroundAlpha(0.7f);
    // A dismissal without a camera or album choice (cancel button, outside touch, back) is a cancel.
    mPicked = false;
    mPopupWindow.setOnDismissListener(() -> {
      if (!mPicked && mOnCancelListener != null) {
        mOnCancelListener.onCancel();
      }
      backgroundAlpha(1f);
    });

    Button btnCamera = (Button) mRootView.findViewById(R.id.btn_camera);
    Button btnAlbum = (Button) mRootView.findViewById(R.id.btn_album);
    Button btnCancel = (Button) mRootView.findViewById(R.id.btn_cancel);

    btnCamera.setOnClickListener(v -> {
      //拍照
      mPicked = true;
      getImageFromCamera();
      mPopupWindow.dismiss();
    });
    btnAlbum.setOnClickListener(v -> {
      //相册
      mPicked = true;
      getImageFromAlbum();
      mPopupWindow.dismiss();
    });
    btnCancel.setOnClickListener(v -> mPopupWindow.dismiss());

  }

  /**
   * Sets the alpha of the activity window's layout attributes, where 0.7f dims and 1f restores.
   */
  private void backgroundAlpha(float bgAlpha) {
    WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
    lp.alpha = bgAlpha;
    mActivity.getWindow().setAttributes(lp);
  }

  /**
   * Opens the camera for images only, with a selection of one to nine and compressed output. The
   * existing selection is passed along.
   */
  private void getImageFromCamera() {
    PictureSelector.create(mActivity)
        .openCamera(PictureMimeType.ofImage())
        .theme(R.style.picture_Sina_style)
        .maxSelectNum(9)
        .minSelectNum(1)
        .selectionMode(PictureConfig.MULTIPLE)
        .previewImage(true)
        .previewVideo(true)
        .isCamera(false)
        .compress(true)
        .glideOverride(160, 160)
        .selectionMedia(mSelectList)
        .previewEggs(false)
        .minimumCompressSize(1024)
        .forResult(PictureConfig.CHOOSE_REQUEST);
  }

  /**
   * Opens the image gallery in a four-column grid, with multiple selection of one to nine and no
   * camera tile in the grid.
   */
  private void getImageFromAlbum() {
    PictureSelector.create(mActivity)
        .openGallery(PictureMimeType.ofImage())
        .theme(R.style.picture_Sina_style)
        .maxSelectNum(9)
        .minSelectNum(1)
        .imageSpanCount(4)
        .selectionMode(PictureConfig.MULTIPLE)
        .previewImage(true)
        .previewVideo(true)
        .isCamera(false)
        .isZoomAnim(true)
        .compress(true)
        .glideOverride(160, 160)
        .selectionMedia(mSelectList)
        .minimumCompressSize(1024)
        .forResult(PictureConfig.CHOOSE_REQUEST);

  }

  public void setOnCancelListener(OnCancelListener cancelListener) {
    this.mOnCancelListener = cancelListener;
  }

  private OnCancelListener mOnCancelListener;
  /**
   * True once camera or album was tapped in the current showing. It separates a choice from a
   * cancel when the window is dismissed.
   */
  private boolean mPicked;

  public interface OnCancelListener {
    void onCancel();
  }
}
