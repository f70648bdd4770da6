/*
 * Binds VisitorDetailActivity's annotated fields to views found under a root view and routes
 * clicks on five of them to onViewClicked; unbind reverses both. The one-argument constructor uses
 * the activity window's decor view as that root. Every lookup is required, so a missing id or
 * wrong view class throws while the constructor runs. The clickable views are also kept in the
 * view2131… fields so unbind can detach their listeners.
 */
package com.aldemex.msedu.ui.activity.visitor;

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

public class VisitorDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private VisitorDetailActivity target;

  /**
   * Each view2131… field keeps one clickable view so its listener can be removed in unbind.
   */
  private View view2131296347;

  private View view2131297495;

  private View view2131297569;

  private View view2131297492;

  private View view2131297376;

  @UiThread
  public VisitorDetailActivity_ViewBinding(VisitorDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VisitorDetailActivity_ViewBinding(final VisitorDetailActivity target, View source) {
    this.target = target;

    View view;
    // The description names the field and method, so an error for a missing view points at what
    // needs it.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'mBtnClose' and method 'onViewClicked'");
    target.mBtnClose = Utils.castView(view, R.id.btn_close, "field 'mBtnClose'", ImageView.class);
    view2131296347 = view;
    // DebouncingOnClickListener drops further clicks until the main loop runs again, so a double
    // tap cannot dispatch twice, for example sending two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that are not clicked only need a type-checked lookup, with no listener and no saved
    // reference.
    target.mTvVisitorName = Utils.findRequiredViewAsType(source, R.id.tv_visitor_name, "field 'mTvVisitorName'", TextView.class);
    target.mTvVisitStatus = Utils.findRequiredViewAsType(source, R.id.tv_visit_status, "field 'mTvVisitStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_visitor_phone, "field 'mTvVisitorPhone' and method 'onViewClicked'");
    target.mTvVisitorPhone = Utils.castView(view, R.id.tv_visitor_phone, "field 'mTvVisitorPhone'", TextView.class);
    view2131297569 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvVisitorCompany = Utils.findRequiredViewAsType(source, R.id.tv_visitor_company, "field 'mTvVisitorCompany'", TextView.class);
    target.mTvVisitorCarNum = Utils.findRequiredViewAsType(source, R.id.tv_visitor_carNum, "field 'mTvVisitorCarNum'", TextView.class);
    target.mTvVisitorRemarks = Utils.findRequiredViewAsType(source, R.id.tv_visitor_remarks, "field 'mTvVisitorRemarks'", TextView.class);
    target.mTvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'mTvStartDate'", TextView.class);
    target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
    target.mTvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'mTvEndDate'", TextView.class);
    target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mTvEndTime'", TextView.class);
    target.mTvRegisterName = Utils.findRequiredViewAsType(source, R.id.tv_register_name, "field 'mTvRegisterName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_register_phone, "field 'mTvRegisterPhone' and method 'onViewClicked'");
    target.mTvRegisterPhone = Utils.castView(view, R.id.tv_register_phone, "field 'mTvRegisterPhone'", TextView.class);
    view2131297492 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_repeat, "field 'mTvRepeat' and method 'onViewClicked'");
    target.mTvRepeat = Utils.castView(view, R.id.tv_repeat, "field 'mTvRepeat'", TextView.class);
    view2131297495 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_code, "field 'mTvCode' and method 'onViewClicked'");
    target.mTvCode = Utils.castView(view, R.id.tv_code, "field 'mTvCode'", TextView.class);
    view2131297376 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLnVisitorCarNum = Utils.findRequiredViewAsType(source, R.id.ln_visitor_carNum, "field 'mLnVisitorCarNum'", RelativeLayout.class);
    target.mLnVisitorRemarks = Utils.findRequiredViewAsType(source, R.id.ln_visitor_remarks, "field 'mLnVisitorRemarks'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitorDetailActivity target = this.target;
    // A second call throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnClose = null;
    target.mTvVisitorName = null;
    target.mTvVisitStatus = null;
    target.mTvVisitorPhone = null;
    target.mTvVisitorCompany = null;
    target.mTvVisitorCarNum = null;
    target.mTvVisitorRemarks = null;
    target.mTvStartDate = null;
    target.mTvStartTime = null;
    target.mTvEndDate = null;
    target.mTvEndTime = null;
    target.mTvRegisterName = null;
    target.mTvRegisterPhone = null;
    target.mTvRepeat = null;
    target.mTvCode = null;
    target.mLnVisitorCarNum = null;
    target.mLnVisitorRemarks = null;

    // Listeners are detached from the saved views before those references are dropped, so no later
    // click reaches the activity.
    view2131296347.setOnClickListener(null);
    view2131296347 = null;
    view2131297569.setOnClickListener(null);
    view2131297569 = null;
    view2131297492.setOnClickListener(null);
    view2131297492 = null;
    view2131297495.setOnClickListener(null);
    view2131297495 = null;
    view2131297376.setOnClickListener(null);
    view2131297376 = null;
  }
}
