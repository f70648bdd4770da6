/*
 * Binds the views of a visitor registration form to fields on a VisitorRegisterFragment and sends
 * clicks on five of them to the fragment's onViewClicked. The constructor finds each view by id
 * inside the source view, checks it against its expected type and assigns it to the target. For
 * each clickable view, it also keeps its own reference so that unbind can detach the listener.
 * unbind nulls every fragment field and listener, and it works only once, because a second call
 * finds no target and throws.
 */
package com.aldemex.msedu.ui.fragment.vistor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.aldemex.msedu.R;

public class VisitorRegisterFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that null is what marks the binding as
   * cleared.
   */
  private VisitorRegisterFragment target;

  /**
   * Views that carry click listeners, held here so unbind can still reach them after it has nulled
   * the matching fragment fields.
   */
  private View lnStartTimeView;
  private View lnEndTimeView;
  private View rlMarksView;
  private View btnFinishView;
  private View addCarNumView;

  @UiThread
  public VisitorRegisterFragment_ViewBinding(final VisitorRegisterFragment target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable view in turn.
    View view;
    target.mEtVisitorName = Utils.findRequiredViewAsType(source, R.id.et_visitor_name, "field 'mEtVisitorName'", EditText.class);
    target.mEtVisitorPhone = Utils.findRequiredViewAsType(source, R.id.et_visitor_phone, "field 'mEtVisitorPhone'", EditText.class);
    target.mEtVisitorNum = Utils.findRequiredViewAsType(source, R.id.et_visitor_num, "field 'mEtVisitorNum'", EditText.class);
    target.mEtVisitorCompany = Utils.findRequiredViewAsType(source, R.id.et_visitor_company, "field 'mEtVisitorCompany'", EditText.class);
    target.mTvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'mTvStartDate'", TextView.class);
    target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
    // A clickable view is fetched as a plain View first, so the same reference can be cast for the
    // typed fragment field and also kept untyped for listener removal.
    view = Utils.findRequiredView(source, R.id.ln_startTime, "field 'mLnStartTime' and method 'onViewClicked'");
    target.mLnStartTime = Utils.castView(view, R.id.ln_startTime, "field 'mLnStartTime'", LinearLayout.class);
    lnStartTimeView = view;
    // All five listeners call the same onViewClicked, so the fragment must tell the views apart by
    // the View it receives. DebouncingOnClickListener ignores clicks that follow too quickly after
    // one it has already handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'mTvEndDate'", TextView.class);
    target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mTvEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ln_endTime, "field 'mLnEndTime' and method 'onViewClicked'");
    target.mLnEndTime = Utils.castView(view, R.id.ln_endTime, "field 'mLnEndTime'", LinearLayout.class);
    lnEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSbSpecial = Utils.findRequiredViewAsType(source, R.id.sb_special, "field 'mSbSpecial'", SwitchButton.class);
    target.mTvMarks = Utils.findRequiredViewAsType(source, R.id.tv_marks_tip, "field 'mTvMarks'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_marks, "field 'mRlMarks' and method 'onViewClicked'");
    target.mRlMarks = Utils.castView(view, R.id.rl_marks, "field 'mRlMarks'", RelativeLayout.class);
    rlMarksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_finish, "field 'mBtnFinish' and method 'onViewClicked'");
    target.mBtnFinish = Utils.castView(view, R.id.btn_finish, "field 'mBtnFinish'", Button.class);
    btnFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLnCarNum = Utils.findRequiredViewAsType(source, R.id.ln_car_num, "field 'mLnCarNum'", LinearLayout.class);
    target.mCarNumContainer = Utils.findRequiredViewAsType(source, R.id.ln_car_num_cotainer, "field 'mCarNumContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_add_car, "field 'mAddCarNum' and method 'onViewClicked'");
    target.mAddCarNum = Utils.castView(view, R.id.iv_add_car, "field 'mAddCarNum'", ImageView.class);
    addCarNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvVisitorCar = Utils.findRequiredViewAsType(source, R.id.tv_add_car_num, "field 'mTvVisitorCar'", TextView.class);
    // No cast is done here, so the divider reaches the fragment as a plain View.
    target.mCarDivider = Utils.findRequiredView(source, R.id.divider6, "field 'mCarDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets this.target be nulled at once while the fields are still reached through
    // the copy.
    VisitorRegisterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtVisitorName = null;
    target.mEtVisitorPhone = null;
    target.mEtVisitorNum = null;
    target.mEtVisitorCompany = null;
    target.mTvStartDate = null;
    target.mTvStartTime = null;
    target.mLnStartTime = null;
    target.mTvEndDate = null;
    target.mTvEndTime = null;
    target.mLnEndTime = null;
    target.mSbSpecial = null;
    target.mTvMarks = null;
    target.mRlMarks = null;
    target.mBtnFinish = null;
    target.mLnCarNum = null;
    target.mCarNumContainer = null;
    target.mAddCarNum = null;
    target.mTvVisitorCar = null;
    target.mCarDivider = null;

    // Detaching the listeners means the views no longer hold the anonymous listeners, each of
    // which refers to the fragment.
    lnStartTimeView.setOnClickListener(null);
    lnStartTimeView = null;
    lnEndTimeView.setOnClickListener(null);
    lnEndTimeView = null;
    rlMarksView.setOnClickListener(null);
    rlMarksView = null;
    btnFinishView.setOnClickListener(null);
    btnFinishView = null;
    addCarNumView.setOnClickListener(null);
    addCarNumView = null;
  }
}
