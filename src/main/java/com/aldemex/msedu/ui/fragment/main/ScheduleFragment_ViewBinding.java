/*
 * Binds ScheduleFragment's view fields to views found under a given layout root and sends clicks
 * on two of them to the fragment's onViewClicked, then undoes both in unbind. The constructor
 * looks up each required view by id, casts it to the field's type and stores it on the target.
 * unbind clears those fields and both click listeners. The binder holds the target until unbind,
 * and a second unbind throws because the target is then null.
 */
package com.aldemex.msedu.ui.fragment.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.aldemex.msedu.R;

public class ScheduleFragment_ViewBinding implements Unbinder {
  private ScheduleFragment target;

  /**
   * Kept so unbind can remove the click listener from the today-title view; the fragment's own
   * field is cleared separately.
   */
  private View view2131297548;

  private View view2131296808;

  @UiThread
  public ScheduleFragment_ViewBinding(final ScheduleFragment target, View source) {
    this.target = target;

    View view;
    target.mTvCurrentYeay = Utils.findRequiredViewAsType(source, R.id.tv_current_yeay, "field 'mTvCurrentYeay'", TextView.class);
    // Looked up once as a plain View because the same instance is both cast into the field and
    // given the click listener; the message names both uses, so a missing view reports what needed
    // it.
    view = Utils.findRequiredView(source, R.id.tv_today_title, "field 'mTvTodayTitle' and method 'onViewClicked'");
    target.mTvTodayTitle = Utils.castView(view, R.id.tv_today_title, "field 'mTvTodayTitle'", ImageView.class);
    view2131297548 = view;
    // Both clickable views call the same onViewClicked with the clicked view, so that argument is
    // the only thing telling the two clicks apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ln_add_schedule, "field 'mLnAddSchedule' and method 'onViewClicked'");
    target.mLnAddSchedule = Utils.castView(view, R.id.ln_add_schedule, "field 'mLnAddSchedule'", LinearLayout.class);
    view2131296808 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTaskRecycleView = Utils.findRequiredViewAsType(source, R.id.rv_task, "field 'mTaskRecycleView'", RecyclerView.class);
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'mCalendarView'", CalendarView.class);
    target.mCalendarLayout = Utils.findRequiredViewAsType(source, R.id.calendarLayout, "field 'mCalendarLayout'", CalendarLayout.class);
    target.rv_task_rg = Utils.findRequiredViewAsType(source, R.id.rv_task_rg, "field 'rv_task_rg'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleFragment target = this.target;
    // The target is nulled first, so a second unbind fails at once instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCurrentYeay = null;
    target.mTvTodayTitle = null;
    target.mLnAddSchedule = null;
    target.mTaskRecycleView = null;
    target.mCalendarView = null;
    target.mCalendarLayout = null;
    target.rv_task_rg = null;

    // Listeners are removed from the kept views because the anonymous listeners capture the
    // fragment.
    view2131297548.setOnClickListener(null);
    view2131297548 = null;
    view2131296808.setOnClickListener(null);
    view2131296808 = null;
  }
}
