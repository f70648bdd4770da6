/*
 * Fills PlaceMyBookingFragment's two @BindView fields with views found in the inflated layout, and
 * sets them back to null on unbind. The constructor does the lookups, and unbind works only once:
 * a second call throws IllegalStateException.
 */
package com.aldemex.msedu.ui.fragment.place;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.msedu.R;

public class PlaceMyBookingFragment_ViewBinding implements Unbinder {
  private PlaceMyBookingFragment target;

  @UiThread
  public PlaceMyBookingFragment_ViewBinding(PlaceMyBookingFragment target, View source) {
    this.target = target;

    // Fails if the id is missing or the view has another type; the description string names the
    // field in that error.
    target.rvMyBooking = Utils.findRequiredViewAsType(source, R.id.rv_my_booking, "field 'rvMyBooking'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaceMyBookingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail the check above.
    this.target = null;

    target.rvMyBooking = null;
    target.mSwipeRefreshLayout = null;
  }
}
