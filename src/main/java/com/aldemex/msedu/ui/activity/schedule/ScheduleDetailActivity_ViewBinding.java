/*
 * Connects ScheduleDetailActivity's annotated fields to views found in a layout, and routes clicks
 * on the close button, more button and reminder row to its onViewClicked. The constructor fills
 * the fields and installs click listeners, keeping each clickable view. This lets unbind later
 * null the fields, remove the listeners and drop the activity.
 */
package com.aldemex.msedu.ui.activity.schedule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.msedu.R;

public class ScheduleDetailActivity_ViewBinding implements Unbinder {
    private ScheduleDetailActivity target;

    private View btnCloseView;
    private View btnMoreView;
    private View rlNoticeTimeView;

    @UiThread
    public ScheduleDetailActivity_ViewBinding(ScheduleDetailActivity target) {
        // Without an explicit root, views are looked up from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScheduleDetailActivity_ViewBinding(final ScheduleDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description if the id is absent, so a layout lacking
        // any bound view fails here rather than later.
        view = Utils.findRequiredView(source, R.id.btn_close, "field 'mBtnClose' and method 'onViewClicked'");
        target.mBtnClose = Utils.castView(view, R.id.btn_close, "field 'mBtnClose'", ImageView.class);
        btnCloseView = view;
        // DebouncingOnClickListener drops clicks that arrive before the previous click has
        // finished being handled, so a fast double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_more, "field 'mBtnMore' and method 'onViewClicked'");
        target.mBtnMore = Utils.castView(view, R.id.btn_more, "field 'mBtnMore'", ImageView.class);
        btnMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
        target.mTvNoticeTime = Utils.findRequiredViewAsType(source, R.id.tv_notice_time, "field 'mTvNoticeTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_notice_time, "field 'mRlNoticeTime' and method 'onViewClicked'");
        target.mRlNoticeTime = Utils.castView(view, R.id.rl_notice_time, "field 'mRlNoticeTime'", RelativeLayout.class);
        rlNoticeTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ScheduleDetailActivity target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnClose = null;
        target.mBtnMore = null;
        target.mTvContent = null;
        target.mTvTime = null;
        target.mTvTip = null;
        target.mTvNoticeTime = null;
        target.mRlNoticeTime = null;

        // The listeners capture target, so they are removed to stop the views from keeping the
        // activity reachable.
        btnCloseView.setOnClickListener(null);
        btnCloseView = null;
        btnMoreView.setOnClickListener(null);
        btnMoreView = null;
        rlNoticeTimeView.setOnClickListener(null);
        rlNoticeTimeView = null;
    }
}
