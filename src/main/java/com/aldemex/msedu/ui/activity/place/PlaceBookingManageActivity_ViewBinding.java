/*
 * Binds PlaceBookingManageActivity's tab layout, close button and view pager from a source view,
 * which defaults to the window's decor view. Clicks on the close button go to the activity's
 * no-argument onViewClicked. The close button is stored in the activity's field and also kept
 * here, so that unbind can remove its listener after nulling the three fields. Calling unbind
 * twice throws.
 */
package com.aldemex.msedu.ui.activity.place;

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

public class PlaceBookingManageActivity_ViewBinding implements Unbinder {
  private PlaceBookingManageActivity target;

  private View view2131296347;

  @UiThread
  public PlaceBookingManageActivity_ViewBinding(PlaceBookingManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlaceBookingManageActivity_ViewBinding(final PlaceBookingManageActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tl_booking_manage, "field 'mTabLayout'", TabLayout.class);
    // One lookup serves both the field and the click binding: findRequiredView gets the view, then
    // castView checks that it is an ImageView before assigning it.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'mBtnClose' and method 'onViewClicked'");
    target.mBtnClose = Utils.castView(view, R.id.btn_close, "field 'mBtnClose'", ImageView.class);
    view2131296347 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaceBookingManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mBtnClose = null;
    target.mViewpager = null;

    view2131296347.setOnClickListener(null);
    view2131296347 = null;
  }
}
