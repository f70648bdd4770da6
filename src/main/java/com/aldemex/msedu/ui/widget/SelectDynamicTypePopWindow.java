/*
 * Builds the bottom sheet in code on each show, with three post-type buttons and a cancel button
 * stacked vertically. Each button's action ends by dismissing the sheet. While the sheet is open
 * the activity window is dimmed, and the dismiss listener restores it whichever way the sheet
 * closes.
 */
package com.aldemex.msedu.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.aldemex.msedu.R;
import com.aldemex.msedu.ui.activity.SaveDynamicActivity;
import com.aldemex.msedu.utils.ScreenUtil;

/**
 * Bottom sheet choosing the kind of a new post: text opens SaveDynamicActivity in text mode;
 * pictures (up to 9) or one video are picked with PictureSelector, whose result comes back to the
 * activity's onActivityResult under request code 188 and goes on to SaveDynamicActivity.
 */
public class SelectDynamicTypePopWindow {
    /**
     * Limit for multi-select of pictures; the video picker is fixed to one item.
     */
    private static final int MAX_IMAGE_SIZE = 9;
    private PopupWindow mPopupWindow;
    private Activity mActivity;

    public SelectDynamicTypePopWindow(Activity activity) {
        mActivity = activity;
    }

    public void show() {
        int padding = ScreenUtil.dp2px(mActivity, 12f);
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
        root.setPadding(padding, padding, padding, padding);

        // Full width, content height, and focusable, so the sheet takes touches while shown.
        mPopupWindow = new PopupWindow(root, -1, -2, true);
        mPopupWindow.setAnimationStyle(R.style.AppTheme_AnimationBottomFade);
        // The transparent background lets a touch outside the sheet close it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(mActivity.getResources().getColor(android.R.color.transparent)));

        // Top margins of 0, 8, 8 and 16 dp put the first button flush and set cancel further
        // apart.
        addButton(root, R.string.msedu_dynamic_type_text, 0, v -> {
            Intent intent = new Intent(mActivity, SaveDynamicActivity.class);
            intent.putExtra(SaveDynamicActivity.TYPE_DYNAMIC, SaveDynamicActivity.TYPE_DYNAMIC_TEXT);
            mActivity.startActivity(intent);
            mPopupWindow.dismiss();
        });
        addButton(root, R.string.msedu_dynamic_type_image, 8, v -> {
            // The picker is created on the activity, so its result goes to the activity under
            // PictureConfig.CHOOSE_REQUEST and not to this popup.
            PictureSelector.create(mActivity)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(MAX_IMAGE_SIZE)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
            mPopupWindow.dismiss();
        });
        addButton(root, R.string.msedu_dynamic_type_video, 8, v -> {
            // No selection mode is set here, so the picker's default mode applies to the single
            // video.
            PictureSelector.create(mActivity)
                    .openGallery(PictureMimeType.ofVideo())
                    .maxSelectNum(1)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
            mPopupWindow.dismiss();
        });
        addButton(root, R.string.msedu_cancel, 16, v -> mPopupWindow.dismiss());

        mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims the activity window until the sheet is closed.
        backgroundAlpha(0.7f);
        // Alpha 1 undoes the dimming when the sheet is closed by a button, the cancel button or an
        // outside tap.
        mPopupWindow.setOnDismissListener(() -> backgroundAlpha(1f));
    }

    /**
     * A gray outlined 44dp button like the app's other bottom sheets.
     */
    private void addButton(LinearLayout root, int textRes, int marginTopDp, View.OnClickListener listener) {
        Button button = new Button(mActivity);
        button.setText(textRes);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(mActivity.getResources().getColor(R.color.color_0f1c33));
        button.setBackgroundResource(R.drawable.shape_stroke_5dp_gray);
        button.setOnClickListener(listener);
        // Width -1 is MATCH_PARENT. The 44 dp height is converted to pixels for the current screen
        // density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, ScreenUtil.dp2px(mActivity, 44f));
        // A margin of 0 dp gives 0 px, so the first button sits directly under the sheet's
        // padding.
        params.topMargin = ScreenUtil.dp2px(mActivity, marginTopDp);
        root.addView(button, params);
    }

    /**
     * Alpha is applied to the whole activity window, and writing the attributes back is what makes
     * the change visible.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mActivity.getWindow().setAttributes(lp);
    }
}
