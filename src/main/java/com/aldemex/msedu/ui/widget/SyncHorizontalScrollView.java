package com.aldemex.msedu.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that moves a partner view along with its own scrolling, e.g. a frozen
 * header row above a scrolling table. Set each as the other's partner to scroll them together.
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {
    private View mScrollView;

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollView(View scrollView) {
        mScrollView = scrollView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The partner's own onScrollChanged then sees no change and stops the echo.
        if (mScrollView != null && mScrollView.getScrollX() != l) {
            mScrollView.scrollTo(l, mScrollView.getScrollY());
        }
    }
}
