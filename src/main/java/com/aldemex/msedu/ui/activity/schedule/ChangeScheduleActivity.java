/*
 * Edits an existing schedule entry: `init` reads its id, text, start, end and reminder values from
 * the launching intent's extras and shows them. The start and end rows open a wheel picker that
 * writes back into `mStartTime` and `mEndTime`. The reminder row opens `RemindTimeActivity`, whose
 * result replaces the reminder label. On finish, `changeSchedule` checks the text and the time
 * order, rebuilds the reminder from that label and sends the change through `RetrofitUtil`. On
 * success it posts a `ScheduleUpdateEvent` and returns the edited values to the caller with
 * `RESULT_OK`.
 */
package com.aldemex.msedu.ui.activity.schedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aldemex.msedu.R;
import com.aldemex.msedu.callback.IWheelTimePickerCallback;
import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.model.bean.event.ScheduleUpdateEvent;
import com.aldemex.msedu.model.bean.request.ScheduleChangeRequest;
import com.aldemex.msedu.model.bean.response.DayBean;
import com.aldemex.msedu.model.http2.api.RetrofitUtil;
import com.aldemex.msedu.model.http2.api.observer.SimpleObserver;
import com.aldemex.msedu.utils.DateUtil;
import com.aldemex.msedu.utils.DateUtils;
import com.aldemex.msedu.utils.DialogUtils;
import com.aldemex.msedu.utils.TimeUtil;
import com.aldemex.msedu.utils.ToastUtil;
import com.aldemex.msedu.utils.language.LanguageUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改日程页
 */

public class ChangeScheduleActivity extends BaseActivity {

    /**
     * 提醒时间 请求码
     */
    private static final int CODE_REQUEST_REMAIN_TIME = 18;

