/*
 * Binds three views of MainActivity for ButterKnife. The constructor looks each one up by id in
 * the given root, which by default is the window's decor view, and assigns it to the matching
 * field on the target. unbind sets those fields to null and clears target, so a second call
 * throws.
 */
package com.aldemex.msedu.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.msedu.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.rgModules = Utils.findRequiredViewAsType(source, R.id.rg_modules, "field 'rgModules'", RadioGroup.class);
    target.unreadLabel = Utils.findRequiredViewAsType(source, R.id.unread_msg_number, "field 'unreadLabel'", TextView.class);
    target.unreadDynamicLabel = Utils.findRequiredViewAsType(source, R.id.unread_dynamic_newst_number, "field 'unreadDynamicLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A cleared target marks that unbind has already run, so calling it again fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgModules = null;
    target.unreadLabel = null;
    target.unreadDynamicLabel = null;
  }
}
