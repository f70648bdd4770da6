/*
 * Connects the bind-account screen's six views to the fields of its activity. Clicks on the close
 * and bind buttons go to its onViewClicked handler. Those two buttons are also kept here so unbind
 * can detach their listeners after nulling the activity's fields; unbind may run only once.
 */
package com.aldemex.msedu.ui.activity.schedule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.msedu.R;
import com.aldemex.msedu.ui.widget.edittext.PasswordEditText;

public class BindScheduleAccountActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. A null value tells unbind that the bindings were already cleared.
   */
  private BindScheduleAccountActivity target;

  /**
   * Holds the close button for unbind; the next field does the same for the bind button.
   */
  private View view2131296347;

  private View view2131296336;

  @UiThread
  public BindScheduleAccountActivity_ViewBinding(BindScheduleAccountActivity target) {
    // Looks up the ids from the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindScheduleAccountActivity_ViewBinding(final BindScheduleAccountActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'mBtnClose' and method 'onViewClicked'");
    target.mBtnClose = Utils.castView(view, R.id.btn_close, "field 'mBtnClose'", ImageView.class);
    view2131296347 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'mEtAccount'", EditText.class);
    // The password view must be a PasswordEditText, or the cast check fails and binding stops.
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", PasswordEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_bind, "field 'mBtnBind' and method 'onViewClicked'");
    target.mBtnBind = Utils.castView(view, R.id.btn_bind, "field 'mBtnBind'", FrameLayout.class);
    view2131296336 = view;
    // The bind button is the FrameLayout itself, not its inner text, so taps anywhere on the
    // button reach the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvBindText = Utils.findRequiredViewAsType(source, R.id.tv_bind_text, "field 'mTvBindText'", TextView.class);
    target.mIvLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'mIvLoading'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindScheduleAccountActivity target = this.target;
    // Throws if unbind runs twice, because the line below clears target on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnClose = null;
    target.mEtAccount = null;
    target.mEtPassword = null;
    target.mBtnBind = null;
    target.mTvBindText = null;
    target.mIvLoading = null;

    // Detaching the listeners releases their hold on the activity before the kept views are
    // dropped.
    view2131296347.setOnClickListener(null);
    view2131296347 = null;
    view2131296336.setOnClickListener(null);
    view2131296336 = null;
  }
}