    /**
     * Filled in by `ChangeScheduleActivity_ViewBinding`. The cancel, finish, start-row, end-row
     * and notice-row views also send their clicks to `onViewClicked`.
     */
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_finish)
    TextView mTvFinish;
    @BindView(R.id.et_input)
    EditText mEtInput;
    @BindView(R.id.tv_start_date)
    TextView mTvStartDate;
    @BindView(R.id.tv_start_time)
    TextView mTvStartTime;
    @BindView(R.id.ln_start_time)
    LinearLayout mLnStartTime;
    @BindView(R.id.tv_end_date)
    TextView mTvEndDate;
    @BindView(R.id.tv_end_time)
    TextView mTvEndTime;
    @BindView(R.id.ln_end_time)
    LinearLayout mLnEndTime;
    @BindView(R.id.tv_notice_time)
    TextView mTvNoticeTime;
    @BindView(R.id.rl_notice_time)
    RelativeLayout mRlNoticeTime;

    private Handler mHandler = new Handler();

    /**
     * 查询到的原有数据
     */
    private String mScheduleId;
    private String mContent;
    /**
     * Start and end are times in milliseconds, as read from the "start_time" and "end_time"
     * extras. `mRemindTime` equal to 0 is the case `changeSchedule` sends as no reminder.
     */
    private long mStartTime;
    private long mEndTime;
    private long mRemindTime;

    /**
     * Holds only the latest change request. `onDestroy` disposes it if it is still running, and
     * `addDisposable` also hands it to the base class.
     */
    private Disposable mDisposable;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_schedule_change;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventbus(ScheduleUpdateEvent event) {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // `initIntent` must run first because the views below are filled from the fields it sets.
        // Without an intent, the fields keep their defaults: null text and 0 times.
        initIntent();
        mEtInput.setText(mContent);
        mTvStartDate.setText(DateUtil.getYearMonthDay(mStartTime));
        mTvStartTime.setText(DateUtil.getHM(mStartTime));
        mTvEndDate.setText(DateUtil.getYearMonthDay(mEndTime));
        mTvEndTime.setText(DateUtil.getHM(mEndTime));

        // The label is built from both the start time and the stored reminder time, so it holds
        // text rather than a time. The code later turns it back into a time with
        // `TimeUtil.getRemindTime`.
        mTvNoticeTime.setText(TimeUtil.getScheduleRemindTime(mStartTime, mRemindTime));

        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires only when the length is exactly 50 after an edit. The toast shows once on
                // reaching that length, and a paste that jumps past 50 shows none.
                if (!TextUtils.isEmpty(s) && s.length() == 50) {
                    ToastUtil.showLongToast(getString(R.string.msedu_over_input_tip));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Copies the five extras into the fields. Missing long extras read as 0 and missing strings as
     * null, as `Bundle` returns by default.
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        Bundle bundle = intent.getExtras();
        mScheduleId = bundle.getString("id");
        mContent = bundle.getString("content");
        mStartTime = bundle.getLong("start_time");
        mEndTime = bundle.getLong("end_time");
        mRemindTime = bundle.getLong("remind_time");
    }

    /**
     * One handler serves the five views wired in the binding class, and the view id picks the
     * action.
     */
    @OnClick({R.id.tv_cancel, R.id.tv_finish, R.id.ln_start_time, R.id.ln_end_time, R.id.rl_notice_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // 取消修改
            case R.id.tv_cancel:
                finish();
                break;
            // 结束修改
            case R.id.tv_finish:
                changeSchedule();
                break;
            case R.id.ln_start_time:
                // Each picker opens at the time currently stored for that end of the range.
                openDialog(getResources().getString(R.string.msedu_place_start_time),true,mStartTime);
                break;
            case R.id.ln_end_time:
                openDialog(getResources().getString(R.string.msedu_place_end_time),false,mEndTime);

                break;
            case R.id.rl_notice_time:
                // Refreshes `mRemindTime` from the label against the current start before opening
                // `RemindTimeActivity`, so the picker gets the reminder the user sees. Its answer
                // comes back in `onActivityResult` under `CODE_REQUEST_REMAIN_TIME`.
                mRemindTime = TimeUtil.getRemindTime(mStartTime, mTvNoticeTime.getText().toString());
                startActivityForResult(RemindTimeActivity.getIntent(this, mStartTime, mRemindTime, false, true, "0"), CODE_REQUEST_REMAIN_TIME);
                break;
        }
    }

    /**
     * Both checks return before any request is made. Nothing else changes except `mContent`, which
     * already holds the typed text at that point.
     */
    private void changeSchedule() {
        hideSoftInput(mEtInput);

        mContent = mEtInput.getText().toString();
        if (TextUtils.isEmpty(mContent)) {
            ToastUtil.showLongToast(getResources().getString(R.string.msedu_input_empty_tip));
            return;
        }

        // Equal start and end pass, and only a start strictly after the end is rejected.
        if (mStartTime > mEndTime) {
            ToastUtil.showLongToast(getResources().getString(R.string.msedu_add_unnormal_time_select_tip));
            return;
        }

        // The reminder is taken from the label again so the request matches what the user sees.
        // The start and end times go out as milliseconds, but the reminder goes out only as an
        // "HH:mm" string, and not at all when there is none.
        long remindTime = TimeUtil.getRemindTime(mStartTime, mTvNoticeTime.getText().toString());
        mRemindTime = remindTime;

        ScheduleChangeRequest request = new ScheduleChangeRequest();
        request.setId(mScheduleId);
        request.setTitle(mContent);
        request.setStartTime(mStartTime);
        request.setEndTime(mEndTime);
        // The "HH:mm" pattern keeps only hour and minute, so the reminder's date is not sent.
        String noticeStr = remindTime == 0 ? null : DateUtils.getTimeFormat(remindTime, "HH:mm");
        request.setRemindTime(noticeStr);

        // The anonymous observer gets the reply. `onSuccess` handles a successful reply, and
        // `onCodeError` shows the message that comes with an error code.
        mDisposable = RetrofitUtil.getInstance().changeScheduleDetail(request, new SimpleObserver<Object>(this, true) {
            @Override
            protected void onSuccess(Object t) throws Exception {
                // Subscribers to `ScheduleUpdateEvent` are notified before this screen closes. The
                // result extras use the same keys `initIntent` reads, so the caller can read them
                // back the same way.
                EventBus.getDefault().post(new ScheduleUpdateEvent());

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("content", mContent);
                bundle.putLong("start_time", mStartTime);
                bundle.putLong("end_time", mEndTime);
                bundle.putLong("remind_time", mRemindTime);
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            protected void onCodeError(int errorCode, String msg) throws Exception {
                ToastUtil.showLongToast(msg);
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

            }
        });
        addDisposable(mDisposable);
    }


    /**
     * 打开滚轮选择器
     *
     * @param title  标题
     * @param isSart 是否为起始时间
     * @param time   时间
     */
    private void openDialog(String title, boolean isSart, long time) {
        // `days` comes from `DateUtil.getOneYearData`. Index 0 is always shown with the today
        // label, whatever its date.
        List<DayBean> days = DateUtil.getOneYearData();
        List<String> daysStr = new ArrayList<>();
        List<String> hours = new ArrayList<>();
        List<String> minutes = new ArrayList<>();
        for (int i = 0; i < days.size(); i++) {
            if (i == 0) {
                //今天
                daysStr.add(getResources().getString(R.string.msedu_today_text));
            } else {
                String historyDay = days.get(i).getDate();
                if (LanguageUtil.isEnglish()) {
                    // English dates are cut before the first comma. Other languages keep the text
                    // between the year marker and the last character, dropping both.
                    int index=historyDay.indexOf(",");
                    String day= historyDay.substring(0,index);
                    daysStr.add(day + " " + days.get(i).getWeek());
                }else {
                    int startIndex=historyDay.indexOf(getString(R.string.msedu_year_text));
                    String day=historyDay.substring(startIndex+1,historyDay.length()-1);
                    daysStr.add(day + " " + days.get(i).getWeek());
                }
            }
        }
        // Hours are zero-padded and carry the localized hour suffix, and minutes are plain
        // two-digit numbers. List index i therefore holds the value i.
        for (int i = 0; i < 24; i++) {
            hours.add((i < 10 ? "0" : "") + i+getString(R.string.msedu_wheel_hour_text));
        }
        for (int i = 0; i < 60; i++) {
            minutes.add((i < 10 ? "0" : "") + i);
        }
        // The year, month and day of time, at midnight.
        String currentTime = DateUtil.getY(time) + "-" + DateUtil.getMounthDayFormat(time) + " " +"00:00";
        // `date` is compared with each day's midnight to find the wheel's starting day. If `time`
        // falls outside the list, the wheel starts at index 0.
        long date = DateUtil.getTime(currentTime);
        int position = -1;
        for (int i = 0; i < days.size(); i++) {
            String historyDay = days.get(i).getDate();
            String dateStr = historyDay + " " +"00:00";
            if (date == DateUtil.getTime(dateStr)) {
                position = i;
                break;
            }
        }
        if (position == -1) {
            position = 0;
        }

        // The hour and minute of `time` are passed straight in as wheel indexes, which works
        // because index i holds value i.
        DialogUtils.showWheelTimePickerDialog(this, isSart, true, title, daysStr, hours, minutes, position, Integer.parseInt(DateUtil.getH(time)), Integer.parseInt(DateUtil.getm(time)), new IWheelTimePickerCallback() {
            @Override
            public void onSure(long time) {
                // Picking a start resets the end to exactly one hour later (3600000 ms) and
                // discards any end chosen before. Picking an end leaves the start alone, so a
                // start after the end is caught only in `changeSchedule`.
                if (isSart) {
                    mStartTime=time;
                    mEndTime = mStartTime + 3600000;
                    mTvStartDate.setText(DateUtil.getYearMonthDay(mStartTime));
                    mTvStartTime.setText(DateUtil.getHM(mStartTime));
                    mTvEndDate.setText(DateUtil.getYearMonthDay(mEndTime));
                    mTvEndTime.setText(DateUtil.getHM(mEndTime));
                } else {
                    mEndTime = time;
                    mTvEndDate.setText(DateUtil.getYearMonthDay(mEndTime));
                    mTvEndTime.setText(DateUtil.getHM(mEndTime));
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending `mHandler` posts and cancels an unfinished change request, so its
        // callbacks no longer run on a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a `RESULT_OK` answer updates the label. Only the label text is stored, and
        // `changeSchedule` turns it back into a time.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CODE_REQUEST_REMAIN_TIME:
                    mTvNoticeTime.setText(data.getStringExtra("remind_time_tip"));
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
