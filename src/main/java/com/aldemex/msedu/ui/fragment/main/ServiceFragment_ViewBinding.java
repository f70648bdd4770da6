/*
 * Binds ServiceFragment's six view fields from a layout root and sends clicks on the more text to
 * the fragment's argument-less onViewClicked. unbind clears the fields, that one listener and the
 * stored target, so a second call throws IllegalStateException.
 */
package com.aldemex.msedu.ui.fragment.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.msedu.R;
import com.youth.banner.Banner;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ServiceFragment_ViewBinding implements Unbinder {
  private ServiceFragment target;

  /**
   * Held only so unbind can detach the click listener from the more view.
   */
  private View view2131297460;

  @UiThread
  public ServiceFragment_ViewBinding(final ServiceFragment target, View source) {
    this.target = target;

    View view;
    target.mPtrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.service_ptr_frame, "field 'mPtrClassicFrameLayout'", PtrClassicFrameLayout.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.mBanner, "field 'mBanner'", Banner.class);
    target.mViewFlipper = Utils.findRequiredViewAsType(source, R.id.mViewFlipper, "field 'mViewFlipper'", ViewFlipper.class);
    target.mRvOa = Utils.findRequiredViewAsType(source, R.id.rv_oa, "field 'mRvOa'", RecyclerView.class);
    target.mRvService = Utils.findRequiredViewAsType(source, R.id.rv_service, "field 'mRvService'", RecyclerView.class);
    // Looked up once as a View so the same instance is both cast into mTvMore and given the
    // debounced listener.
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'mTvMore' and method 'onViewClicked'");
    target.mTvMore = Utils.castView(view, R.id.tv_more, "field 'mTvMore'", TextView.class);
    view2131297460 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPtrClassicFrameLayout = null;
    target.mBanner = null;
    target.mViewFlipper = null;
    target.mRvOa = null;
    target.mRvService = null;
    target.mTvMore = null;

    // Removing the listener drops the anonymous listener's captured reference to the fragment.
    view2131297460.setOnClickListener(null);
    view2131297460 = null;
  }
}
