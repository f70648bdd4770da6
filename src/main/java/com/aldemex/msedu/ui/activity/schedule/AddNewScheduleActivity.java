/*
 * Creates either a personal schedule entry or a meeting, using two tabs that show or hide the
 * meeting address and attendee rows. initViews adds the current clock time to the passed timestamp
 * and rounds up to a full hour to get the start. It sets the end one hour later and a reminder 15
 * minutes before the start, and enables finish only while the title is non-empty. Start and end
 * change through a wheel picker dialog, the address and reminder label come back through
 * onActivityResult, and attendees are read from the shared Constants.mSelectedContactList in
 * onResume. On finish the values are checked and sent through RetrofitUtil; on success a
 * ScheduleUpdateEvent is posted and the screen closes.
 */
package com.aldemex.msedu.ui.activity.schedule;

import android.content.Context;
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

import com.czt.mp3recorder.Log;
import com.aldemex.msedu.R;
import com.aldemex.msedu.callback.IWheelTimePickerCallback;
import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.constants.Constants;
import com.aldemex.msedu.model.bean.event.ScheduleUpdateEvent;
import com.aldemex.msedu.model.bean.request.MeetingAddRequest;
import com.aldemex.msedu.model.bean.request.ScheduleAddRequest;
import com.aldemex.msedu.model.bean.response.ContactBean;
import com.aldemex.msedu.model.bean.response.DayBean;
import com.aldemex.msedu.model.bean.response.ScheduleAddBean;
import com.aldemex.msedu.model.http2.api.RetrofitUtil;
import com.aldemex.msedu.model.http2.api.observer.SimpleObserver;
import com.aldemex.msedu.utils.DateUtil;
import com.aldemex.msedu.utils.DateUtils;
import com.aldemex.msedu.utils.DialogUtils;
import com.aldemex.msedu.utils.SPUtil;
import com.aldemex.msedu.utils.TimeUtil;
import com.aldemex.msedu.utils.ToastUtil;
import com.aldemex.msedu.utils.language.LanguageUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;

/**
 * 新建日程或会议
 */
public class AddNewScheduleActivity extends BaseActivity {

    /**
     * Request codes that tell apart the results arriving in onActivityResult: 16 answers the
     * address screen and 18 the reminder screen.
     */
    private static final int CODE_REQUEST_ADDRESS = 16;


