package com.aldemex.msedu.ui.fragment.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.msedu.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Wires the fragment's views and click handlers; required views throw if missing from the layout.
 */
public class FriendCircleFragment_ViewBinding implements Unbinder {
  private FriendCircleFragment target;

  private View issueView;
  private View newstCountView;

  @UiThread
  public FriendCircleFragment_ViewBinding(final FriendCircleFragment target, View source) {
    this.target = target;

    View view;
    target.mPtrFrameLayout = Utils.findRequiredViewAsType(source, R.id.rotate_header_list_view_frame, "field 'mPtrFrameLayout'", PtrClassicFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_issue, "field 'mIssueView', method 'showSelectPopWindow', and method 'toCreateDynamic'");
    target.mIssueView = Utils.castView(view, R.id.iv_issue, "field 'mIssueView'", ImageView.class);
    // The view is kept so unbind can remove its listeners.
    issueView = view;
    // Debounced, so a rapid second click is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showSelectPopWindow(clicked);
      }
    });
    // Returning true from toCreateDynamic consumes the long press, so no click follows it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clicked) {
        return target.toCreateDynamic(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_newst_count, "field 'mNewstCountView' and method 'toDynamicMessage'");
    target.mNewstCountView = Utils.castView(view, R.id.tv_newst_count, "field 'mNewstCountView'", TextView.class);
    newstCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toDynamicMessage(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendCircleFragment target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPtrFrameLayout = null;
    target.mRecyclerView = null;
    target.mIssueView = null;
    target.mNewstCountView = null;

    // Listeners are removed so the views no longer hold the fragment.
    issueView.setOnClickListener(null);
    issueView.setOnLongClickListener(null);
    issueView = null;
    newstCountView.setOnClickListener(null);
    newstCountView = null;
  }
}
