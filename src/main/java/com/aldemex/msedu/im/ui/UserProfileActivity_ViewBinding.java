/*
 * Connects UserProfileActivity's annotated fields to the views in its layout and routes clicks on
 * the phone row and chat button to chatTo. The constructor looks up each required view by id and
 * fails with the quoted field description if one is absent. unbind reverses this by clearing the
 * fields and listeners.
 */
package com.aldemex.msedu.im.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.msedu.R;

public class UserProfileActivity_ViewBinding implements Unbinder {
  private UserProfileActivity target;

  /**
   * Kept only so unbind can detach the click listener; btnChatView serves the same purpose.
   */
  private View rlUserPhoneView;

  private View btnChatView;

  @UiThread
  public UserProfileActivity_ViewBinding(UserProfileActivity target) {
    // Uses the window's decor view, so the activity's content must already be set or the required
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserProfileActivity_ViewBinding(final UserProfileActivity target, View source) {
    this.target = target;

    View view;
    target.mIvUserLogo = Utils.findRequiredViewAsType(source, R.id.iv_user_logo, "field 'mIvUserLogo'", ImageView.class);
    target.mRlUserName = Utils.findRequiredView(source, R.id.rl_user_name, "field 'mRlUserName'");
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_user_phone, "field 'mRlUserPhone' and method 'chatTo'");
    target.mRlUserPhone = view;
    rlUserPhoneView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the current
    // one, so a quick double tap cannot open two dialogs or chats.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.chatTo(clicked);
      }
    });
    target.mTvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'mTvUserPhone'", TextView.class);
    target.mRlUserType = Utils.findRequiredView(source, R.id.rl_user_type, "field 'mRlUserType'");
    target.mTvUserType = Utils.findRequiredViewAsType(source, R.id.tv_user_type, "field 'mTvUserType'", TextView.class);
    target.mRlUserSchool = Utils.findRequiredView(source, R.id.rl_user_school, "field 'mRlUserSchool'");
    target.mTvUserSchool = Utils.findRequiredViewAsType(source, R.id.tv_user_school, "field 'mTvUserSchool'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_chat, "field 'mChatBtn' and method 'chatTo'");
    // castView checks that the view is a Button and reports the field name if it is not.
    target.mChatBtn = Utils.castView(view, R.id.btn_chat, "field 'mChatBtn'", Button.class);
    btnChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.chatTo(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserProfileActivity target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvUserLogo = null;
    target.mRlUserName = null;
    target.mTvUserName = null;
    target.mRlUserPhone = null;
    target.mTvUserPhone = null;
    target.mRlUserType = null;
    target.mTvUserType = null;
    target.mRlUserSchool = null;
    target.mTvUserSchool = null;
    target.mChatBtn = null;

    rlUserPhoneView.setOnClickListener(null);
    rlUserPhoneView = null;
    btnChatView.setOnClickListener(null);
    btnChatView = null;
  }
}
