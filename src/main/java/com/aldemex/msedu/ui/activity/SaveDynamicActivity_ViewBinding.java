/*
 * Connects SaveDynamicActivity's view fields and click handlers to its layout. The constructor
 * finds each required view by id and assigns it to the matching activity field. It also routes
 * clicks on the confirm and share-to views to submit and shareTo through debouncing listeners.
 * unbind undoes this by clearing those fields and removing the two listeners, and it may run only
 * once.
 */
package com.aldemex.msedu.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.msedu.R;

public class SaveDynamicActivity_ViewBinding implements Unbinder {
  private SaveDynamicActivity target;

  private View submitClickView;
  private View shareToClickView;

  @UiThread
  public SaveDynamicActivity_ViewBinding(SaveDynamicActivity target) {
    // With no root view given, the activity's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SaveDynamicActivity_ViewBinding(final SaveDynamicActivity target, View source) {
    this.target = target;

    target.mEditText = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'mEditText'", EditText.class);
    target.mTextCountView = Utils.findRequiredViewAsType(source, R.id.tv_text_count, "field 'mTextCountView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_dynamic_files, "field 'mRecyclerView'", RecyclerView.class);
    target.mCanSeeUsersView = Utils.findRequiredViewAsType(source, R.id.tv_users, "field 'mCanSeeUsersView'", TextView.class);
    View view;
    // The confirm view is looked up once and serves as both mSubmitBtn and the submit click
    // target; the description string names both for the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mSubmitBtn' and method 'submit'");
    target.mSubmitBtn = Utils.castView(view, R.id.btn_confirm, "field 'mSubmitBtn'", Button.class);
    submitClickView = view;
    // The debouncing listener drops repeated clicks in quick succession, so one tap calls submit
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_share_to, "field 'mShareToView' and method 'shareTo'");
    target.mShareToView = Utils.castView(view, R.id.rl_share_to, "field 'mShareToView'", RelativeLayout.class);
    shareToClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareTo();
      }
    });
    target.mWebContainer = Utils.findRequiredViewAsType(source, R.id.fl_web_container, "field 'mWebContainer'", ViewGroup.class);
    target.mWebLogoView = Utils.findRequiredViewAsType(source, R.id.iv_web_logo, "field 'mWebLogoView'", ImageView.class);
    target.mWebTitleView = Utils.findRequiredViewAsType(source, R.id.tv_web_title, "field 'mWebTitleView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaveDynamicActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mTextCountView = null;
    target.mRecyclerView = null;
    target.mCanSeeUsersView = null;
    target.mSubmitBtn = null;
    target.mShareToView = null;
    target.mWebContainer = null;
    target.mWebLogoView = null;
    target.mWebTitleView = null;

    // The click views are kept as fields so their listeners can be removed here.
    submitClickView.setOnClickListener(null);
    submitClickView = null;
    shareToClickView.setOnClickListener(null);
    shareToClickView = null;
  }
}
