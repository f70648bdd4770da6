/*
 * Fills PlaceMyReviewFragment's three view fields from the inflated layout and sends clicks on the
 * review-history view to its onViewClicked. The clicked view is also kept in rlReviewHistoryView,
 * so unbind can remove the listener and clear every reference. unbind works once, and a second
 * call throws IllegalStateException.
 */
package com.aldemex.msedu.ui.fragment.place;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.msedu.R;

public class PlaceMyReviewFragment_ViewBinding implements Unbinder {
  private PlaceMyReviewFragment target;

  /**
   * Kept only so that unbind can detach the click listener from this view.
   */
  private View rlReviewHistoryView;

  @UiThread
  public PlaceMyReviewFragment_ViewBinding(final PlaceMyReviewFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, so the error text names both.
    view = Utils.findRequiredView(source, R.id.rl_review_history, "field 'rlReviewHistory' and method 'onViewClicked'");
    target.rlReviewHistory = Utils.castView(view, R.id.rl_review_history, "field 'rlReviewHistory'", FrameLayout.class);
    rlReviewHistoryView = view;
    // DebouncingOnClickListener turns quick repeated taps into a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.rvReview = Utils.findRequiredViewAsType(source, R.id.rv_review, "field 'rvReview'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaceMyReviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so that a repeat unbind fails the check above.
    this.target = null;

    target.rlReviewHistory = null;
    target.rvReview = null;
    target.mSwipeRefreshLayout = null;

    // The listener refers to the fragment, so it is removed and the view reference dropped to
    // release both.
    rlReviewHistoryView.setOnClickListener(null);
    rlReviewHistoryView = null;
  }
}
