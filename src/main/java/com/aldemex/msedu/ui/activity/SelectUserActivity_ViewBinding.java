/*
 * Connects SelectUserActivity's annotated fields and its onClick handler to views in a layout. The
 * constructor looks up each required view and casts it into the target field. For the six
 * clickable ids it also installs a debouncing listener that forwards to target.onClick, and keeps
 * that view in a field. unbind reverses this by clearing every target field and listener and
 * dropping the target, so it works only once per binding.
 */
package com.aldemex.msedu.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.msedu.R;

public class SelectUserActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, so a second unbind call finds null and throws.
   */
  private SelectUserActivity target;

  /**
   * Each of these fields keeps a view that got a click listener, so that unbind can remove the
   * listener again.
   */
  private View view2131296421;

  private View view2131296774;

  private View view2131296474;

  private View view2131297040;

  private View view2131297375;

  /**
   * Holds the confirm button, which has a listener but no matching field in the activity.
   */
  private View view2131296378;

  @UiThread
  public SelectUserActivity_ViewBinding(SelectUserActivity target) {
    // Without an explicit source view, lookups start from the window's decor view, which covers
    // the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectUserActivity_ViewBinding(final SelectUserActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent. The description string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.ll_check_all_container, "field 'mCheckAllContainer' and method 'onClick'");
    target.mCheckAllContainer = Utils.castView(view, R.id.ll_check_all_container, "field 'mCheckAllContainer'", ViewGroup.class);
    view2131296774 = view;
    // The debouncing listener drops rapid repeat clicks, then calls the activity's single onClick,
    // which chooses its action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_all, "field 'mAllCheckBox' and method 'onClick'");
    target.mAllCheckBox = Utils.castView(view, R.id.cb_all, "field 'mAllCheckBox'", CheckBox.class);
    view2131296421 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Views without a click handler are only looked up and cast.
    target.mNavScrollView = Utils.findRequiredViewAsType(source, R.id.sv_nav, "field 'mNavScrollView'", HorizontalScrollView.class);
    target.mNavContainer = Utils.findRequiredViewAsType(source, R.id.ll_nav_container, "field 'mNavContainer'", ViewGroup.class);
    target.mUserRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_user, "field 'mUserRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_bottom_container, "field 'mBottomContainer' and method 'onClick'");
    target.mBottomContainer = Utils.castView(view, R.id.rl_bottom_container, "field 'mBottomContainer'", ViewGroup.class);
    view2131297040 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mSelectedCountView = Utils.findRequiredViewAsType(source, R.id.tv_selected_count, "field 'mSelectedCountView'", TextView.class);
    target.mArrowView = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mArrowView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cover, "field 'mCoverView' and method 'onClick'");
    // mCoverView is declared as a plain View, so no cast is needed.
    target.mCoverView = view;
    view2131296474 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mPopWindow = Utils.findRequiredViewAsType(source, R.id.fl_pop_window, "field 'mPopWindow'", ViewGroup.class);
    target.mSelectedContainer = Utils.findRequiredViewAsType(source, R.id.ll_selected_container, "field 'mSelectedContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_clear_selected, "field 'mClearSelectedBtn' and method 'onClick'");
    target.mClearSelectedBtn = Utils.castView(view, R.id.tv_clear_selected, "field 'mClearSelectedBtn'", TextView.class);
    view2131297375 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mUserSelectedRecyclerView = Utils.findRequiredViewAsType(source, R.id.rl_selected, "field 'mUserSelectedRecyclerView'", RecyclerView.class);
    // btn_ok is bound only for its click, since the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
    view2131296378 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectUserActivity target = this.target;
    // This guard makes unbind single-use, because the target is cleared right after the check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the activity no longer holds references to these views after
    // unbinding.
    target.mCheckAllContainer = null;
    target.mAllCheckBox = null;
    target.mNavScrollView = null;
    target.mNavContainer = null;
    target.mUserRecyclerView = null;
    target.mBottomContainer = null;
    target.mSelectedCountView = null;
    target.mArrowView = null;
    target.mCoverView = null;
    target.mPopWindow = null;
    target.mSelectedContainer = null;
    target.mClearSelectedBtn = null;
    target.mUserSelectedRecyclerView = null;

    // Listeners are removed because each one captures the activity. Clearing them drops the views'
    // links back to it.
    view2131296774.setOnClickListener(null);
    view2131296774 = null;
    view2131296421.setOnClickListener(null);
    view2131296421 = null;
    view2131297040.setOnClickListener(null);
    view2131297040 = null;
    view2131296474.setOnClickListener(null);
    view2131296474 = null;
    view2131297375.setOnClickListener(null);
    view2131297375 = null;
    view2131296378.setOnClickListener(null);
    view2131296378 = null;
  }
}
