/*
 * Connects ChangeBgActivity's three buttons to its fields and routes their clicks to its onClick
 * method. The constructors look up each required view under the given root, store it in the
 * matching field and attach a debouncing click listener. unbind reverses all of this and may run
 * only once.
 */
package com.aldemex.msedu.im.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.msedu.R;

public class ChangeBgActivity_ViewBinding implements Unbinder {
  private ChangeBgActivity target;

  private View view2131296338;

  private View view2131296333;

  private View view2131296358;

  @UiThread
  public ChangeBgActivity_ViewBinding(ChangeBgActivity target) {
    // With no explicit root, the window's decor view is searched, so the activity's content must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeBgActivity_ViewBinding(final ChangeBgActivity target, View source) {
    this.target = target;

    View view;
    // The description names the field and the method, and findRequiredView uses it when the view
    // cannot be found.
    view = Utils.findRequiredView(source, R.id.btn_camera, "field 'mCameraBtn' and method 'onClick'");
    target.mCameraBtn = Utils.castView(view, R.id.btn_camera, "field 'mCameraBtn'", Button.class);
    // The view is also kept here so unbind can remove its listener after the activity's fields are
    // cleared.
    view2131296338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_album, "field 'mAlbumBtn' and method 'onClick'");
    target.mAlbumBtn = Utils.castView(view, R.id.btn_album, "field 'mAlbumBtn'", Button.class);
    view2131296333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'mDelBtn' and method 'onClick'");
    target.mDelBtn = Utils.castView(view, R.id.btn_delete, "field 'mDelBtn'", Button.class);
    view2131296358 = view;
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
    ChangeBgActivity target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCameraBtn = null;
    target.mAlbumBtn = null;
    target.mDelBtn = null;

    // Removing the listeners drops their references to the activity.
    view2131296338.setOnClickListener(null);
    view2131296338 = null;
    view2131296333.setOnClickListener(null);
    view2131296333 = null;
    view2131296358.setOnClickListener(null);
    view2131296358 = null;
  }
}
