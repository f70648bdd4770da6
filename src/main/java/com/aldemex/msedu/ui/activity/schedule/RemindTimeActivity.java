/*
 * Lets the user choose how long before a schedule item or meeting its reminder fires, from a
 * "none" header row and five preset labels, and returns the choice to the caller. init loads the
 * labels, reads the start time, current reminder time and mode flags from the intent, then builds
 * the list with the current choice marked. A tap turns the row position into an offset that is
 * subtracted from the start time and passed to resetTime. resetTime either returns the result at
 * once, or first saves it through the schedule or meeting endpoint and returns only on success.
 * The result carries the reminder time, with 0 meaning none, and its label.
 */
package com.aldemex.msedu.ui.activity.schedule;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.aldemex.msedu.R;
import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.model.bean.request.MeetingRequest;
import com.aldemex.msedu.model.bean.request.ScheduleRemindChangeRequest;
import com.aldemex.msedu.model.bean.response.RemindTimeBean;
import com.aldemex.msedu.model.http2.api.RetrofitUtil;
import com.aldemex.msedu.model.http2.api.observer.SimpleObserver;
import com.aldemex.msedu.ui.adapter.schedule.RemindTimeAdapter;
import com.aldemex.msedu.ui.widget.TitleBarWidget;
import com.aldemex.msedu.utils.DateUtils;
import com.aldemex.msedu.utils.TimeUtil;
import com.aldemex.msedu.utils.ToastUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * 描述：
 *      日程或者会议的提醒时间
 */

@SuppressLint("Registered")
public class RemindTimeActivity extends BaseActivity {

    /**
     * These private keys are read only in processIntent; EXTRA_REMIND_TIME serves as both an input
     * key and a result key.
     */
    private static final String EXTRA_START_TIME = "extra_start_time";
    private static final String EXTRA_IS_RESET_TIME = "EXTRA_IS_RESET_TIME";
    private static final String EXTRA_SCHEDULE_ID = "EXTRA_SCHEDULE_ID";
    private static final String EXTRA_IS_SCHEDULE = "EXTRA_IS_SCHEDULE";

    private long startTime;
    /**
     * Public so the caller can read the chosen reminder time from the result intent; 0 means no
     * reminder.
     */
    public  static final String EXTRA_REMIND_TIME = "remind_time";
    /**
     * Result key for the label of the chosen option.
     */
    public static final String EXTRA_REMIND_TIME_TIP = "remind_time_tip";
    private long remindTime;

    private String[] remindTimes;
    /**
     * When false, the choice is only returned; when true, it is saved on the server before being
     * returned.
     */
    private boolean isResetRemindTime;
    private String mScheduleId;
    private boolean isSchedule = false;

    private Disposable mDisposable;
    /**
     * Holds the label of the current reminder; it is compared with each preset to decide which row
     * starts selected.
     */
    private String mBeforeRemindTime = "";

    @Override
    protected int getLayoutID() {
        return R.layout.activity_select_remind_time;
    }
    @Override
    protected void init(Bundle savedInstanceState) {
        // Order matters: these strings are the preset rows, the labels compared with
        // mBeforeRemindTime, and the tips returned by position.
        remindTimes = new String[]{
                getResources().getString(R.string.msedu_remind_title0),
                getResources().getString(R.string.msedu_remind_title1),
                getResources().getString(R.string.msedu_remind_title2),
                getResources().getString(R.string.msedu_remind_title3),
                getResources().getString(R.string.msedu_remind_title4)
        };
        processIntent();
        initToolBar();
        initRecyclerView();
    }

