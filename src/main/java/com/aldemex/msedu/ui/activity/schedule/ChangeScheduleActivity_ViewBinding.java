/*
 * Connects `ChangeScheduleActivity`'s bound fields and click handler to views found under a root
 * view. The one-argument constructor uses the window's decor view as that root. Each required view
 * is looked up and cast. The five clickable ones also get a `DebouncingOnClickListener` that
 * forwards to `onViewClicked`, and they are kept in the numbered view fields. `unbind` clears the
 * target and all fields, removes those listeners, and may run only once.
 */
package com.aldemex.msedu.ui.activity.schedule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.msedu.R;

public class ChangeScheduleActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by `unbind`, and that null is how a second `unbind` is detected.
   */
  private ChangeScheduleActivity target;

  /**
   * Each numbered field holds one clickable view only so `unbind` can remove its listener later.
   */
  private View view2131297361;

  private View view2131297407;

  private View view2131296832;

  private View view2131296819;

  private View view2131297072;

  @UiThread
  public ChangeScheduleActivity_ViewBinding(ChangeScheduleActivity target) {
    // Uses the decor view so the lookups search the whole window's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeScheduleActivity_ViewBinding(final ChangeScheduleActivity target, View source) {
    this.target = target;

    View view;
    // `findRequiredView` fails with the given description when the id is missing, so a layout
    // lacking any of these views breaks at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    view2131297361 = view;
    // A debouncing listener ignores a second click that arrives before the first is handled. A
    // quick double tap on finish thus leads to one `onViewClicked` call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finish, "field 'mTvFinish' and method 'onViewClicked'");
    target.mTvFinish = Utils.castView(view, R.id.tv_finish, "field 'mTvFinish'", TextView.class);
    view2131297407 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Views that only show data are found and cast in one step and get no listener.
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'mEtInput'", EditText.class);
    target.mTvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'mTvStartDate'", TextView.class);
    target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ln_start_time, "field 'mLnStartTime' and method 'onViewClicked'");
    target.mLnStartTime = Utils.castView(view, R.id.ln_start_time, "field 'mLnStartTime'", LinearLayout.class);
    view2131296832 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'mTvEndDate'", TextView.class);
    target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mTvEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ln_end_time, "field 'mLnEndTime' and method 'onViewClicked'");
    target.mLnEndTime = Utils.castView(view, R.id.ln_end_time, "field 'mLnEndTime'", LinearLayout.class);
    view2131296819 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTvNoticeTime = Utils.findRequiredViewAsType(source, R.id.tv_notice_time, "field 'mTvNoticeTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_notice_time, "field 'mRlNoticeTime' and method 'onViewClicked'");
    target.mRlNoticeTime = Utils.castView(view, R.id.rl_notice_time, "field 'mRlNoticeTime'", RelativeLayout.class);
    view2131297072 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeScheduleActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its references to the views.
    target.mTvCancel = null;
    target.mTvFinish = null;
    target.mEtInput = null;
    target.mTvStartDate = null;
    target.mTvStartTime = null;
    target.mLnStartTime = null;
    target.mTvEndDate = null;
    target.mTvEndTime = null;
    target.mLnEndTime = null;
    target.mTvNoticeTime = null;
    target.mRlNoticeTime = null;

    // The listeners are removed as well, because each anonymous listener keeps a reference to the
    // target.
    view2131297361.setOnClickListener(null);
    view2131297361 = null;
    view2131297407.setOnClickListener(null);
    view2131297407 = null;
    view2131296832.setOnClickListener(null);
    view2131296832 = null;
    view2131296819.setOnClickListener(null);
    view2131296819 = null;
    view2131297072.setOnClickListener(null);
    view2131297072 = null;
  }
}
