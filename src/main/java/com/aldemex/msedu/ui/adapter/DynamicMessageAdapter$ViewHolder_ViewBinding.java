/*
 * Looks up each view of a message row by id, stores it on the row's holder, and sends taps on the
 * root layout to the holder's toDetailActivity with the tapped view. All eight views are required,
 * so a layout missing any of them throws during binding with a message naming the field. unbind
 * sets every field to null, removes the root click listener and drops the target, and a second
 * call throws.
 */
package com.aldemex.msedu.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.msedu.R;

public class DynamicMessageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DynamicMessageAdapter.ViewHolder target;

  /**
   * Held separately so that unbind can remove the listener after the holder's mRootView has been
   * set to null.
   */
  private View mRootLayoutView;

  @UiThread
  public DynamicMessageAdapter$ViewHolder_ViewBinding(final DynamicMessageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'mRootView' and method 'toDetailActivity'");
    target.mRootView = Utils.castView(view, R.id.root_layout, "field 'mRootView'", ViewGroup.class);
    mRootLayoutView = view;
    // The debouncing listener ignores a tap that arrives right after the previous one, so quick
    // repeated taps open the detail screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toDetailActivity(p0);
      }
    });
    target.mUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'mUserIcon'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mUserName'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContent'", TextView.class);
    target.mCreatedTime = Utils.findRequiredViewAsType(source, R.id.tv_created_time, "field 'mCreatedTime'", TextView.class);
    target.mDynamicContainer = Utils.findRequiredViewAsType(source, R.id.fl_dynamic_container, "field 'mDynamicContainer'", FrameLayout.class);
    target.mDynamicContent = Utils.findRequiredViewAsType(source, R.id.tv_dynamic_content, "field 'mDynamicContent'", TextView.class);
    target.mDynamicImage = Utils.findRequiredViewAsType(source, R.id.iv_dynamic_image, "field 'mDynamicImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicMessageAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call fail the check above.
    this.target = null;

    target.mRootView = null;
    target.mUserIcon = null;
    target.mUserName = null;
    target.mContent = null;
    target.mCreatedTime = null;
    target.mDynamicContainer = null;
    target.mDynamicContent = null;
    target.mDynamicImage = null;

    mRootLayoutView.setOnClickListener(null);
    mRootLayoutView = null;
  }
}
