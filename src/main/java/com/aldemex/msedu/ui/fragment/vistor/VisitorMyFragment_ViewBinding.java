/*
 * Connects VisitorMyFragment's view fields to views in the given layout by ID and routes clicks on
 * the status row to onViewClicked. The constructor fills every field. unbind clears them and the
 * click listener, after which the object cannot be used again.
 */
package com.aldemex.msedu.ui.fragment.vistor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.msedu.R;

public class VisitorMyFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind checks it to refuse a second call.
   */
  private VisitorMyFragment target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View lnSelectStatusView;

  @UiThread
  public VisitorMyFragment_ViewBinding(final VisitorMyFragment target, View source) {
    this.target = target;

    // Required lookups fail at bind time if the layout lacks the view or the view has another
    // type.
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    target.mIvDownArrow = Utils.findRequiredViewAsType(source, R.id.iv_down_arrow, "field 'mIvDownArrow'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ln_select_status, "field 'mLnSelectStatus' and method 'onViewClicked'");
    target.mLnSelectStatus = Utils.castView(view, R.id.ln_select_status, "field 'mLnSelectStatus'", RelativeLayout.class);
    lnSelectStatusView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending
    // before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.mRvMyVisitor = Utils.findRequiredViewAsType(source, R.id.rv_my_visitor, "field 'mRvMyVisitor'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mMaskView = Utils.findRequiredView(source, R.id.mask, "field 'mMaskView'");
    target.mDividerView = Utils.findRequiredView(source, R.id.divider, "field 'mDividerView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitorMyFragment target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvStatus = null;
    target.mIvDownArrow = null;
    target.mLnSelectStatus = null;
    target.mRvMyVisitor = null;
    target.mSwipeRefreshLayout = null;
    target.mMaskView = null;
    target.mDividerView = null;

    lnSelectStatusView.setOnClickListener(null);
    lnSelectStatusView = null;
  }
}
