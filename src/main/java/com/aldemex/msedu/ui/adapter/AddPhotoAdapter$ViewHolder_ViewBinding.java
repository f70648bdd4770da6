/*
 * Binds a photo row holder's image and delete button by id, and sets both to null on unbind, which
 * throws if called a second time. The photo view must exist in the row's layout, or binding
 * throws.
 */
package com.aldemex.msedu.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.msedu.R;

public class AddPhotoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AddPhotoAdapter.ViewHolder target;

  @UiThread
  public AddPhotoAdapter$ViewHolder_ViewBinding(AddPhotoAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'mPhotoView'", ImageView.class);
    // This is an optional lookup, so a layout without iv_del leaves mDelBtn null instead of
    // failing.
    target.mDelBtn = Utils.findOptionalViewAsType(source, R.id.iv_del, "field 'mDelBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddPhotoAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhotoView = null;
    target.mDelBtn = null;
  }
}
