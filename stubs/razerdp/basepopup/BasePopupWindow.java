/* Stand-in for razerdp BasePopup 1.x (razerdp.basepopup.BasePopupWindow), not served: a full-size
 * PopupWindow around the view from onCreatePopupView. The view from initAnimaView plays the show
 * and exit animations; a tap on getClickToDismissView dismisses; the OnDismissListener is told
 * when the window has closed. */
package razerdp.basepopup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {

    private final Context mContext;
    private final View mPopupView;
    private final View mAnimaView;
    private final PopupWindow mPopupWindow;
    private OnDismissListener mOnDismissListener;
    private boolean mDismissing;

    /**
     * Calls onCreatePopupView, initAnimaView and getClickToDismissView.
     */
    public BasePopupWindow(Context context) {
        mContext = context;
        mPopupView = onCreatePopupView();
        mAnimaView = initAnimaView();
        mPopupWindow = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mDismissing = false;
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss();
                }
            }
        });
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public abstract View onCreatePopupView();

    public abstract View initAnimaView();

    public abstract View getClickToDismissView();

    protected Animation initShowAnimation() {
        return null;
    }

    protected Animation initExitAnimation() {
        return null;
    }

    public View createPopupById(@LayoutRes int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, null);
    }

    /**
     * Slides vertically by fractions of the animated view's own height.
     */
    protected Animation getTranslateVerticalAnimation(float fromY, float toY, int duration) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(duration);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setFillAfter(true);
        return animation;
    }

    public View findViewById(int id) {
        return mPopupView.findViewById(id);
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    /**
     * With true, a touch outside the window closes it.
     */
    public void setDismissWhenTouchOutside(boolean dismiss) {
        mPopupWindow.setOutsideTouchable(dismiss);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    /**
     * Shows below anchor.
     */
    public void showPopupWindow(View anchor) {
        mPopupWindow.showAsDropDown(anchor);
        playShowAnimation();
    }

    private void playShowAnimation() {
        mDismissing = false;
        Animation animation = initShowAnimation();
        if (animation != null && mAnimaView != null) {
            mAnimaView.startAnimation(animation);
        }
    }

    /**
     * Plays the exit animation, then closes the window.
     */
    public void dismiss() {
        if (!mPopupWindow.isShowing() || mDismissing) {
            return;
        }
        Animation animation = initExitAnimation();
        if (animation == null || mAnimaView == null) {
            mPopupWindow.dismiss();
            return;
        }
        mDismissing = true;
        mAnimaView.startAnimation(animation);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        }, animation.getDuration());
    }

    public abstract static class OnDismissListener {
        public abstract void onDismiss();
    }
}
