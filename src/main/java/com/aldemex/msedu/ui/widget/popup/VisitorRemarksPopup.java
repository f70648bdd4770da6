/*
 * Collects a free-text visitor remark in a bottom-sliding popup and returns it through
 * OnFinishRemarkListener. initView, called from the base constructor, binds the input field, a
 * live character counter, and the cancel and confirm buttons. configWindow lets the soft keyboard
 * open and resize the window so the input stays visible.
 */
package com.aldemex.msedu.ui.widget.popup;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldemex.msedu.R;
import com.aldemex.msedu.utils.ToastUtil;

public class VisitorRemarksPopup extends BasePopupWindow {

    private TextView mTvTextNum;
    private EditText mEtRemarks;
    private TextView mBtnCancel;
    private TextView mBtnSure;

    /**
     * Assigned after super returns, which works because initView only reads it inside the confirm
     * click handler, and that handler cannot run before construction ends.
     */
    private OnFinishRemarkListener mListener;

    public VisitorRemarksPopup(Context context, OnFinishRemarkListener listener) {
        super(context, R.layout.popup_visitor_remarks, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mListener = listener;
    }

    @Override
    protected void initView() {
        mEtRemarks = (EditText) findViewById(R.id.et_remarks);
        mTvTextNum = (TextView) findViewById(R.id.tv_text_num);
        mBtnCancel = (TextView) findViewById(R.id.tv_cancel);
        mBtnSure = (TextView) findViewById(R.id.tv_sure);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPopupWindow().dismiss();
            }
        });
        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows a tip and keeps the popup open. Any non-empty text, even
                // spaces only, is passed to the listener before the window is dismissed.
                if (TextUtils.isEmpty(mEtRemarks.getText())) {
                    ToastUtil.showShortToast(mContext.getResources().getString(R.string.msedu_fill_remark_tip));
                    return;
                }
                mListener.onFinishRemark(mEtRemarks.getText().toString());
                getPopupWindow().dismiss();
            }
        });

        mEtRemarks.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length over 50; for example, 12 characters gives "12/50". The
                // watcher only displays the count and does not cut the text, and the label stays
                // as laid out until the first edit.
                mTvTextNum.setText(s.length() + "/50");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void configWindow() {
        getPopupWindow().setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        getPopupWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getPopupWindow().setAnimationStyle(R.style.popup_anim_slide_bottom);
    }

    public interface OnFinishRemarkListener {
        void onFinishRemark(String remark);
    }
}
