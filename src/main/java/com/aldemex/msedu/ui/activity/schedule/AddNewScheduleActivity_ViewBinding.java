/*
 * Connects the add-schedule screen's layout to its activity: each view is found by resource id,
 * cast to the type of the matching activity field, and stored in that field. Nine of the views
 * also get a click listener that forwards to the activity's single onViewClicked handler. Those
 * nine views are also kept in this object's own fields so unbind can detach their listeners.
 * unbind may run only once: it releases the activity, nulls all twenty bound fields, then detaches
 * and drops the nine kept views.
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

public class AddNewScheduleActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. The constructor sets it and unbind clears it, and
   * unbind treats null here as proof that it has already run.
   */
  private AddNewScheduleActivity target;

  /**
   * Holds the cancel view so unbind can remove its listener. The eight fields below do the same
   * for the other clickable views, in the order the constructor binds them.
   */
  private View view2131297361;

  private View view2131297407;

  private View view2131297469;

  private View view2131297471;

  private View view2131296832;

  private View view2131296819;

  private View view2131297062;

  private View view2131297063;

  private View view2131297072;

  /**
   * Searches from the activity window's decor view, so the activity's layout must already contain
   * every id bound below when this runs.
   */
  @UiThread
  public AddNewScheduleActivity_ViewBinding(AddNewScheduleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds in layout-lookup order. Any id that cannot be found, or that resolves to a view of the
   * wrong type, stops binding with an exception that uses the quoted description.
   */
  @UiThread
  public AddNewScheduleActivity_ViewBinding(final AddNewScheduleActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the handler, so a missing tv_cancel reports that
    // both of them depended on it.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    view2131297361 = view;
    // The debouncing listener ignores a click that follows another in quick succession, so a fast
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener here passes the clicked view to the same handler, so the activity must
        // tell the nine views apart by their ids.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finish, "field 'mTvFinish' and method 'onViewClicked'");
    target.mTvFinish = Utils.castView(view, R.id.tv_finish, "field 'mTvFinish'", TextView.class);
    view2131297407 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title only receives text and gets no listener, so no view field is kept for it.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_new_meeting, "field 'mTvNewMeeting' and method 'onViewClicked'");
    target.mTvNewMeeting = Utils.castView(view, R.id.tv_new_meeting, "field 'mTvNewMeeting'", TextView.class);
    view2131297469 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_new_schedule, "field 'mTvNewSchedule' and method 'onViewClicked'");
    target.mTvNewSchedule = Utils.castView(view, R.id.tv_new_schedule, "field 'mTvNewSchedule'", TextView.class);
    view2131297471 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRlSelectType = Utils.findRequiredViewAsType(source, R.id.rl_select_type, "field 'mRlSelectType'", RelativeLayout.class);
    // The field name and the id differ here: et_input fills mInputContent.
    target.mInputContent = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'mInputContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ln_start_time, "field 'mLnStartTime' and method 'onViewClicked'");
    target.mLnStartTime = Utils.castView(view, R.id.ln_start_time, "field 'mLnStartTime'", LinearLayout.class);
    view2131296832 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ln_end_time, "field 'mLnEndTime' and method 'onViewClicked'");
    target.mLnEndTime = Utils.castView(view, R.id.ln_end_time, "field 'mLnEndTime'", LinearLayout.class);
    view2131296819 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'mTvStartDate'", TextView.class);
    target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
    target.mTvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'mTvEndDate'", TextView.class);
    target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mTvEndTime'", TextView.class);
    // The divider is stored as a plain View, so it needs no cast and accepts any view type.
    target.mDivider0 = Utils.findRequiredView(source, R.id.divider0, "field 'mDivider0'");
    target.mTvMeetingAddress = Utils.findRequiredViewAsType(source, R.id.tv_meeting_address, "field 'mTvMeetingAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_meeting_address, "field 'mRlMeetingAddress' and method 'onViewClicked'");
    target.mRlMeetingAddress = Utils.castView(view, R.id.rl_meeting_address, "field 'mRlMeetingAddress'", RelativeLayout.class);
    view2131297062 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each detail row pairs a text view that shows a value with a clickable row around it. Here
    // the people text is bound directly, and its row below gets the listener.
    target.mTvMeetingPeople = Utils.findRequiredViewAsType(source, R.id.tv_meeting_people, "field 'mTvMeetingPeople'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_meeting_people, "field 'mRlMeetingPeople' and method 'onViewClicked'");
    target.mRlMeetingPeople = Utils.castView(view, R.id.rl_meeting_people, "field 'mRlMeetingPeople'", RelativeLayout.class);
    view2131297063 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_notice_time, "field 'mRlNoticeTime' and method 'onViewClicked'");
    target.mRlNoticeTime = Utils.castView(view, R.id.rl_notice_time, "field 'mRlNoticeTime'", RelativeLayout.class);
    view2131297072 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvNoticeTime = Utils.findRequiredViewAsType(source, R.id.tv_notice_time, "field 'mTvNoticeTime'", TextView.class);
  }

  /**
   * Marked CallSuper, so any subclass that overrides unbind must call this one too.
   */
  @Override
  @CallSuper
  public void unbind() {
    AddNewScheduleActivity target = this.target;
    // A second call fails here, because the first call cleared target on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from pointing at views after unbinding, so any later
    // use of them in the activity must handle null.
    target.mTvCancel = null;
    target.mTvFinish = null;
    target.mTvTitle = null;
    target.mTvNewMeeting = null;
    target.mTvNewSchedule = null;
    target.mRlSelectType = null;
    target.mInputContent = null;
    target.mLnStartTime = null;
    target.mLnEndTime = null;
    target.mTvStartDate = null;
    target.mTvStartTime = null;
    target.mTvEndDate = null;
    target.mTvEndTime = null;
    target.mDivider0 = null;
    target.mTvMeetingAddress = null;
    target.mRlMeetingAddress = null;
    target.mTvMeetingPeople = null;
    target.mRlMeetingPeople = null;
    target.mRlNoticeTime = null;
    target.mTvNoticeTime = null;

    // Removing each listener also drops the anonymous listener's hold on the activity. Each kept
    // view is then released.
    view2131297361.setOnClickListener(null);
    view2131297361 = null;
    view2131297407.setOnClickListener(null);
    view2131297407 = null;
    view2131297469.setOnClickListener(null);
    view2131297469 = null;
    view2131297471.setOnClickListener(null);
    view2131297471 = null;
    view2131296832.setOnClickListener(null);
    view2131296832 = null;
    view2131296819.setOnClickListener(null);
    view2131296819 = null;
    view2131297062.setOnClickListener(null);
    view2131297062 = null;
    view2131297063.setOnClickListener(null);
    view2131297063 = null;
    view2131297072.setOnClickListener(null);
    view2131297072 = null;
  }
}
