/*
 * Binds the views of one user row to the fields of a UserAdapter.UserViewHolder and sends the
 * row's taps and check changes to the holder's onChecked and onClick. The constructor looks up
 * each required view in source by id, casts it and stores it on the target. It also keeps the
 * three views that get listeners, so that unbind can detach them later. unbind clears the fields
 * and listeners and may run only once.
 */
package com.aldemex.msedu.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.msedu.R;

public class UserAdapter$UserViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private UserAdapter.UserViewHolder target;

  /**
   * Checkbox view, kept only so unbind can remove both of its listeners.
   */
  private View view2131296420;

  /**
   * Next-container view, kept so unbind can remove its click listener.
   */
  private View view2131296790;

  /**
   * Row root view; it has no holder field and is kept only for listener removal.
   */
  private View view2131297083;

  @UiThread
  public UserAdapter$UserViewHolder_ViewBinding(final UserAdapter.UserViewHolder target,
      View source) {
    this.target = target;

    View view;
    // The checkbox is a field, a checked-change source and a click source, so one lookup serves
    // all three and a tap on it reaches the holder twice.
    view = Utils.findRequiredView(source, R.id.cb, "field 'mCheckBox', method 'onChecked', and method 'onClick'");
    target.mCheckBox = Utils.castView(view, R.id.cb, "field 'mCheckBox'", CheckBox.class);
    view2131296420 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onChecked(p0, p1);
      }
    });
    // The debouncing listener drops rapid repeat clicks, so double taps do not toggle twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mUserImageView = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'mUserImageView'", ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
    target.mSubtitleView = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'mSubtitleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_next_container, "field 'mNextContainer' and method 'onClick'");
    target.mNextContainer = Utils.castView(view, R.id.ll_next_container, "field 'mNextContainer'", LinearLayout.class);
    view2131296790 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mNextView = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mNextView'", TextView.class);
    // The root is needed only as a click target, so it is never cast or stored on the holder.
    view = Utils.findRequiredView(source, R.id.rl_root_view, "method 'onClick'");
    view2131297083 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAdapter.UserViewHolder target = this.target;
    // Fails fast on a second call instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckBox = null;
    target.mUserImageView = null;
    target.mTitleView = null;
    target.mSubtitleView = null;
    target.mNextContainer = null;
    target.mNextView = null;

    ((CompoundButton) view2131296420).setOnCheckedChangeListener(null);
    // The checkbox had two listeners, so both are cleared before the reference is dropped.
    view2131296420.setOnClickListener(null);
    view2131296420 = null;
    view2131296790.setOnClickListener(null);
    view2131296790 = null;
    view2131297083.setOnClickListener(null);
    view2131297083 = null;
  }
}
