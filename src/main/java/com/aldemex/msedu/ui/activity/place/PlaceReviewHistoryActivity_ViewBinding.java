/*
 * Connects the three view fields of PlaceReviewHistoryActivity to views found in its layout and
 * sends close-button clicks to onViewClicked. Unbind clears those fields and removes the click
 * listener, and it can succeed only once.
 */
package com.aldemex.msedu.ui.activity.place;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.msedu.R;

public class PlaceReviewHistoryActivity_ViewBinding implements Unbinder {
  private PlaceReviewHistoryActivity target;

  private View view2131296347;

  @UiThread
  public PlaceReviewHistoryActivity_ViewBinding(PlaceReviewHistoryActivity target) {
    // An activity is bound against its window's decor view, which holds the whole inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlaceReviewHistoryActivity_ViewBinding(final PlaceReviewHistoryActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredView throws if the id is absent, so a layout without btn_close
    // fails at bind time.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onViewClicked'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", ImageView.class);
    // Kept so unbind can remove the click listener from the same view.
    view2131296347 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.rvReviewHistory = Utils.findRequiredViewAsType(source, R.id.rv_review_history, "field 'rvReviewHistory'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaceReviewHistoryActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnClose = null;
    target.rvReviewHistory = null;
    target.mSwipeRefreshLayout = null;

    view2131296347.setOnClickListener(null);
    view2131296347 = null;
  }
}
