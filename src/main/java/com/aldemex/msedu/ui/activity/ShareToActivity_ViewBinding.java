/*
 * Binds ShareToActivity's list view and confirm button by id, from either the window's decor view
 * or a given root view, and unbind nulls those fields again. findRequiredViewAsType fails when a
 * view is missing or has the wrong type, and its message names the field. A second unbind throws
 * IllegalStateException because target is already null.
 */
package com.aldemex.msedu.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.msedu.R;

public class ShareToActivity_ViewBinding implements Unbinder {
  private ShareToActivity target;

  @UiThread
  public ShareToActivity_ViewBinding(ShareToActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareToActivity_ViewBinding(ShareToActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
    target.mOkBtn = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mOkBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareToActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mOkBtn = null;
  }
}
