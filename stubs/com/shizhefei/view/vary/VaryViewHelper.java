/* Stand-in for MVCHelper's VaryViewHelper (com.shizhefei.view.vary), not served: shows another
 * view in the place of a content view (same parent, index and layout params) and puts it back. */
package com.shizhefei.view.vary;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class VaryViewHelper {

    private final View mView;
    private View mCurrent;
    private ViewGroup mParent;
    private ViewGroup.LayoutParams mParams;

    public VaryViewHelper(View view) {
        mView = view;
        mCurrent = view;
    }

    public Context getContext() {
        return mView.getContext();
    }

    public void showLayout(View layout) {
        if (layout == mCurrent) {
            return;
        }
        if (mCurrent == mView) {
            if (!(mView.getParent() instanceof ViewGroup)) {
                return;
            }
            mParent = (ViewGroup) mView.getParent();
            mParams = mView.getLayoutParams();
        }
        int index = mParent.indexOfChild(mCurrent);
        if (index < 0) {
            return;
        }
        mParent.removeViewAt(index);
        ViewParent old = layout.getParent();
        if (old instanceof ViewGroup) {
            ((ViewGroup) old).removeView(layout);
        }
        mParent.addView(layout, index, mParams);
        mCurrent = layout;
    }

    public void restoreView() {
        showLayout(mView);
    }
}
