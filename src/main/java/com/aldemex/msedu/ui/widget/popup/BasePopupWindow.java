/*
 * Wraps a framework PopupWindow around an inflated layout and gives subclasses two hooks, initView
 * and configWindow, which the constructors call in that order once the window exists. Each show
 * method first runs initWindow. It sets the touch behaviour and, when dimming is on, darkens the
 * host Activity's window. On dismiss it restores the window and then notifies the optional
 * listener.
 */
package com.aldemex.msedu.ui.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {

    protected PopupWindow mInstance;
    protected Context mContext;
    protected View contentView;

    /**
     * Both flags are read by initWindow at each show, so a change made before a show takes effect
     * for that show.
     */
    protected boolean isOutsideTouchable = true;
    protected boolean isOutsideDark = true;

    protected OnDismissListener mOnDismissListener;

    public BasePopupWindow(Context context, @LayoutRes int layoutId, int width, int height) {
        mContext = context;
        contentView = LayoutInflater.from(context).inflate(layoutId, null,false);
        // The window is created focusable. initView and configWindow then run inside this
        // constructor, before a subclass's own field initializers and constructor body, so the
        // hooks must not rely on state the subclass sets after super.
        mInstance = new PopupWindow(contentView,width,height, true);
        initView();
        configWindow();
    }

    public BasePopupWindow(Context context, @LayoutRes int layoutId, int width, int height,
                           OnDismissListener onDismissListener) {
        // Stored before the hooks run, although only the dim-mode dismiss callback in initWindow
        // reads it.
        mOnDismissListener = onDismissListener;
        mContext = context;
        contentView = LayoutInflater.from(context).inflate(layoutId, null,false);
        mInstance = new PopupWindow(contentView,width,height, true);
        initView();
        configWindow();
    }

    public View getContentView() {
        return contentView;
    }

    public PopupWindow getPopupWindow() {
        return mInstance;
    }

    protected abstract void initView();

    protected abstract void configWindow();

    public View findViewById(int viewId) {
        return contentView.findViewById(viewId);
    }

    public void initWindow() {
        mInstance.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mInstance.setOutsideTouchable(isOutsideTouchable);
        mInstance.setTouchable(true);
        // Dimming casts mContext to Activity, so a non-Activity context throws ClassCastException
        // here when isOutsideDark is true. The host window drops to 0.6 alpha, and the dismiss
        // callback sets it back to 1 before forwarding to mOnDismissListener.
        if (isOutsideDark) {
            WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
            lp.alpha = 0.6f;
            ((Activity) mContext).getWindow().setAttributes(lp);
            mInstance.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
                    lp.alpha = 1f;
                    ((Activity) mContext).getWindow().setAttributes(lp);
                    if (mOnDismissListener != null) {
                        mOnDismissListener.onDismiss();
                    }
                }
            });
        }
    }

    public void showAsDropDown(View anchor) {
        initWindow();
        mInstance.showAsDropDown(anchor);
    }

    public void showAsDropDown(View anchor, int xOffset, int yOffset) {
        initWindow();
        mInstance.showAsDropDown(anchor, xOffset, yOffset);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        initWindow();
        mInstance.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        mInstance.dismiss();
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
