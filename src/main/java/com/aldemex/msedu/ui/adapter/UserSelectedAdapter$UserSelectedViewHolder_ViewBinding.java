/*
 * Binds the five views of a selected-user row into a UserSelectedAdapter.UserSelectedViewHolder
 * and sends taps on the delete icon to its onClick. The constructor stores each looked-up view on
 * the target and keeps the delete view so that unbind can clear its listener. unbind nulls the
 * fields and throws if it is called a second time.
 */
package com.aldemex.msedu.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.msedu.R;

public class UserSelectedAdapter$UserSelectedViewHolder_ViewBinding implements Unbinder {
  private UserSelectedAdapter.UserSelectedViewHolder target;

  /**
   * Delete view, kept only so unbind can remove its click listener.
   */
  private View view2131296661;

  @UiThread
  public UserSelectedAdapter$UserSelectedViewHolder_ViewBinding(
      final UserSelectedAdapter.UserSelectedViewHolder target, View source) {
    this.target = target;

    View view;
    target.mUserImageView = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'mUserImageView'", ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
    target.mSubtitleView = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'mSubtitleView'", TextView.class);
    target.mClassView = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'mClassView'", TextView.class);
    // The delete icon is both a field and a click source, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.iv_del, "field 'mDelBtn' and method 'onClick'");
    target.mDelBtn = Utils.castView(view, R.id.iv_del, "field 'mDelBtn'", ImageView.class);
    view2131296661 = view;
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
    UserSelectedAdapter.UserSelectedViewHolder target = this.target;
    // Marks the binding as spent; views from a released row are not touched again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserImageView = null;
    target.mTitleView = null;
    target.mSubtitleView = null;
    target.mClassView = null;
    target.mDelBtn = null;

    view2131296661.setOnClickListener(null);
    view2131296661 = null;
  }
}
