/*
 * Connects PlaceNotificationActivity to its layout. The constructor looks up the close button, the
 * read-all text, the message list and the swipe-refresh container by id, stores them in the
 * activity's fields, and sends clicks on the first two views to the activity's onViewClicked.
 * unbind later nulls those fields and detaches the two click listeners, so it must run after the
 * constructor and at most once.
 */
package com.aldemex.msedu.ui.activity.place;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.msedu.R;

public class PlaceNotificationActivity_ViewBinding implements Unbinder {
    private PlaceNotificationActivity target;

    @UiThread
    public PlaceNotificationActivity_ViewBinding(PlaceNotificationActivity target) {
        // Uses the window's decor view as the root for every id lookup, so the activity's content
        // view must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PlaceNotificationActivity_ViewBinding(final PlaceNotificationActivity target, View source) {
        this.target = target;

        View view;
        // A missing view, or one of the wrong type, makes the lookup or the cast throw with the
        // field named in the message; the raw view is kept so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.btn_close, "field 'mBtnClose' and method 'onViewClicked'");
        target.mBtnClose = Utils.castView(view, R.id.btn_close, "field 'mBtnClose'", ImageView.class);
        btnCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_read_all, "field 'mTvAllRead' and method 'onViewClicked'");
        target.mTvAllRead = Utils.castView(view, R.id.tv_read_all, "field 'mTvAllRead'", TextView.class);
        tvReadAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mRvMessage = Utils.findRequiredViewAsType(source, R.id.rv_message, "field 'mRvMessage'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlaceNotificationActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnClose = null;
        target.mTvAllRead = null;
        target.mRvMessage = null;
        target.mSwipeRefreshLayout = null;

        btnCloseView.setOnClickListener(null);
        btnCloseView = null;
        tvReadAllView.setOnClickListener(null);
        tvReadAllView = null;
    }

    /**
     * Kept only so unbind can clear the click listeners.
     */
    private View btnCloseView;
    private View tvReadAllView;
}
