/*
 * Binds MineFragment's annotated view fields to views in the inflated layout and sends taps on six
 * views to onViewClicked through debouncing listeners. The constructor looks up each required view
 * by id and casts it to the field's type. unbind reverses this by nulling the fields, removing the
 * listeners and dropping the stored views. ln_scan_code and privacy_services have no field on the
 * fragment and are kept here only for their listeners.
 */
package com.aldemex.msedu.ui.fragment.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.msedu.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which also uses it to detect a second call.
   */
  private MineFragment target;

  /**
   * Kept only so unbind can remove this view's click listener; the other stored views below serve
   * the same purpose.
   */
  private View rlMineInfoView;

  private View lnSettingView;

  private View lnHelpView;

  private View lnAboutView;

  private View lnScanCodeView;

  private View privacyServicesView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has a different type; the quoted text names the field
    // in the error message.
    target.mPtrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.mine_ptr_frame, "field 'mPtrClassicFrameLayout'", PtrClassicFrameLayout.class);
    View view;
    // This view is both the mRlUserInfo field and a click source, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.rl_mine_info, "field 'mRlUserInfo' and method 'onViewClicked'");
    target.mRlUserInfo = Utils.castView(view, R.id.rl_mine_info, "field 'mRlUserInfo'", RelativeLayout.class);
    rlMineInfoView = view;
    // The debouncing listener ignores a click that arrives before the previous click's reset, and
    // this reset is shared across these listeners, so a rapid double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvUserLogo = Utils.findRequiredViewAsType(source, R.id.iv_user_logo, "field 'mIvUserLogo'", ImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mTvUserType = Utils.findRequiredViewAsType(source, R.id.tv_user_type, "field 'mTvUserType'", TextView.class);
    target.mTvUserSchool = Utils.findRequiredViewAsType(source, R.id.tv_user_school, "field 'mTvUserSchool'", TextView.class);
    target.mRvOption = Utils.findRequiredViewAsType(source, R.id.rv_option, "field 'mRvOption'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ln_setting, "field 'mLnSetting' and method 'onViewClicked'");
    target.mLnSetting = Utils.castView(view, R.id.ln_setting, "field 'mLnSetting'", LinearLayout.class);
    lnSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ln_help, "field 'mLnHelp' and method 'onViewClicked'");
    target.mLnHelp = Utils.castView(view, R.id.ln_help, "field 'mLnHelp'", LinearLayout.class);
    lnHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ln_about, "field 'mLnAbout' and method 'onViewClicked'");
    target.mLnAbout = Utils.castView(view, R.id.ln_about, "field 'mLnAbout'", LinearLayout.class);
    lnAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Click-only binding: no fragment field receives this view, but it still needs the listener.
    view = Utils.findRequiredView(source, R.id.ln_scan_code, "method 'onViewClicked'");
    lnScanCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_services, "method 'onViewClicked'");
    privacyServicesView = view;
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
    MineFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any fragment code that touches these fields sees null.
    target.mPtrClassicFrameLayout = null;
    target.mRlUserInfo = null;
    target.mIvUserLogo = null;
    target.mTvUserName = null;
    target.mTvUserType = null;
    target.mTvUserSchool = null;
    target.mRvOption = null;
    target.mLnSetting = null;
    target.mLnHelp = null;
    target.mLnAbout = null;

    // Each listener is cleared before its reference is dropped, so the old views no longer call
    // back into the fragment.
    rlMineInfoView.setOnClickListener(null);
    rlMineInfoView = null;
    lnSettingView.setOnClickListener(null);
    lnSettingView = null;
    lnHelpView.setOnClickListener(null);
    lnHelpView = null;
    lnAboutView.setOnClickListener(null);
    lnAboutView = null;
    lnScanCodeView.setOnClickListener(null);
    lnScanCodeView = null;
    privacyServicesView.setOnClickListener(null);
    privacyServicesView = null;
  }
}
