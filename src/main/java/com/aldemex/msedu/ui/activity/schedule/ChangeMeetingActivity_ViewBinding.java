/*
 * Binds ChangeMeetingActivity's annotated fields and click handler. The constructor finds each
 * view by id under the given root, casts it to the field's type and assigns it to the activity.
 * The seven clickable views get debouncing listeners that all forward to onViewClicked, and are
 * kept here so unbind can detach those listeners. unbind clears the target and every bound field
 * and may run only once.
 */
package com.aldemex.msedu.ui.activity.schedule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.msedu.R;

public class ChangeMeetingActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private ChangeMeetingActivity target;

  /**
   * Kept only so unbind can remove the click listeners from these views.
   */
  private View tvCancelView;
  private View tvFinishView;
  private View lnStartTimeView;
  private View lnEndTimeView;
  private View rlMeetingAddressView;
  private View rlMeetingPeopleView;
  private View rlNoticeTimeView;

  @UiThread
  public ChangeMeetingActivity_ViewBinding(ChangeMeetingActivity target) {
    // Binds against the activity's decor view, so every id must be found somewhere in its window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeMeetingActivity_ViewBinding(final ChangeMeetingActivity target, View source) {
    this.target = target;

    View view;
    // A missing view fails at once, and the description string names the field and method in the
    // error.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    tvCancelView = view;
    // The debouncing listener drops a rapid repeat click, so one tap on finish does not send
    // requestData twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finish, "field 'mTvFinish' and method 'onViewClicked'");
    target.mTvFinish = Utils.castView(view, R.id.tv_finish, "field 'mTvFinish'", TextView.class);
    tvFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Plain fields without click handling are found and cast in one step and are not kept for
    // unbind.
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'mEtInput'", EditText.class);
    target.mTvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'mTvStartDate'", TextView.class);
    target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ln_start_time, "field 'mLnStartTime' and method 'onViewClicked'");
    target.mLnStartTime = Utils.castView(view, R.id.ln_start_time, "field 'mLnStartTime'", LinearLayout.class);
    lnStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'mTvEndDate'", TextView.class);
    target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mTvEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ln_end_time, "field 'mLnEndTime' and method 'onViewClicked'");
    target.mLnEndTime = Utils.castView(view, R.id.ln_end_time, "field 'mLnEndTime'", LinearLayout.class);
    lnEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvMeetingAddress = Utils.findRequiredViewAsType(source, R.id.tv_meeting_address, "field 'mTvMeetingAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_meeting_address, "field 'mRlMeetingAddress' and method 'onViewClicked'");
    target.mRlMeetingAddress = Utils.castView(view, R.id.rl_meeting_address, "field 'mRlMeetingAddress'", RelativeLayout.class);
    rlMeetingAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvMeetingPeople = Utils.findRequiredViewAsType(source, R.id.tv_meeting_people, "field 'mTvMeetingPeople'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_meeting_people, "field 'mRlMeetingPeople' and method 'onViewClicked'");
    target.mRlMeetingPeople = Utils.castView(view, R.id.rl_meeting_people, "field 'mRlMeetingPeople'", RelativeLayout.class);
    rlMeetingPeopleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    ChangeMeetingActivity target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binder no longer holds the activity.
    this.target = null;

    // Each bound field goes back to null, so a view used after unbind fails rather than touching a
    // detached layout.
    target.mTvCancel = null;
    target.mTvFinish = null;
    target.mEtInput = null;
    target.mTvStartDate = null;
    target.mTvStartTime = null;
    target.mLnStartTime = null;
    target.mTvEndDate = null;
    target.mTvEndTime = null;
    target.mLnEndTime = null;
    target.mTvMeetingAddress = null;
    target.mRlMeetingAddress = null;
    target.mTvMeetingPeople = null;
    target.mRlMeetingPeople = null;
    target.mTvNoticeTime = null;
    target.mRlNoticeTime = null;

    // Listener removal needs the saved views, since the target's fields were just cleared.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvFinishView.setOnClickListener(null);
    tvFinishView = null;
    lnStartTimeView.setOnClickListener(null);
    lnStartTimeView = null;
    lnEndTimeView.setOnClickListener(null);
    lnEndTimeView = null;
    rlMeetingAddressView.setOnClickListener(null);
    rlMeetingAddressView = null;
    rlMeetingPeopleView.setOnClickListener(null);
    rlMeetingPeopleView = null;
    rlNoticeTimeView.setOnClickListener(null);
    rlNoticeTimeView = null;
  }
}
