/*
 * Connects PlaceReviewDetailActivity to its layout. The constructor finds each status, room, time
 * and applicant view by id and stores it in the matching activity field. It also wires the close,
 * disagree and agree views to the activity's onViewClicked through debouncing listeners. unbind
 * reverses this once, nulling every field and detaching the three listeners, after which the
 * activity's view fields are null.
 */
package com.aldemex.msedu.ui.activity.place;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.msedu.R;

public class PlaceReviewDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind uses null as the sign that the bindings are
     * gone.
     */
    private PlaceReviewDetailActivity target;

    @UiThread
    public PlaceReviewDetailActivity_ViewBinding(PlaceReviewDetailActivity target) {
        // The decor view is the root for every lookup, so setContentView must have run before this
        // constructor.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PlaceReviewDetailActivity_ViewBinding(final PlaceReviewDetailActivity target, View source) {
        this.target = target;

        // Reused for each clickable view: it holds the raw lookup result until its listener is set
        // and it is saved for unbind.
        View view;
        target.mTvReviewStatus = Utils.findRequiredViewAsType(source, R.id.tv_review_status, "field 'mTvReviewStatus'", TextView.class);
        target.mTvReviewTip = Utils.findRequiredViewAsType(source, R.id.tv_review_tip, "field 'mTvReviewTip'", TextView.class);
        target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", FrameLayout.class);
        target.rvDevice = Utils.findRequiredViewAsType(source, R.id.rv_device, "field 'rvDevice'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_close, "field 'mBtnClose' and method 'onViewClicked'");
        target.mBtnClose = Utils.castView(view, R.id.btn_close, "field 'mBtnClose'", ImageView.class);
        btnCloseView = view;
        // DebouncingOnClickListener ignores clicks that arrive before its posted reset runs, which
        // keeps near-simultaneous taps from reaching onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvRoomName = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'mTvRoomName'", TextView.class);
        target.mTvRoomAddress = Utils.findRequiredViewAsType(source, R.id.tv_room_address, "field 'mTvRoomAddress'", TextView.class);
        target.mTvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'mTvStartDate'", TextView.class);
        target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
        target.mTvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'mTvEndDate'", TextView.class);
        target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mTvEndTime'", TextView.class);
        target.mTvApplyPeople = Utils.findRequiredViewAsType(source, R.id.tv_apply_people, "field 'mTvApplyPeople'", TextView.class);
        target.mTvApplyDate = Utils.findRequiredViewAsType(source, R.id.tv_apply_date, "field 'mTvApplyDate'", TextView.class);
        // Disagree and agree are LinearLayout containers even though their field names suggest
        // text views; both go to onViewClicked, which tells them apart by id.
        view = Utils.findRequiredView(source, R.id.tv_disagree, "field 'mTvDisagree' and method 'onViewClicked'");
        target.mTvDisagree = Utils.castView(view, R.id.tv_disagree, "field 'mTvDisagree'", LinearLayout.class);
        disagreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_agree, "field 'mTvAgree' and method 'onViewClicked'");
        target.mTvAgree = Utils.castView(view, R.id.tv_agree, "field 'mTvAgree'", LinearLayout.class);
        agreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mLnBottom = Utils.findRequiredViewAsType(source, R.id.ln_bottom, "field 'mLnBottom'", LinearLayout.class);
        // Only findRequiredView is used here because the field is a plain View, so no cast is
        // needed.
        target.mBottomDivider = Utils.findRequiredView(source, R.id.divider_bottom, "field 'mBottomDivider'");
    }

    @Override
    @CallSuper
    public void unbind() {
        PlaceReviewDetailActivity target = this.target;
        // A second call throws rather than running the teardown again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvReviewStatus = null;
        target.mTvReviewTip = null;
        target.mBanner = null;
        target.rvDevice = null;
        target.mBtnClose = null;
        target.mTvRoomName = null;
        target.mTvRoomAddress = null;
        target.mTvStartDate = null;
        target.mTvStartTime = null;
        target.mTvEndDate = null;
        target.mTvEndTime = null;
        target.mTvApplyPeople = null;
        target.mTvApplyDate = null;
        target.mTvDisagree = null;
        target.mTvAgree = null;
        target.mLnBottom = null;
        target.mBottomDivider = null;

        // Listeners are cleared through the saved raw views, because the activity fields were
        // already nulled above.
        btnCloseView.setOnClickListener(null);
        btnCloseView = null;
        disagreeView.setOnClickListener(null);
        disagreeView = null;
        agreeView.setOnClickListener(null);
        agreeView = null;
    }

    /**
     * Raw clickable views kept only so unbind can detach their listeners.
     */
    private View btnCloseView;
    private View disagreeView;
    private View agreeView;
}
