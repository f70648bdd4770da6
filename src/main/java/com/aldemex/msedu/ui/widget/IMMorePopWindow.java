/*
 * Shows a small menu at the top right of the screen with a group chat entry and, for teachers
 * only, a contacts entry. Each entry opens its activity and then closes the menu. Whether contacts
 * is shown is decided from the USER_TYPE value stored through SPUtil, read each time the menu is
 * built. Every call to show builds a new window. The cancel listener, if set, runs on every
 * dismissal, whether it comes from an entry tap, an outside touch or back.
 */
package com.aldemex.msedu.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.aldemex.msedu.R;
import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.constants.Constants;
import com.aldemex.msedu.im.ui.ContactActivity;
import com.aldemex.msedu.im.ui.GroupsActivity;
import com.aldemex.msedu.utils.SPUtil;
import com.aldemex.msedu.utils.ScreenUtil;

public class IMMorePopWindow {
  private PopupWindow mPopupWindow;
  private BaseActivity mActivity;

  public IMMorePopWindow(Activity activity) {
    mActivity = (BaseActivity) activity;
  }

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
    View mRootView = inflater.inflate(R.layout.pop_im_more, null);
    View mDecorView = mActivity.getWindow().getDecorView();
    int w = mDecorView.getWidth();
    float d = mActivity.getResources().getDisplayMetrics().density;

    int padding = ScreenUtil.dp2px(mActivity, 45f);

    // below the title bar and the status bar
    int offsetY = ScreenUtil.dp2px(mActivity, 45f) + ScreenUtil.getStatusHeight(mActivity);
    // -2 is WRAP_CONTENT in both dimensions, so the menu is only as large as its entries. The true
    // argument makes it focusable.
    mPopupWindow = new PopupWindow(mRootView, -2, -2, true);
    ColorDrawable color = new ColorDrawable(mActivity.getResources().getColor(android.R.color.transparent));
    mPopupWindow.setBackgroundDrawable(color);
    // TOP | RIGHT places the menu flush with the right edge. offsetY pushes it down by the
    // title-bar height plus the status-bar height, so it opens just below the title bar.
    mPopupWindow.showAtLocation(mDecorView, Gravity.TOP | Gravity.RIGHT, 0, offsetY);
    mPopupWindow.setFocusable(true);
    mPopupWindow.setTouchable(true);
    // The activity window is never dimmed here, so unlike the bottom sheets there is no alpha to
    // restore.
    mPopupWindow.setOnDismissListener(() -> {
      if (mOnCancelListener != null) {
        mOnCancelListener.onCancel();
      }
    });

    LinearLayout llGroupChat = (LinearLayout) mRootView.findViewById(R.id.ll_group_chat);
    LinearLayout llContact = (LinearLayout) mRootView.findViewById(R.id.ll_contact);

    // -1 is returned when USER_TYPE was never stored, which hides contacts like every value other
    // than TEACHER.
    int userType = SPUtil.getInt("USER_TYPE", -1);
    if (userType == Constants.UserType.TEACHER) {
      llContact.setVisibility(View.VISIBLE);
    } else {
      llContact.setVisibility(View.GONE);
    }

    llGroupChat.setOnClickListener(v -> {
      // The target activity starts before the menu is dismissed. The dismissal then reaches the
      // cancel listener as well.
      mActivity.startActivity(new Intent(mActivity, GroupsActivity.class));
      mPopupWindow.dismiss();
    });
    llContact.setOnClickListener(v -> {
      mActivity.startActivity(new Intent(mActivity, ContactActivity.class));
      mPopupWindow.dismiss();
    });
  }

  private void backgroundAlpha(float bgAlpha) {
    WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
    lp.alpha = bgAlpha;
    mActivity.getWindow().setAttributes(lp);
  }

  /**
   * The listener is called from the dismiss listener, so it must be set before show to hear about
   * that window's dismissal.
   */
  public void setOnCancelListener(OnCancelListener cancelListener) {
    this.mOnCancelListener = cancelListener;
  }

  private OnCancelListener mOnCancelListener;

  public void setOnOKListener(OnOKListener okListener) {
    this.mOnOKListener = okListener;
  }

  private OnOKListener mOnOKListener;

  public interface OnCancelListener {
    void onCancel();
  }

  public interface OnOKListener {
    void onOK(String replyId);
  }
}
