/*
 * Connects MeetingAddressActivity's four view fields to views found by id under a root view, and
 * routes clicks on the close and finish views to onViewClicked. The layout must already be set
 * when a binding is constructed, because each lookup requires its view to exist. unbind reverses
 * this exactly once, clearing the fields and detaching the listeners.
 */
package com.aldemex.msedu.ui.activity.schedule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.msedu.R;

public class MeetingAddressActivity_ViewBinding implements Unbinder {
  private MeetingAddressActivity target;

  private View view2131296347;

  private View view2131297407;

  @UiThread
  public MeetingAddressActivity_ViewBinding(MeetingAddressActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeetingAddressActivity_ViewBinding(final MeetingAddressActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'mBtnClose' and method 'onViewClicked'");
    target.mBtnClose = Utils.castView(view, R.id.btn_close, "field 'mBtnClose'", ImageView.class);
    // Kept so that unbind can detach this view's click listener later.
    view2131296347 = view;
    // The debouncing listener filters out rapid repeated clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finish, "field 'mTvFinish' and method 'onViewClicked'");
    target.mTvFinish = Utils.castView(view, R.id.tv_finish, "field 'mTvFinish'", TextView.class);
    view2131297407 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'mEtAddress'", TextView.class);
    target.meetingAddressRv = Utils.findRequiredViewAsType(source, R.id.meeting_address_rv, "field 'meetingAddressRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeetingAddressActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnClose = null;
    target.mTvFinish = null;
    target.mEtAddress = null;
    target.meetingAddressRv = null;

    // Removing the listeners drops their references to the activity.
    view2131296347.setOnClickListener(null);
    view2131296347 = null;
    view2131297407.setOnClickListener(null);
    view2131297407 = null;
  }
}
