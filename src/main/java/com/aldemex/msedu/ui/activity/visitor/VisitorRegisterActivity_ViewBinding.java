/*
 * Wires a visitor registration activity's close button, tab strip and pager to the activity's
 * fields, and undoes that wiring on unbind. The one-argument constructor searches from the
 * window's decor view. The two-argument constructor looks up each view by id, casts it, and stores
 * it on the target. Taps on the close button go to the activity's onViewClicked.
 */
package com.aldemex.msedu.ui.activity.visitor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.msedu.R;

public class VisitorRegisterActivity_ViewBinding implements Unbinder {
  private VisitorRegisterActivity target;

  /**
   * Kept here so that unbind can still detach the click listener after the activity's field has
   * been set to null.
   */
  private View mBtnCloseView;

  @UiThread
  public VisitorRegisterActivity_ViewBinding(VisitorRegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VisitorRegisterActivity_ViewBinding(final VisitorRegisterActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'mBtnClose' and method 'onViewClicked'");
    target.mBtnClose = Utils.castView(view, R.id.btn_close, "field 'mBtnClose'", ImageView.class);
    mBtnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitorRegisterActivity target = this.target;
    // unbind works only once, because the target is nulled just below and a second call fails this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnClose = null;
    target.mTabLayout = null;
    target.mViewpager = null;

    mBtnCloseView.setOnClickListener(null);
    mBtnCloseView = null;
  }
}