    private static final int CODE_REQUEST_MEETING_PEOPLE = 17;
    private static final int CODE_REQUEST_REMAIN_TIME = 18;
    public static final String EXTRA_CONTACT = "extra_contact";
    /**
     * Intent key shared by start, which writes the chosen timestamp, and initViews, which reads it
     * with 0 as default.
     */
    private static final String EXTRA_START_TIMESTAMP = "EXTRA_START_TIMESTAMP";

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_new_schedule)
    TextView mTvNewSchedule;
    @BindView(R.id.tv_new_meeting)
    TextView mTvNewMeeting;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_finish)
    TextView mTvFinish;
    @BindView(R.id.divider0)
    View mDivider0;
    @BindView(R.id.et_input)
    EditText mInputContent;

    @BindView(R.id.tv_start_date)
    TextView mTvStartDate;

    @BindView(R.id.tv_start_time)
    TextView mTvStartTime;

    @BindView(R.id.tv_end_date)
    TextView mTvEndDate;

    @BindView(R.id.tv_end_time)
    TextView mTvEndTime;

    @BindView(R.id.tv_meeting_address)
    TextView mTvMeetingAddress;

    @BindView(R.id.tv_meeting_people)
    TextView mTvMeetingPeople;

    @BindView(R.id.rl_select_type)
    RelativeLayout mRlSelectType;
    @BindView(R.id.rl_meeting_address)
    RelativeLayout mRlMeetingAddress;
    @BindView(R.id.rl_meeting_people)
    RelativeLayout mRlMeetingPeople;
    @BindView(R.id.rl_notice_time)
    RelativeLayout mRlNoticeTime;

    @BindView(R.id.tv_notice_time)
    TextView mTvNoticeTime;

    @BindView(R.id.ln_start_time)
    LinearLayout mLnStartTime;

    @BindView(R.id.ln_end_time)
    LinearLayout mLnEndTime;

    /**
     * Start and end are epoch milliseconds and are copied into the date and time labels whenever
     * they change. The picker can set the end before the start, and that case is rejected only on
     * submit.
     */
    private long mStartTime;
    private long mEndTime;
    /**
     * Reminder instant. It is recomputed from the start time and the reminder label text before
     * the reminder screen opens and again on submit, so a later change of start does not leave it
     * stale.
     */
    private long mRemindTime;

    private int mAccountType = 1;      //账号类型，为1时隐藏类型切换
    private boolean isNewSchedule = false;//新建类型（新建日程，新建会议）

    //邀请的参会人ID
    private List<String> inviteList = new ArrayList<>();

    /**
     * Runs the delayed finish calls; onDestroy removes everything still queued on it, so a pending
     * finish does not fire after destruction.
     */
    private Handler mHandler = new Handler();
    private Disposable mDisposable;
    private List<ContactBean.UserListBean> mContactRecentList;

    /**
     * The timestamp is combined with the current time of day in initViews, so a caller passing the
     * start of a day gets that day at the present clock time, rounded up to the hour.
     */
    public static void start(Context ctx, long startTime) {
        Intent starter = new Intent(ctx, AddNewScheduleActivity.class);
        starter.putExtra(EXTRA_START_TIMESTAMP, startTime);
        ctx.startActivity(starter);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_schedule_add_new;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initViews();
    }

    //初始化数据资源
    private void initViews() {
        //默认新建日程
        switchToSchedule();
        // Account type 1 hides the schedule/meeting toggle, leaving the screen in the schedule
        // mode set just above. The same value is sent as the user type of a schedule request.
        mAccountType = SPUtil.getInt("USER_TYPE", 1);
        if (mAccountType == 1) {
            mRlSelectType.setVisibility(View.GONE);
        }
        // Finish starts greyed and unclickable because the title is empty; the text watcher below
        // turns it on and off.
        mTvFinish.setTextColor(getResources().getColor(R.color.gray_4D0F1C33));
        mTvFinish.setClickable(false);
        mStartTime = getIntent().getLongExtra(EXTRA_START_TIMESTAMP, 0);
        long currentTime = System.currentTimeMillis();
        // Adds the current hour, minute and second of now to the passed timestamp; the
        // milliseconds of now are not added. For example, a passed 00:00 of some day with the
        // clock at 14:23:10 gives 14:23:10 on that day, which the next step rounds to 15:00.
        mStartTime = mStartTime + Long.parseLong(DateUtil.getm(currentTime)) * 60 * 1000 + Long.parseLong(DateUtil.getH(currentTime)) * 60 * 60 * 1000
                + Long.parseLong(DateUtil.gets(currentTime)) * 1000;
        // Rounds up to the next full hour by adding the time left in the hour. For example,
        // 14:23:10 gets 36 minutes 50 seconds added and becomes 15:00.
        if (mStartTime % (60 * 60 * 1000) != 0) {
            long deltaTime = (60 - Integer.parseInt(DateUtil.getm(mStartTime))) * 60 * 1000 - Long.parseLong(DateUtil.gets(mStartTime)) * 1000;
            mStartTime = mStartTime + deltaTime;
        }
        // Default length is one hour, so a 15:00 start ends at 16:00, and a 23:00 start ends at
        // 00:00 with the next day's date in the end label.
        mEndTime = mStartTime + 60 * 60 * 1000;
        //默认提前15分钟提醒
        mRemindTime = mStartTime - 15 * 60 * 1000;
        mTvStartDate.setText(DateUtil.getYearMonthDay(mStartTime));
        mTvStartTime.setText(DateUtil.getHM(mStartTime));
        mTvEndDate.setText(DateUtil.getYearMonthDay(mEndTime));
        mTvEndTime.setText(DateUtil.getHM(mEndTime));

        mInputContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty title restores the hint of the current mode and disables finish again,
                // so a title that was typed and then cleared cannot be submitted.
                if (TextUtils.isEmpty(s)) {
                    if (isNewSchedule) {
                        setScheduleHint();
                    } else {
                        setMeetingHint();
                    }
                    mTvFinish.setTextColor(getResources().getColor(R.color.gray_4D0F1C33));
                    mTvFinish.setClickable(false);
                } else {
                    // The tip shows only when the length is exactly 50. It fires as the text
                    // reaches that length, not on later changes and not when a paste jumps past
                    // 50.
                    if (s.length() == 50) {
                        ToastUtil.showLongToast(getString(R.string.msedu_over_input_tip));
                    }
                    mTvFinish.setTextColor(getResources().getColor(R.color.blue_1866F5));
                    mTvFinish.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @OnClick({R.id.tv_new_schedule, R.id.tv_new_meeting, R.id.tv_cancel, R.id.tv_finish,
            R.id.rl_meeting_address, R.id.rl_meeting_people, R.id.ln_start_time, R.id.ln_end_time, R.id.rl_notice_time})
    public void onViewClicked(View v) {
        // Each tap either switches mode, closes, submits, or opens a picker whose result flows
        // back through onActivityResult, onResume or the dialog callback.
        switch (v.getId()) {
            case R.id.tv_new_schedule:
                switchToSchedule();
                break;
            case R.id.tv_new_meeting:
                switchToMeeting();
                break;
            case R.id.tv_cancel:
                hideSoftInput(mInputContent);
                // Finishing is posted on mHandler 80 ms after the keyboard hide request; onDestroy
                // clears that queue.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 80);
                break;
            case R.id.tv_finish:
                addNewScheduleOrMetting();
                break;
            case R.id.rl_meeting_address:
                Intent intent = new Intent(AddNewScheduleActivity.this, MeetingAddressActivity.class);
                // The current address text is passed so the address screen can show it; the chosen
                // name and ID come back under CODE_REQUEST_ADDRESS.
                intent.putExtra("meeting_address", "" + mTvMeetingAddress.getText());
                startActivityForResult(intent, CODE_REQUEST_ADDRESS);
                break;
            case R.id.rl_meeting_people:
                // Started without a request code. Selections are written to the shared
                // Constants.mSelectedContactList and picked up by onResume when this screen
                // returns to the front.
                startActivity(SelectedMeetingPartnerActivity.getIntent(this,null));
                break;
            //开始时间
            case R.id.ln_start_time:
                openDialog(getResources().getString(R.string.msedu_place_start_time), true, mStartTime);
                break;
            //结束时间
            case R.id.ln_end_time:
                openDialog(getResources().getString(R.string.msedu_place_end_time), false, mEndTime);
                break;
            //提醒时间
            case R.id.rl_notice_time:
                // Recomputes the reminder from the current start and the label, so the reminder
                // screen opens relative to the start now shown. The chosen label returns under
                // CODE_REQUEST_REMAIN_TIME.
                mRemindTime = TimeUtil.getRemindTime(mStartTime, mTvNoticeTime.getText().toString());
                startActivityForResult(RemindTimeActivity.getIntent(AddNewScheduleActivity.this,
                       mStartTime, mRemindTime, false, false, "0"), CODE_REQUEST_REMAIN_TIME);
                break;
            default:
                break;
        }
    }

    /**
     * 使用时间滚动选择器，获取时间
     */
    private void openDialog(String text, boolean isStartTime, long time) {
        // Builds the three wheel columns: one label per day from DateUtil.getOneYearData, 24 hour
        // labels and 60 minute labels.
        List<DayBean> list = DateUtil.getOneYearData();
        List<String> dayList = new ArrayList<>();
        List<String> hourList = new ArrayList<>();
        List<String> minisList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // The first day is labelled today. Later days keep the part of the date text before
            // the first comma in English, or the part after the year marker otherwise, followed by
            // the weekday.
            if (i == 0) {
                dayList.add(getResources().getString(R.string.msedu_today_text));
            } else {
                String date = list.get(i).getDate();
                if (LanguageUtil.isEnglish()) {
                    dayList.add(date.substring(0, date.indexOf(",")) + " " + list.get(i).getWeek());
                } else {
                    dayList.add(date.substring(date.indexOf(getString(R.string.msedu_year_text)) + 1, date.length()) + " " + list.get(i).getWeek());
                }
            }
        }
        for (int i = 0; i < 24; i++) {
            // Values below 10 get a leading zero, so hour 7 becomes 07 plus the hour suffix and
            // minute 5 becomes 05.
            if (i < 10) {
                hourList.add("0" + i + getString(R.string.msedu_wheel_hour_text));
            } else {
                hourList.add("" + i + getString(R.string.msedu_wheel_hour_text));
            }
        }
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minisList.add("0" + i);
            } else {
                minisList.add("" + i);
            }
        }
        // Preselects the day whose midnight equals the midnight of the given time. If no listed
        // day matches, selectDay stays 0 and the wheel opens on today.
        int selectDay = 0;
        long clickDayFormat = DateUtil.getTime(
                DateUtils.getTimeFormat(time, "yyyy") + "-" + DateUtil.getMounthDayFormat(time) + " " + "00:00");
        for (int i = 0; i < list.size(); i++) {
            long listDayFormat = DateUtil.getTime(list.get(i).getDate() + " " + "00:00");
            if (clickDayFormat == listDayFormat) {
                selectDay = i;
                break;
            }
        }
        // Hour and minute wheels open on the hour and minute of the given time, used directly as
        // indexes since both lists start at 0.
        int selectHour = Integer.parseInt(DateUtil.getH(time));
        int selectMins = Integer.parseInt(DateUtil.getm(time));
        DialogUtils.showWheelTimePickerDialog(AddNewScheduleActivity.this, isStartTime, isNewSchedule, text, dayList, hourList,
                minisList, selectDay, selectHour, selectMins, new IWheelTimePickerCallback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onSure(long timeStamp) {
                        // Picking a new start moves the end to one hour after it and discards any
                        // end chosen earlier. Picking an end changes only the end, which may then
                        // lie before the start.
                        if (isStartTime) {
                            mStartTime = timeStamp;
                            mEndTime = mStartTime + 60 * 60 * 1000;
                            mTvStartDate.setText(DateUtil.getYearMonthDay(mStartTime));
                            mTvStartTime.setText(DateUtil.getHM(mStartTime));
                            mTvEndDate.setText(DateUtil.getYearMonthDay(mEndTime));
                            mTvEndTime.setText(DateUtil.getHM(mEndTime));
                        } else {
                            mEndTime = timeStamp;
                            mTvEndDate.setText(DateUtil.getYearMonthDay(mEndTime));
                            mTvEndTime.setText(DateUtil.getHM(mEndTime));
                        }
                    }
                });
    }


    @Override
    protected void onResume() {
        super.onResume();
        //判断已有联系人
        if (Constants.mSelectedContactList != null && Constants.mSelectedContactList.size() != 0) {
            inviteList.clear();
            for (int i = 0; i < Constants.mSelectedContactList.size(); i++) {
                if (Constants.mSelectedContactList.get(i).isSelected()
                        && !TextUtils.isEmpty(Constants.mSelectedContactList.get(i).getUserId())) {
                    inviteList.add(Constants.mSelectedContactList.get(i).getUserId());
                }
            }
            if (inviteList.size() == 0)
                mTvMeetingPeople.setText(R.string.msedu_invite_text);
            else
                mTvMeetingPeople.setText(inviteList.size() + getString(R.string.msedu_people_join_in_text));
        } else {
            mTvMeetingPeople.setText(R.string.msedu_invite_text);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending delayed finish and empties the three shared contact lists, so the next
        // use of the contact screens starts with no selection.
        mHandler.removeCallbacksAndMessages(null);
        Constants.mSelectedContactList.clear();
        Constants.mOrganContactList.clear();
        Constants.mRecentContactList.clear();
        super.onDestroy();
    }

    /**
     * 选择会议地点及提醒时间的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled picker, leave the fields unchanged.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case CODE_REQUEST_ADDRESS:
                    if (null != data.getExtras()) {
                        String address = data.getExtras().getString("meeting_address");
                        String addressId = data.getExtras().getString("meeting_address_id");
                        // The address ID goes into the view tag. The submit path treats a non-null
                        // tag as the sign that an address was chosen and sends the tag's text as
                        // the address.
                        mTvMeetingAddress.setTag(addressId);
                        mTvMeetingAddress.setText(address);
                    }
                    break;
                case CODE_REQUEST_REMAIN_TIME:
                    // This case falls through to the next one, which only breaks.
                    mTvNoticeTime.setText(data.getStringExtra("remind_time_tip"));
                case CODE_REQUEST_MEETING_PEOPLE:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 切换到新建日程的状态
     */
    private void switchToSchedule() {
        // The flag is set before the early return, so it matches the mode even when the tab is
        // already selected.
        isNewSchedule = true;
        //已选中状态不再切换设置
        if (mTvNewSchedule.isSelected()) {
            return;
        }
        mTvNewSchedule.setSelected(true);
        mTvNewMeeting.setSelected(false);
        mTvNewSchedule.setTextColor(getResources().getColor(R.color.white));
        mTvNewMeeting.setTextColor(getResources().getColor(R.color.black_FF0F1C33));
        setScheduleHint();
        // Meeting-only rows are hidden, but their values stay and are used again if the user
        // switches back to meeting mode.
        mRlMeetingAddress.setVisibility(View.GONE);
        mRlMeetingPeople.setVisibility(View.GONE);
        mDivider0.setVisibility(View.GONE);
        mTvTitle.setText(R.string.msedu_schedule_add_title);
    }

    /**
     * 切换到预定会议的状态
     */
    private void switchToMeeting() {
        // Works like switchToSchedule: the flag is set first, then the meeting-only rows, hint and
        // title are shown.
        isNewSchedule = false;
        if (mTvNewMeeting.isSelected()) {
            return;
        }
        mTvNewMeeting.setSelected(true);
        mTvNewSchedule.setSelected(false);
        mTvNewMeeting.setTextColor(getResources().getColor(R.color.white));
        mTvNewSchedule.setTextColor(getResources().getColor(R.color.black_FF0F1C33));
        setMeetingHint();
        mRlMeetingAddress.setVisibility(View.VISIBLE);
        mRlMeetingPeople.setVisibility(View.VISIBLE);
        mDivider0.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.msedu_booking_meeting_text);
    }

    /**
     * 显示新建日程输入提示
     */
    public void setScheduleHint() {
        // The hint is replaced only while the input is empty, the only time it is visible.
        if (TextUtils.isEmpty(mInputContent.getText())) {
            String lableStr = getResources().getString(R.string.msedu_schedule_content);
            mInputContent.setHint(lableStr);
        }
    }

    /**
     * 显示新建会议输入提示
     */
    public void setMeetingHint() {
        if (TextUtils.isEmpty(mInputContent.getText())) {
            String lableStr = getString(R.string.msedu_meeting_theme);
            mInputContent.setHint(lableStr);
        }
    }

    /**
     * 完成按钮提交事件
     */
    private void addNewScheduleOrMetting() {

        // A start after the end is rejected; equal start and end pass.
        if (mStartTime > mEndTime) {
            ToastUtil.showLongToast(getString(R.string.msedu_add_unnormal_time_select_tip));
            return;
        }
        // The reminder is recomputed from the label at submit time, so it follows the current
        // start rather than the start at the time the label was picked.
        mRemindTime = TimeUtil.getRemindTime(mStartTime, mTvNoticeTime.getText().toString());
        Log.e("1231312", mStartTime + "---" + mTvNoticeTime.getText().toString());
        if (isNewSchedule) {
            ScheduleAddRequest addRequest = new ScheduleAddRequest();
            addRequest.setTitle(mInputContent.getText().toString());
            addRequest.setStartTime(mStartTime);
            addRequest.setEndTime(mEndTime);
            // Only the hour and minute of the reminder are sent, and its date part is dropped. No
            // reminder (0) sends no time.
            addRequest.setRemindTime(mRemindTime == 0 ? null : DateUtils.getTimeFormat(mRemindTime, "HH:mm"));
            // Account type read in initViews.
            addRequest.setUserType(mAccountType);
            //新建日程
            mDisposable = RetrofitUtil.getInstance()
                    .addNewSchedule(addRequest, new SimpleObserver<ScheduleAddBean>(AddNewScheduleActivity.this, true) {
                        @Override
                        protected void onSuccess(ScheduleAddBean data) throws Exception {
                            ToastUtil.showLongToast(getString(R.string.msedu_schedule_add_success));
                            EventBus.getDefault().post(new ScheduleUpdateEvent());
                            hideSoftInput(mInputContent);
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 80);
                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            ToastUtil.showLongToast(getResources().getString(R.string.msedu_request_error_text));
                        }

                        @Override
                        protected void onCodeError(int code, String message) throws Exception {
                            ToastUtil.showLongToast(message);
                        }
                    });
            addDisposable(mDisposable);
        } else {
            //未选择会议地点时不提交
            if (mTvMeetingAddress.getTag() == null) {
                ToastUtil.showShortToast(getString(R.string.msedu_add_meeting_empty_address));
                return;
            }
            // The current user is added as an attendee on each meeting submit. Because inviteList
            // keeps earlier additions, repeated submits after a failure add it again, and
            // removeMultiData drops the copies.
            inviteList.add(SPUtil.getString("USER_ID"));
            removeMultiData(inviteList);
            //新建会议
            MeetingAddRequest addMeetingRequest = new MeetingAddRequest();
            addMeetingRequest.setBookTitle(mInputContent.getText().toString());
            addMeetingRequest.setAddress(mTvMeetingAddress.getTag().toString());
            addMeetingRequest.setStartTime(mStartTime);
            addMeetingRequest.setEndTime(mEndTime);
            addMeetingRequest.setRemindTime(mRemindTime == 0 ? null : DateUtils.getTimeFormat(mRemindTime, "HH:mm"));
            List<MeetingAddRequest.UuserId> uuserIdList = new ArrayList<>();
            for (String userId : inviteList) {
                // Each attendee gets flag 1 when its ID equals the current user's ID and 0
                // otherwise, so the current user's entry carries 1.
                uuserIdList.add(new MeetingAddRequest.UuserId(userId, userId.equals(SPUtil.getString("USER_ID")) ? 1 : 0));
            }
            addMeetingRequest.setAttendeeIds(uuserIdList);

            mDisposable = RetrofitUtil.getInstance()
                    .addNewMeeting(addMeetingRequest, new SimpleObserver<String>(AddNewScheduleActivity.this, true) {
                        // Same flow as the schedule success path, with the meeting success
                        // message.
                        @Override
                        protected void onSuccess(String data) throws Exception {
                            ToastUtil.showLongToast(getString(R.string.msedu_meeting_add_success));
                            EventBus.getDefault().post(new ScheduleUpdateEvent());
                            hideSoftInput(mInputContent);
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 80);
                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            ToastUtil.showLongToast(getResources().getString(R.string.msedu_request_error_text));
                        }

                        @Override
                        protected void onCodeError(int code, String message) throws Exception {
                            ToastUtil.showLongToast(message);
                        }
                    });
            addDisposable(mDisposable);
        }
    }


    //会议参数去重
    private void removeMultiData(List<String> inviteList) {
        // The TreeSet keeps one copy of each ID in ascending string order, and the reverse leaves
        // them descending, so the original order is lost. For example, [b, a, b] becomes {a, b} in
        // the set and [b, a] in the list.
        Set<String> set = new TreeSet<>((o1, o2) -> o1.compareTo(o2));
        set.addAll(inviteList);
        inviteList.clear();
        inviteList.addAll(new ArrayList<>(set));
        Collections.reverse(inviteList);
    }


}
