/*
 * Builds a bottom input bar with an EditText and a send button in code each time show is called,
 * then opens the soft keyboard on it. Send trims the text, disables the button and calls replyMsg
 * with the post id, reply id, text and current user id. On success the bar dismisses itself before
 * handing the returned reply list to the callback. On a failure or business error the button is
 * enabled again so the same text can be sent again.
 */
package com.aldemex.msedu.ui.widget;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.aldemex.msedu.R;
import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.model.bean.ReplyBean;
import com.aldemex.msedu.model.http.RetrofitService;
import com.aldemex.msedu.model.http.base.DefaultDisposableObserver;
import com.aldemex.msedu.utils.AppUtil;
import com.aldemex.msedu.utils.ScreenUtil;

import java.util.List;

/**
 * Input bar at the bottom for replying to a post (empty reply id) or to someone's reply. On
 * success the post's whole new reply list goes to the AddReplyCallBack.
 */
public class ReplyPopWindow {
    private PopupWindow mPopupWindow;
    private BaseActivity mActivity;
    private String mMsgId;
    /**
     * Left empty when the reply targets the post itself, not another reply.
     */
    private String mReplyId;
    /**
     * When not empty, the name is appended to the hint after a space.
     */
    private String mReplyName;
    private AddReplyCallBack mAddReplyCallBack;

    public ReplyPopWindow(BaseActivity activity, String msgId, String replyId, String replyName) {
        mActivity = activity;
        mMsgId = msgId;
        mReplyId = replyId;
        mReplyName = replyName;
    }

    public void setAddReplyCallBack(AddReplyCallBack addReplyCallBack) {
        mAddReplyCallBack = addReplyCallBack;
    }

    public void show() {
        int padding = ScreenUtil.dp2px(mActivity, 8f);
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
        root.setPadding(padding, padding, padding, padding);

        final EditText editText = new EditText(mActivity);
        String hint = mActivity.getString(R.string.msedu_reply);
        if (!TextUtils.isEmpty(mReplyName)) {
            hint = hint + " " + mReplyName;
        }
        editText.setHint(hint);
        editText.setMaxLines(4);
        // Width 0 with weight 1 gives the field all the width the send button leaves.
        root.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        final Button btnSend = new Button(mActivity);
        btnSend.setText(R.string.msedu_send);
        root.addView(btnSend, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. Focusable is true so the EditText can take
        // keyboard input.
        mPopupWindow = new PopupWindow(root, -1, -2, true);
        // A background drawable is what lets a touch outside the focusable popup dismiss it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(mActivity.getResources().getColor(android.R.color.transparent)));
        // The bar sits above the soft keyboard.
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // However the bar closes, whether by send success, dismiss or an outside tap, the keyboard
        // is hidden with it.
        mPopupWindow.setOnDismissListener(() -> mActivity.hideSoftInput(editText));
        // Posted so the keyboard is requested only after the EditText is attached to the shown
        // window.
        editText.post(() -> mActivity.showSoftInput(editText));

        btnSend.setOnClickListener(v -> {
            String content = editText.getText().toString().trim();
            // Blank or whitespace-only input sends nothing and leaves the button enabled.
            if (TextUtils.isEmpty(content)) {
                return;
            }
            // Disabled until the request finishes, so repeated taps cannot send the same reply
            // twice.
            btnSend.setEnabled(false);
            reply(content, btnSend);
        });
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    private void reply(String content, final View btnSend) {
        mActivity.showLoading();
        mActivity.addDisposable(RetrofitService.getInstance().replyMsg(mMsgId, mReplyId, content, AppUtil.getUserId(),
                new DefaultDisposableObserver<List<ReplyBean>>(mActivity) {
                    @Override
                    protected void onSuccess(List<ReplyBean> list) throws Exception {
                        mActivity.hideLoading();
                        // The bar dismisses before the callback runs, and the callback receives
                        // the post's full reply list from the server.
                        dismiss();
                        if (mAddReplyCallBack != null) {
                            mAddReplyCallBack.accept(list);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        // The base handling runs first, then loading is cleared and sending is
                        // allowed again, with the text still in the field.
                        super.onFailure(e, isNetWorkError);
                        mActivity.hideLoading();
                        btnSend.setEnabled(true);
                    }

                    @Override
                    protected void onBusinessError(int code, String info) throws Exception {
                        super.onBusinessError(code, info);
                        mActivity.hideLoading();
                        btnSend.setEnabled(true);
                    }
                }));
    }

    public interface AddReplyCallBack {
        void accept(List<ReplyBean> list);
    }
}
