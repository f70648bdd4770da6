/*
 * Shows a bottom sheet asking whether to delete one reply, identified by the id given to the
 * constructor. Tapping delete closes the sheet at once and sends the request through
 * RetrofitService. The OK listener gets the reply id only when that request succeeds. The activity
 * window is dimmed while the sheet is open. The cancel listener runs from the dismiss listener on
 * every dismissal, including the one that follows delete, and the cancel button also calls it
 * before dismissing.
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

import com.aldemex.msedu.R;
import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.model.http.RetrofitService;
import com.aldemex.msedu.model.http.base.DefaultDisposableObserver;

public class DeleteReplyPopWindow {
  private PopupWindow mPopupWindow;
  private BaseActivity mActivity;
  private String mReplyId;

  public DeleteReplyPopWindow(Activity activity, String replyId) {
    // The cast throws ClassCastException unless the activity is a BaseActivity, which is needed
    // for addDisposable.
    mActivity = (BaseActivity) activity;
    mReplyId = replyId;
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
    View mRootView = inflater.inflate(R.layout.pop_delete_reply, null);
    View mDecorView = mActivity.getWindow().getDecorView();
    int w = mDecorView.getWidth();
    float d = mActivity.getResources().getDisplayMetrics().density;

    mPopupWindow = new PopupWindow(mRootView, -1, -2, true);
    mPopupWindow.setAnimationStyle(R.style.AppTheme_AnimationBottomFade);

    ColorDrawable color = new ColorDrawable(mActivity.getResources().getColor(android.R.color.transparent));
    mPopupWindow.setBackgroundDrawable(color);
    mPopupWindow.showAtLocation(mDecorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    mPopupWindow.setFocusable(true);
    mPopupWindow.setTouchable(true);

    backgroundAlpha(0.7f);
    mPopupWindow.setOnDismissListener(() -> {
      if (mOnCancelListener != null) {
        mOnCancelListener.onCancel();
      }
      backgroundAlpha(1f);
    });

    Button btnDelete = (Button) mRootView.findViewById(R.id.btn_delete);
    Button btnCancel = (Button) mRootView.findViewById(R.id.btn_cancel);

    // The window closes right after the request starts, so onOK arrives later, after the sheet is
    // already gone.
    btnDelete.setOnClickListener(v -> {
      deleteReply();
      mPopupWindow.dismiss();
    });
    btnCancel.setOnClickListener(v -> {
      if (mOnCancelListener != null) {
        mOnCancelListener.onCancel();
      }
      mPopupWindow.dismiss();
    });

  }

  private void backgroundAlpha(float bgAlpha) {
    WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
    lp.alpha = bgAlpha;
    mActivity.getWindow().setAttributes(lp);
  }


  private void deleteReply() {
    // The returned disposable is registered with the activity, so the activity can dispose the
    // pending request.
    mActivity.addDisposable(RetrofitService.getInstance().deleteReply(mReplyId, new DefaultDisposableObserver<String>(mActivity) {
      @Override
      protected void onSuccess(String o) throws Exception {
        if (mOnOKListener != null) {
          mOnOKListener.onOK(mReplyId);
        }
      }
    }));
  }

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
