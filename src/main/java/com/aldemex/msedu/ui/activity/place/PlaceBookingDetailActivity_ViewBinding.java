/*
 * Wires PlaceBookingDetailActivity's view fields to views found by id in a source view, and routes
 * clicks on two of those views to the activity's onViewClicked(View). The one-argument constructor
 * uses the window's decor view as its source, so it must run after the activity's content view is
 * set, or the required lookups throw. The two clickable views are kept in fields so that unbind
 * can detach their listeners. unbind then nulls every field it assigned, and it can run only once.
 */
package com.aldemex.msedu.ui.activity.place;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.msedu.R;

public class PlaceBookingDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private PlaceBookingDetailActivity target;

  /**
   * Close button, kept only so that unbind can remove its click listener.
   */
  private View view2131296347;

  /**
   * Cancel-booking text view, kept for the same reason as the close button.
   */
  private View view2131297362;

  @UiThread
  public PlaceBookingDetailActivity_ViewBinding(PlaceBookingDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlaceBookingDetailActivity_ViewBinding(final PlaceBookingDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws, with the quoted field name in its message, if the id is missing from
    // source or the view is not of the given class. A layout change therefore fails here instead
    // of causing a null later.
    target.mTvReviewStatus = Utils.findRequiredViewAsType(source, R.id.tv_review_status, "field 'mTvReviewStatus'", TextView.class);
    target.mTvReviewTip = Utils.findRequiredViewAsType(source, R.id.tv_review_tip, "field 'mTvReviewTip'", TextView.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", FrameLayout.class);
    target.rvDevice = Utils.findRequiredViewAsType(source, R.id.rv_device, "field 'rvDevice'", RecyclerView.class);
    target.mTvRoomName = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'mTvRoomName'", TextView.class);
    target.mTvRoomAddress = Utils.findRequiredViewAsType(source, R.id.tv_room_address, "field 'mTvRoomAddress'", TextView.class);
    target.mTvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'mTvStartDate'", TextView.class);
    target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
    target.mTvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'mTvEndDate'", TextView.class);
    target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mTvEndTime'", TextView.class);
    target.mRlBottomCancel = Utils.findRequiredViewAsType(source, R.id.rl_bottom_cancel, "field 'mRlBottomCancel'", FrameLayout.class);
    target.mRlReviewPeople = Utils.findRequiredViewAsType(source, R.id.rl_review_people, "field 'mRlReviewPeople'", FrameLayout.class);
    target.mRlReviewStatus = Utils.findRequiredViewAsType(source, R.id.rl_review_status, "field 'mRlReviewStatus'", FrameLayout.class);
    target.mRlApplyPeople = Utils.findRequiredViewAsType(source, R.id.rl_apply_people, "field 'mRlApplyPeople'", FrameLayout.class);
    target.mRlApplyDate = Utils.findRequiredViewAsType(source, R.id.rl_apply_date, "field 'mRlApplyDate'", FrameLayout.class);
    target.mTvReviewPeople = Utils.findRequiredViewAsType(source, R.id.tv_review_people, "field 'mTvReviewPeople'", TextView.class);
    target.mTvReviewStatus2 = Utils.findRequiredViewAsType(source, R.id.tv_review_status2, "field 'mTvReviewStatus2'", TextView.class);
    target.mTvApplyPeople = Utils.findRequiredViewAsType(source, R.id.tv_apply_people, "field 'mTvApplyPeople'", TextView.class);
    target.mTvApplyDate = Utils.findRequiredViewAsType(source, R.id.tv_apply_date, "field 'mTvApplyDate'", TextView.class);
    // Both clickable views dispatch to the same onViewClicked(View) and pass the clicked view, so
    // the activity tells them apart by id. The debouncing listener ignores further taps until the
    // current click has been dispatched.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onViewClicked'");
    view2131296347 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel_booking, "method 'onViewClicked'");
    view2131297362 = view;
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
    PlaceBookingDetailActivity target = this.target;
    // A second unbind fails fast here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields are nulled, so the guard above trips on any repeated call.
    this.target = null;

    target.mTvReviewStatus = null;
    target.mTvReviewTip = null;
    target.mBanner = null;
    target.rvDevice = null;
    target.mTvRoomName = null;
    target.mTvRoomAddress = null;
    target.mTvStartDate = null;
    target.mTvStartTime = null;
    target.mTvEndDate = null;
    target.mTvEndTime = null;
    target.mRlBottomCancel = null;
    target.mRlReviewPeople = null;
    target.mRlReviewStatus = null;
    target.mRlApplyPeople = null;
    target.mRlApplyDate = null;
    target.mTvReviewPeople = null;
    target.mTvReviewStatus2 = null;
    target.mTvApplyPeople = null;
    target.mTvApplyDate = null;

    // The anonymous listeners capture target, so removing them breaks the link from these views
    // back to the activity.
    view2131296347.setOnClickListener(null);
    view2131296347 = null;
    view2131297362.setOnClickListener(null);
    view2131297362 = null;
  }
}