    //添加头部icon
    public View getHeaderView() {
        View headerView = View.inflate(this, R.layout.item_remind_header, null);
        ImageView ivSelectStatus = headerView.findViewById(R.id.iv_select_status);
        // The header's check mark shows only when remindTime is 0, meaning no reminder; tapping
        // the header returns 0 with the "none" label.
        if (remindTime == 0) {
            ivSelectStatus.setVisibility(View.VISIBLE);
        }
        headerView.setOnClickListener(v -> {
            resetTime(0, getResources().getString(R.string.msedu_none_text));
        });
        return headerView;
    }
    private void initRecyclerView() {
        long timeDiff;
        timeDiff = (startTime - remindTime) / 60;
        // Equal times select the first preset label; otherwise TimeUtil turns the gap into a
        // label, and a row is marked only if that label exactly equals one of the presets.
        if(startTime == remindTime){
            mBeforeRemindTime = getResources().getString(R.string.msedu_remind_title0);
        } else {
            mBeforeRemindTime = TimeUtil.getScheduleRemindTime(startTime, remindTime);
        }
        ArrayList<RemindTimeBean> remindTimeBeans = new ArrayList<>();
        for(String s:remindTimes){
            RemindTimeBean remindTimeBean = new RemindTimeBean();
            remindTimeBean.setTime(s);
            if(mBeforeRemindTime.equals(s)){
                remindTimeBean.setSelected(true);
            } else {
                remindTimeBean.setSelected(false);
            }
            remindTimeBeans.add(remindTimeBean);
        }
        RecyclerView remindTimeView = findViewById(R.id.rv_remind_time);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        remindTimeView.setLayoutManager(layoutManager);
        remindTimeView.setHasFixedSize(true);
        RemindTimeAdapter adapter = new RemindTimeAdapter(remindTimeBeans);
        // The adapter was just created, so this adds the "none" header exactly once, above the
        // preset rows.
        if (adapter.getHeaderLayoutCount() == 0) {
            adapter.addHeaderView(getHeaderView());
        }
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            long time = 0;
            // Maps the tapped position to an offset in milliseconds; for example, position 2 gives
            // 15 × 60 × 1000 = 900,000, so a 10:00 start yields a 09:45 reminder. Positions not
            // listed keep an offset of 0, which puts the reminder at the start time.
            switch (position) {
                case 1:
                    time = 5 * 60 * 1000;
                    break;
                case 2:
                    time = 15 * 60 * 1000;
                    break;
                case 3:
                    time = 30 * 60 * 1000;
                    break;
                case 4:
                    time = 60 * 60 * 1000;
                    break;
                case 5:
                    time = 24 * 60 * 60 * 1000;
                    break;
                case 6:
                    time = 7 * 24 * 60 * 60 * 1000;
                    break;
                default:
                    break;
            }
            // The returned label is taken from remindTimes using the same position that chose the
            // offset.
            resetTime(startTime - time, remindTimes[position]);
        });

        remindTimeView.setAdapter(adapter);
    }

    private void resetTime(long milliSeconds, String remindTimeTip) {
        // Without the reset flag no request is made and the result is returned at once.
        if (isResetRemindTime) {
            // isSchedule selects the schedule endpoint keyed by event id; otherwise the meeting
            // endpoint keyed by main id is used, with the same time format.
            if (isSchedule) {
                ScheduleRemindChangeRequest request = new ScheduleRemindChangeRequest();
                request.setEventId(mScheduleId);
                // Only the hour and minute of milliSeconds are sent; the date part is dropped. No
                // reminder (0) sends no time.
                request.setRemindTime(milliSeconds == 0 ? null : DateUtils.getTimeFormat(milliSeconds, "HH:mm"));
                // On success the chosen time and label are returned and the page closes; both
                // error handlers only show a toast, leaving the page open for another choice.
                mDisposable = RetrofitUtil.getInstance().changeScheduleRemindTime(request, new SimpleObserver<Object>(RemindTimeActivity.this, true) {
                    @Override
                    protected void onSuccess(Object o) throws Exception {
                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_REMIND_TIME, milliSeconds);
                        intent.putExtra(EXTRA_REMIND_TIME_TIP, remindTimeTip);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    protected void onFailure(Throwable t, boolean isNetWorkError) throws Exception {
                        ToastUtil.showLongToast(getResources().getString(R.string.msedu_request_error_text));
                    }

                    @Override
                    protected void onCodeError(int errCode, String errMsg) throws Exception {
                        ToastUtil.showLongToast(errMsg);
                    }
                });
                // The subscription is kept in mDisposable and also handed to addDisposable.
                addDisposable(mDisposable);
            } else {
                MeetingRequest request = new MeetingRequest();
                request.setMainId(mScheduleId);
                request.setRemindTime(milliSeconds == 0 ? null : DateUtils.getTimeFormat(milliSeconds, "HH:mm"));
                mDisposable = RetrofitUtil.getInstance().changeMeetingRemindTime(request, new SimpleObserver<Object>(RemindTimeActivity.this, true) {
                    @Override
                    protected void onSuccess(Object o) throws Exception {
                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_REMIND_TIME, milliSeconds);
                        intent.putExtra(EXTRA_REMIND_TIME_TIP, remindTimeTip);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    protected void onFailure(Throwable t, boolean isNetWorkError) throws Exception {
                        ToastUtil.showLongToast(getResources().getString(R.string.msedu_request_error_text));
                    }

                    @Override
                    protected void onCodeError(int errCode, String errMsg) throws Exception {
                        ToastUtil.showLongToast(errMsg);
                    }
                });
                addDisposable(mDisposable);
            }
        } else {
            Intent intent = new Intent();
            // Uses the same result extras as the server paths, so the caller handles both modes
            // the same way.
            intent.putExtra(EXTRA_REMIND_TIME, milliSeconds);
            intent.putExtra(EXTRA_REMIND_TIME_TIP, remindTimeTip);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initToolBar() {
        TitleBarWidget.injectActivity(this)
                .setBackground(android.R.color.white)
                .setTitle(R.string.msedu_remind, getResources().getColor(R.color.black_FF0F1C33))
                .setBackButton(R.drawable.icon_back);
    }

    /**
     * startTime must be in milliseconds, since the offsets subtracted from it in the click handler
     * are milliseconds.
     */
    public static Intent getIntent(Context context, long startTime, long remindTime, boolean isResetTime, boolean isSchedule, String scheduleId) {
        Intent intent = new Intent(context, RemindTimeActivity.class);
        intent.putExtra(EXTRA_START_TIME, startTime);
        intent.putExtra(EXTRA_REMIND_TIME, remindTime);
        intent.putExtra(EXTRA_IS_RESET_TIME, isResetTime);
        intent.putExtra(EXTRA_SCHEDULE_ID, scheduleId);
        intent.putExtra(EXTRA_IS_SCHEDULE, isSchedule);
        return intent;
    }

    public void processIntent() {
        // If the extras are missing, both times default to 0, so the header check and the first
        // preset label both start marked: remindTime is 0, and the two times are equal.
        startTime = getIntent().getLongExtra(EXTRA_START_TIME, 0);
        remindTime = getIntent().getLongExtra(EXTRA_REMIND_TIME, 0);
        isResetRemindTime = getIntent().getBooleanExtra(EXTRA_IS_RESET_TIME, false);
        mScheduleId = getIntent().getStringExtra(EXTRA_SCHEDULE_ID);
        isSchedule = getIntent().getBooleanExtra(EXTRA_IS_SCHEDULE, false);
    }
}
