/*
 * Connects the views of a PlaceSelectDetailActivity layout to that activity's fields, and sends
 * clicks on five of those views to its onViewClicked method. The constructor looks up each
 * required view by id in the source view, checks its type and assigns it to the target's field.
 * Each clickable view is also kept in a field here, so that unbind can later detach its listener.
 * unbind is meant to run once after binding: it clears the target's fields and the listeners, and
 * a second call throws.
 */
package com.aldemex.msedu.ui.activity.place;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.msedu.R;
import com.youth.banner.Banner;

public class PlaceSelectDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks bindings that were already
   * cleared.
   */
  private PlaceSelectDetailActivity target;

  /**
   * Clickable views are held here so unbind can remove their listeners after the target's fields
   * are nulled.
   */
  private View lnSelectDateView;
  private View lnSelectTimeView;
  private View btnBookingView;
  private View btnCloseView;
  private View lnAutoCreateView;

  @UiThread
  public PlaceSelectDetailActivity_ViewBinding(PlaceSelectDetailActivity target) {
    // Binds against the window's decor view, so every id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlaceSelectDetailActivity_ViewBinding(final PlaceSelectDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.rvDevice = Utils.findRequiredViewAsType(source, R.id.rv_device, "field 'rvDevice'", RecyclerView.class);
    target.mTvRoomName = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'mTvRoomName'", TextView.class);
    target.mTvRoomAddress = Utils.findRequiredViewAsType(source, R.id.tv_room_address, "field 'mTvRoomAddress'", TextView.class);
    // One lookup serves both the field and the click handler, and castView then checks the type
    // against the field.
    view = Utils.findRequiredView(source, R.id.ln_select_date, "field 'mllApplyDate' and method 'onViewClicked'");
    target.mllApplyDate = Utils.castView(view, R.id.ln_select_date, "field 'mllApplyDate'", LinearLayout.class);
    lnSelectDateView = view;
    // Butterknife's DebouncingOnClickListener suppresses repeated clicks in quick succession;
    // every handler passes the clicked view, so the activity tells the five apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ln_select_time, "field 'mllApplyTime' and method 'onViewClicked'");
    target.mllApplyTime = Utils.castView(view, R.id.ln_select_time, "field 'mllApplyTime'", LinearLayout.class);
    lnSelectTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvSelectDate = Utils.findRequiredViewAsType(source, R.id.tv_select_date, "field 'mTvSelectDate'", TextView.class);
    target.mTvSelectTime = Utils.findRequiredViewAsType(source, R.id.tv_select_time, "field 'mTvSelectTime'", TextView.class);
    target.mTvIndicator = Utils.findRequiredViewAsType(source, R.id.tv_banner_indicator, "field 'mTvIndicator'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_booking, "field 'mBtnBooking' and method 'onViewClicked'");
    target.mBtnBooking = Utils.castView(view, R.id.btn_booking, "field 'mBtnBooking'", Button.class);
    btnBookingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'mBtnClose' and method 'onViewClicked'");
    target.mBtnClose = Utils.castView(view, R.id.btn_close, "field 'mBtnClose'", ImageView.class);
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The checkbox itself gets no listener; only the ln_auto_create view below is wired to
    // onViewClicked.
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_create_schedule, "field 'mCheckBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ln_auto_create, "field 'mLnAutoCreate' and method 'onViewClicked'");
    target.mLnAutoCreate = Utils.castView(view, R.id.ln_auto_create, "field 'mLnAutoCreate'", LinearLayout.class);
    lnAutoCreateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaceSelectDetailActivity target = this.target;
    // A repeat call fails here instead of dereferencing views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding keeps no reference to the activity afterwards.
    this.target = null;

    target.mBanner = null;
    target.rvDevice = null;
    target.mTvRoomName = null;
    target.mTvRoomAddress = null;
    target.mllApplyDate = null;
    target.mllApplyTime = null;
    target.mTvSelectDate = null;
    target.mTvSelectTime = null;
    target.mTvIndicator = null;
    target.mBtnBooking = null;
    target.mBtnClose = null;
    target.mCheckBox = null;
    target.mLnAutoCreate = null;

    // The anonymous handlers capture target, so they are removed to stop the views from keeping
    // the activity reachable.
    lnSelectDateView.setOnClickListener(null);
    lnSelectDateView = null;
    lnSelectTimeView.setOnClickListener(null);
    lnSelectTimeView = null;
    btnBookingView.setOnClickListener(null);
    btnBookingView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    lnAutoCreateView.setOnClickListener(null);
    lnAutoCreateView = null;
  }
}
