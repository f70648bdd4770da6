/*
 * Edits an existing meeting that arrives as a MeetingBean extra: it fills the form from that bean,
 * lets the user change times through a wheel dialog, change the address and reminder through other
 * activities that return results, and change attendees through a screen that shares the static
 * Constants.mSelectedContactList. initIntent seeds that shared list with the meeting's attendees,
 * onResume rebuilds inviteList from it each time the screen returns, and onDestroy empties it. On
 * finish, requestData checks the input, builds a ModifyMeetingRequest from the fields, sends it,
 * and on success posts two EventBus events and closes.
 */
package com.aldemex.msedu.ui.activity.schedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import com.aldemex.msedu.constants.Constants;
import com.aldemex.msedu.model.bean.event.ModifyMeetingEvent;
import com.aldemex.msedu.model.bean.event.ScheduleUpdateEvent;
import com.aldemex.msedu.model.bean.request.MeetingRequest;
import com.aldemex.msedu.model.bean.request.ModifyMeetingRequest;
import com.aldemex.msedu.model.bean.response.ContactBean.UserListBean;
import com.aldemex.msedu.model.bean.response.DayBean;
import com.aldemex.msedu.model.bean.response.MeetingBean;
import com.aldemex.msedu.model.bean.response.MeetingPartnerBean;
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
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChangeMeetingActivity extends BaseActivity {

    /**
     * Intent key under which start() stores the MeetingBean and initIntent reads it back.
     */
    private static final String EXTRA_DATA="EXTRA_DATA";
    /**
     * Request codes that let onActivityResult tell the address result from the reminder result.
     */
    private static final int CODE_REQUEST_ADDRESS = 0x10;
    private static final int CODE_REQUEST_REMAIN_TIME = 0x12;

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
    @BindView(R.id.tv_end_date)
    TextView mTvEndDate;
    @BindView(R.id.tv_end_time)
    TextView mTvEndTime;
    @BindView(R.id.tv_meeting_address)
    TextView mTvMeetingAddress;
    @BindView(R.id.tv_meeting_people)
    TextView mTvMeetingPeople;
    @BindView(R.id.tv_notice_time)
    TextView mTvNoticeTime;
    @BindView(R.id.ln_start_time)
    LinearLayout mLnStartTime;
    @BindView(R.id.ln_end_time)
    LinearLayout mLnEndTime;
    @BindView(R.id.rl_meeting_address)
    RelativeLayout mRlMeetingAddress;
    @BindView(R.id.rl_meeting_people)
    RelativeLayout mRlMeetingPeople;
    @BindView(R.id.rl_notice_time)
    RelativeLayout mRlNoticeTime;

    /**
     * Epoch milliseconds; setData and the picker show them, and requestData sends them unchanged.
     */
    private long mStartTime;
    private long mEndTime;
    /**
     * Recomputed from the reminder label before it is sent or passed on, so the label holds the
     * current choice rather than this field.
     */
    private long mRemindTime;
    /**
     * Only written by getMeetingPartnerData's success callback.
     */
    private MeetingPartnerBean mMeetingPartnerBean;
    private MeetingBean mMeetingBean;
    /**
     * User ids sent as attendees; onResume refills it and requestData appends the current user if
     * absent.
     */
    private List<String> inviteList = new ArrayList<>();

    private String mContent;
    /**
     * Id of the chosen space; requestData sends this id, not the shown address text, as the
     * address.
     */
    private String spaceId;//空间地址
    private Disposable mDisposable;
    private String mMeetingId;

    /**
     * The bean is read back with getSerializableExtra and cast, so it must travel as a
     * Serializable extra.
     */
    public static void start(Context context, MeetingBean bean){
        Intent intent = new Intent(context, ChangeMeetingActivity.class);
        intent.putExtra(EXTRA_DATA, bean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_schedule_meeting_change;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // initIntent must run first, because setData reads mMeetingBean, which initIntent assigns.
        initIntent();
        setData();
        mEtInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The tip shows only when the length is exactly 50; at 49 or 51 characters nothing
                // is shown.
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
     * Looks up the partners of this meeting by its main id and keeps the response in
     * mMeetingPartnerBean; a failure only shows a toast.
     */
    public void getMeetingPartnerData() {
        MeetingRequest meetingRequest = new MeetingRequest();
        meetingRequest.setMainId(mMeetingBean.getMainId());
        mDisposable = RetrofitUtil.getInstance().getMeetingPartner(meetingRequest, new SimpleObserver<MeetingPartnerBean>(this, true) {
            @Override
            protected void onSuccess(MeetingPartnerBean meetingPartnerBean) throws Exception {
                mMeetingPartnerBean  = meetingPartnerBean;
            }

            @Override
            protected void onFailure(Throwable e, boolean netWork) throws Exception {
                ToastUtil.showLongToast(ChangeMeetingActivity.this.getResources().getString(R.string.msedu_request_error_text));
            }
        });

        addDisposable(mDisposable);
    }

    private void setData() {
        // Fills every field from the bean; the people label reads "join/total" followed by the
        // confirm-join text, and the reminder label comes from the start time and stored remind
        // time.
        mEtInput.setText(mMeetingBean.getTheme());
        //开始时间
        mTvStartDate.setText(DateUtil.getYearMonthDay(mMeetingBean.getStartTime()));
        mTvStartTime.setText(DateUtil.getHM(mMeetingBean.getStartTime()));
        //结束时间
        mTvEndDate.setText(DateUtil.getYearMonthDay(mMeetingBean.getEndTime()));
        mTvEndTime.setText(DateUtil.getHM(mMeetingBean.getEndTime()));
        //地址
        mTvMeetingAddress.setText(mMeetingBean.getAddress());
        //参与人
        mTvMeetingPeople.setText(mMeetingBean.getJoin() + "/" + mMeetingBean.getTotal() + getString(R.string.msedu_make_sure_to_join));
        //提醒
        mTvNoticeTime.setText(TimeUtil.getScheduleRemindTime(mMeetingBean.getStartTime(), mMeetingBean.getRemindTime()));
    }

    private void initIntent() {
        if (getIntent() == null){
            return;
        }
        // Seeds the edit state from the bean; mMeetingId and spaceId are what requestData later
        // sends as the meeting and address ids.
        mMeetingBean = (MeetingBean) getIntent().getSerializableExtra(EXTRA_DATA);
        mStartTime = mMeetingBean.getStartTime();
        mEndTime = mMeetingBean.getEndTime();
        mRemindTime = mMeetingBean.getRemindTime();
        mContent=mMeetingBean.getTheme();
        spaceId = mMeetingBean.getSpaceId();
        mMeetingId = mMeetingBean.getMainId();
        // Each existing attendee enters the shared selection list already selected, so the partner
        // screen opens with them checked.
        if (mMeetingBean.getAttends() != null && mMeetingBean.getAttends().size() > 0) {
            for (MeetingBean.Attens attens : mMeetingBean.getAttends()) {
                UserListBean person = new UserListBean(false, "");
                person.setUserName(attens.getUserName());
                // The current user, matched against the stored USER_ID, is flagged unable, which
                // makes onResume leave them out of inviteList.
                person.setUnable(attens.getUserId().equals(SPUtil.getString("USER_ID")));
                person.setSelected(true);
                person.setUserId(attens.getUserId());
                person.setOrganName(attens.getOrgName());
                // The list is added to, never cleared, here; onDestroy's clear stops attendees
                // repeating the next time this screen opens.
                Constants.mSelectedContactList.add(person);
            }
        }
        for (UserListBean userList : Constants.mSelectedContactList) {
            Log.e("ddddddddddd", userList.getUserName());
        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_finish, R.id.ln_start_time, R.id.ln_end_time, R.id.rl_meeting_address, R.id.rl_meeting_people, R.id.rl_notice_time})
    public void onViewClicked(View view) {
        // Time rows open the wheel picker on the current value; address and reminder expect a
        // result; attendees come back through the shared list.
        switch (view.getId()) {
            case R.id.ln_end_time://结束时间
                openDialog(getResources().getString(R.string.msedu_place_end_time), false, mEndTime);
                break;
            case R.id.ln_start_time://开始时间
                openDialog(getResources().getString(R.string.msedu_place_start_time), true, mStartTime);
                break;
            case R.id.rl_meeting_address://地点
                Intent intentAddress = new Intent(this, MeetingAddressActivity.class);
                intentAddress.putExtra("meeting_address", mTvMeetingAddress.getText() + "");
                startActivityForResult(intentAddress, CODE_REQUEST_ADDRESS);
                break;
            case R.id.rl_meeting_people://修改联系人
                if (mMeetingBean == null) {
                    return;
                }
                // Started without a result code; the chosen attendees return through
                // Constants.mSelectedContactList, read in onResume.
                startActivity(SelectedMeetingPartnerActivity.getIntent(this, mMeetingId));
                break;
            case R.id.rl_notice_time://提醒时间
                // The reminder label is turned back into a time against the current start, so the
                // reminder screen opens on what is shown.
                mRemindTime = TimeUtil.getRemindTime(mStartTime, mTvNoticeTime.getText().toString());
                Intent intentRemindTime = RemindTimeActivity.getIntent(this, mStartTime, mRemindTime, false, false ,"0");
                startActivityForResult(intentRemindTime, CODE_REQUEST_REMAIN_TIME);
                break;
            case R.id.tv_cancel://取消
                finish();
                break;
            case R.id.tv_finish://完成
                requestData();
                break;
            default:
                break;
        }
    }

    private void requestData() {

        // Blank titles are refused before any request is built.
        if (TextUtils.isEmpty(mEtInput.getText())) {
            ToastUtil.showLongToast(getString(R.string.msedu_input_empty_tip));
            return;
        }
        // Only a start after the end is refused; equal start and end times pass.
        if (mStartTime > mEndTime) {
            ToastUtil.showLongToast(getString(R.string.msedu_add_unnormal_time_select_tip));
            return;
        }
        // Added once, after the ids onResume collected.
        if (!inviteList.contains(SPUtil.getString("USER_ID"))) {
            inviteList.add(SPUtil.getString("USER_ID"));
        }
        // Taken from the label, which onActivityResult may have changed since the screen opened.
        mRemindTime = TimeUtil.getRemindTime(mStartTime, mTvNoticeTime.getText().toString());

        ModifyMeetingRequest bean = new ModifyMeetingRequest();
        bean.setMainId(mMeetingId);
        bean.setBookTitle(mEtInput.getText().toString());
        bean.setAddress(spaceId);
        bean.setStartTime(mStartTime);
        bean.setEndTime(mEndTime);
        // Zero sends null, meaning no reminder; any other value is sent only as its "HH:mm" text.
        bean.setRemindTime(mRemindTime == 0 ? null : DateUtils.getTimeFormat(mRemindTime, "HH:mm"));


        List<ModifyMeetingRequest.UuserId> uuserIdList = new ArrayList<>();
        for (String userId : inviteList) {
            // Flag 1 marks the current user and 0 everyone else, e.g. inviteList [a, me] gives (a,
            // 0) and (me, 1).
            uuserIdList.add(new ModifyMeetingRequest.UuserId(userId, userId.equals(SPUtil.getString("USER_ID"))?1:0));
        }
        bean.setAttendeeIds(uuserIdList);

        // mDisposable is replaced each time and handed to addDisposable.
        mDisposable = RetrofitUtil.getInstance().modifyMeeting(bean, new SimpleObserver<Object>(this, true) {
            @Override
            protected void onSuccess(Object o) throws Exception {
                // Both events go out before finish, so listening screens can refresh the schedule
                // and meeting.
                EventBus.getDefault().post(new ModifyMeetingEvent());
                EventBus.getDefault().post(new ScheduleUpdateEvent());
                ChangeMeetingActivity.this.finish();
            }

            @Override
            protected void onCodeError(int responseCode, String msg) throws Exception {
                // A response carrying an error code shows the server's message; transport failures
                // use the generic error text below.
                ToastUtil.showLongToast(msg);
            }

            @Override
            protected void onFailure(Throwable e, boolean netWork) throws Exception {
                ToastUtil.showLongToast(ChangeMeetingActivity.this.getResources().getString(R.string.msedu_request_error_text));
            }
        });

        addDisposable(mDisposable);
    }

    private void openDialog(String title, final boolean isStartTime, long time) {
        //时间日期数据
        List<DayBean> dateList = DateUtil.getOneYearData();
        // Labels parallel to dateList: entry 0 becomes the today text, the rest a shortened date
        // plus weekday.
        List<String> days = new ArrayList<>();

        //封装时间日期数据
        for (int index = 0; index < dateList.size(); index++) {
            if (index == 0) {
                days.add(getResources().getString(R.string.msedu_today_text));
            } else {
                String dateTime = dateList.get(index).getDate();
                String subS;
                // English dates keep the text before the first comma; otherwise the text after the
                // year marker, dropping the last character.
                if (LanguageUtil.isEnglish()) {
                    subS = dateTime.substring(0, dateTime.indexOf(","));
                    days.add(subS + " " + dateList.get(index).getWeek());
                } else {
                    subS = dateTime.substring(dateTime.indexOf(getString(R.string.msedu_year_text)) + 1, dateTime.length() - 1);
                    days.add(subS + " " + dateList.get(index).getWeek());
                }
            }
        }

        //获取24小时时间数据
        List<String> hourList = new ArrayList<>();
        for (int index = 0; index < 24; index++) {
            // Two-digit hours plus the hour suffix, so index 5 gives "05" followed by the suffix
            // and index 14 gives "14" followed by it.
            hourList.add((index < 10 ? ("0" + index) : index) + getString(R.string.msedu_wheel_hour_text));
        }

        //获取60分钟时间数据
        List<String> minuteList = new ArrayList<>();
        for (int index = 0; index < 60; index++) {
            // Minutes 0 to 59 as two-digit strings, "00" to "59".
            minuteList.add((index < 10 ? ("0" + index) : index) + "");
        }
        // Month and day are taken from the time, with the year the time falls in.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Midnight of the day that time falls on, the value each candidate date is compared with.
        long d = DateUtil.getTime(calendar.get(Calendar.YEAR) + "-" + DateUtil.getMounthDayFormat(time) + " 00:00");
        int indexTem;
        // Linear search for the dateList entry whose midnight equals d; the loop index left on a
        // break is the day to preselect.
        for (indexTem = 0; indexTem < dateList.size(); indexTem++) {
            long d1 = DateUtil.getTime(dateList.get(indexTem).getDate() + " 00:00");
            if (d == d1) {
                break;
            }
        }
        //未找到对应日期时默认选中第一项
        if (indexTem >= dateList.size()) {
            indexTem = 0;
        }
        // The wheel opens on the found day and the hour and minute of time, parsed as ints, so
        // those helpers must return numeric text.
        DialogUtils.showWheelTimePickerDialog(this, isStartTime, false,
                title, days, hourList, minuteList, indexTem,
                Integer.parseInt(DateUtil.getH(time)), Integer.parseInt(DateUtil.getm(time)),
                new IWheelTimePickerCallback() {

                    @Override
                    public void onSure(long time) {
                        if (isStartTime) {
                            // 设置开始时间
                            mStartTime = time;
                            // Picking a start always overwrites the end with start + 1 hour,
                            // dropping any end chosen before; the end must be picked after the
                            // start.
                            mEndTime = mStartTime + 60 * 60 * 1000L;
                            mTvStartDate.setText(DateUtil.getYearMonthDay(mStartTime));
                            mTvStartTime.setText(DateUtil.getHM(mStartTime));
                            mTvEndDate.setText(DateUtil.getYearMonthDay(mEndTime));
                            mTvEndTime.setText(DateUtil.getHM(mEndTime));

                        } else {
                            // 设置结束时间
                            mEndTime = time;
                            // No order check here; an end before the start is caught only when
                            // requestData runs.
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
    protected void onResume() {
        super.onResume();
        // With no shared selection, inviteList and the people label are left as they are.
        if (Constants.mSelectedContactList == null || Constants.mSelectedContactList.size() == 0){
            return;
        }
        // Rebuilt from scratch on every resume so it mirrors the latest selection without
        // duplicates.
        inviteList.clear();
        for (int i = 0; i < Constants.mSelectedContactList.size(); i++) {
            // Only selected, non-unable entries become invitees, which leaves out the current user
            // flagged in initIntent.
            if (Constants.mSelectedContactList.get(i).isSelected() && !Constants.mSelectedContactList.get(i).isUnable()){

                inviteList.add(Constants.mSelectedContactList.get(i).getUserId());
            }
        }
        mTvMeetingPeople.setText(mMeetingBean.getJoin() + "/" + (mMeetingBean.getTotal() + inviteList.size() - 1) + this.getResources().getString(R.string.msedu_make_sure_to_join));

        // The shown total counts entries that are either selected or unable, e.g. the user plus
        // two selected others gives "join/3".
        if (Constants.mSelectedContactList.size() > 0) {
            List<UserListBean> list = new ArrayList<>();
            for (UserListBean userList : Constants.mSelectedContactList) {
                if (userList.isUnable() || userList.isSelected()) {
                    list.add(userList);
                }
            }
            mTvMeetingPeople.setText(mMeetingBean.getJoin() + "/" + list.size() + this.getResources().getString(R.string.msedu_make_sure_to_join));
        } else {
            mTvMeetingPeople.setText(mMeetingBean.getJoin() + "/" + (mMeetingBean.getTotal() + inviteList.size()) + this.getResources().getString(R.string.msedu_make_sure_to_join));
        }
    }

    @Override
    protected void onDestroy() {
        // Empties the static selection shared with the partner screen so the next meeting edited
        // starts from its own attendees.
        Constants.mSelectedContactList.clear();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, leaving the address, spaceId and reminder label
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CODE_REQUEST_ADDRESS:
                    //会议室地址
                    if (data.getExtras() != null) {
                        String address = data.getExtras().getString("meeting_address");
                        // The id goes into spaceId for the request while only the name is shown.
                        spaceId = data.getExtras().getString("meeting_address_id");
                        mTvMeetingAddress.setText(address);
                    }

                    break;
                case CODE_REQUEST_REMAIN_TIME:
                    //设置返回的时间
                    String remainTime = data.getStringExtra("remind_time_tip");
                    // Only the label is updated; requestData converts this text back into a time.
                    mTvNoticeTime.setText(remainTime);
                    break;
                default:
                    break;

            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

}
