/*
 * Shows one meeting's detail, fetched by the id taken from the launching Intent, and lets the
 * current user act on it. getData loads the meeting into mMeetingBean and setData renders it,
 * deciding host or invitee by finding the stored USER_ID among the attendees. A join or refusal,
 * or a cancel by the host, goes to the server and then posts ScheduleUpdateEvent so other schedule
 * screens can refresh. Edits made elsewhere come back as a ModifyMeetingEvent that triggers a
 * reload, while a new reminder time comes back through onActivityResult and is applied locally.
 */
package com.aldemex.msedu.ui.activity.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aldemex.msedu.R;
import com.aldemex.msedu.callback.ICallback;
import com.aldemex.msedu.callback.IRefuseMeetingCallback;
import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.model.bean.event.ModifyMeetingEvent;
import com.aldemex.msedu.model.bean.event.ScheduleUpdateEvent;
import com.aldemex.msedu.model.bean.request.AttendMeetingRequest;
import com.aldemex.msedu.model.bean.request.MeetingDetailRequest;
import com.aldemex.msedu.model.bean.response.MeetingBean;
import com.aldemex.msedu.model.http2.api.RetrofitUtil;
import com.aldemex.msedu.model.http2.api.observer.SimpleObserver;
import com.aldemex.msedu.ui.adapter.schedule.MeetingDynamicAdapter;
import com.aldemex.msedu.utils.DateUtil;
import com.aldemex.msedu.utils.DialogUtils;
import com.aldemex.msedu.utils.SPUtil;
import com.aldemex.msedu.utils.TimeUtil;
import com.aldemex.msedu.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会议详情: the host may edit, cancel and change the reminder; an invitee joins or refuses.
 * The schedule list marks a new meeting read before opening it, so this screen does not.
 */
public class MeetingActivity extends BaseActivity {
    /** The same literal is put by JPushReceiver. */
    private static final String EXTRA_MEETING_ID = "meeting_id";
    /**
     * Tags the RemindTimeActivity launch so onActivityResult can tell its result apart from
     * others.
     */
    private static final int REQUEST_CODE_CHANGE_REMIND_TIME = 18;

    private TextView mTvContent;
    private TextView mTvTime;
    private TextView mTvAddress;
    private TextView mTvMeetingPeople;
    private TextView mTvNoticeTime;
    private TextView mTvJoin;
    private TextView mTvRefuse;
    private View mBtnMore;
    private View mRlNoticeTime;
    private View mLnReply;

    /**
     * Read once in init and sent as the detail request's id on every reload.
     */
    private String mMeetingId;
    /**
     * Stays null until the first successful getData, which is why the attendee and reminder row
     * handlers check it before use.
     */
    private MeetingBean mMeetingBean;
    /** The current user's own reply, as in MeetingBean.Attens. */
    private int mMyStatus;
    /**
     * The adapter holds this same list, so setData clears and refills it in place instead of
     * assigning a new one.
     */
    private List<MeetingBean.LogListBean> mLogList = new ArrayList<>();
    private MeetingDynamicAdapter mMeetingDynamicAdapter;

    public static Intent getIntent(Context context, String meetingId) {
        Intent intent = new Intent(context, MeetingActivity.class);
        intent.putExtra(EXTRA_MEETING_ID, meetingId);
        return intent;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_meeting;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Registered before the first load so that onEvent can receive a ModifyMeetingEvent posted
        // by the edit screen.
        EventBus.getDefault().register(this);
        mMeetingId = getIntent().getStringExtra(EXTRA_MEETING_ID);
        mTvContent = findViewById(R.id.tv_content);
        mTvTime = findViewById(R.id.tv_time);
        mTvAddress = findViewById(R.id.tv_address);
        mTvMeetingPeople = findViewById(R.id.tv_meeting_people);
        mTvNoticeTime = findViewById(R.id.tv_notice_time);
        mTvJoin = findViewById(R.id.tv_join);
        mTvRefuse = findViewById(R.id.tv_refuse);
        mBtnMore = findViewById(R.id.btn_more);
        mRlNoticeTime = findViewById(R.id.rl_notice_time);
        mLnReply = findViewById(R.id.ln_reply);
        RecyclerView rvDynamic = findViewById(R.id.rv_dynamic);
        rvDynamic.setLayoutManager(new LinearLayoutManager(this));
        // Turning off nested scrolling lets an enclosing scroll container move the log rows
        // together with the rest of the page.
        rvDynamic.setNestedScrollingEnabled(false);
        mMeetingDynamicAdapter = new MeetingDynamicAdapter(mLogList);
        rvDynamic.setAdapter(mMeetingDynamicAdapter);

        findViewById(R.id.btn_close).setOnClickListener(v -> finish());
        mBtnMore.setOnClickListener(v -> showModifyDialog());
        findViewById(R.id.rl_meeting_people).setOnClickListener(v -> {
            if (mMeetingBean != null && mMeetingBean.getAttends() != null) {
                startActivity(MeetingPartnerActivity.getIntent(this, mMeetingBean));
            }
        });
        mRlNoticeTime.setOnClickListener(v -> {
            if (mMeetingBean != null) {
                // Passes the start time, current reminder time and meeting main id; the chosen
                // value returns under REQUEST_CODE_CHANGE_REMIND_TIME.
                startActivityForResult(RemindTimeActivity.getIntent(this, mMeetingBean.getStartTime(),
                        mMeetingBean.getRemindTime(), true, false, mMeetingBean.getMainId()), REQUEST_CODE_CHANGE_REMIND_TIME);
            }
        });
        mTvJoin.setOnClickListener(v -> DialogUtils.showAskMeetingDialog(this, getString(R.string.msedu_join), new ICallback() {
            @Override
            public void onSure() {
                // Status 1 is the same value that setData reads back as "joined".
                reply(1, null);
            }

            @Override
            public void onCancel() {
            }
        }));
        mTvRefuse.setOnClickListener(v -> DialogUtils.showAskMeetingDialog(this, getString(R.string.msedu_meeting_refuse_join), new ICallback() {
            @Override
            public void onSure() {
                // Refusing takes two steps, a confirmation and then a reason dialog; the typed
                // reason travels with status -1.
                DialogUtils.showRefuseMeetingDialog(MeetingActivity.this, new IRefuseMeetingCallback() {
                    @Override
                    public void onSure(String rejectReason) {
                        reply(-1, rejectReason);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        }));
        getData();
    }

    private void getData() {
        MeetingDetailRequest request = new MeetingDetailRequest();
        request.setId(mMeetingId);
        // A null body leaves the screen unchanged. A transport failure shows the generic error
        // text, and a server code error shows the server's own message.
        addDisposable(RetrofitUtil.getInstance().getMeetingDetail(request, new SimpleObserver<MeetingBean>(this, true) {
            @Override
            protected void onSuccess(MeetingBean meetingBean) throws Exception {
                if (meetingBean != null) {
                    mMeetingBean = meetingBean;
                    setData();
                }
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                ToastUtil.showLongToast(getString(R.string.msedu_request_error_text));
            }

            @Override
            protected void onCodeError(int code, String msg) throws Exception {
                ToastUtil.showLongToast(msg);
            }
        }));
    }

    private void setData() {
        long start = mMeetingBean.getStartTime();
        long end = mMeetingBean.getEndTime();
        mTvContent.setText(mMeetingBean.getTheme());
        // Start and end on the same day are formatted together by TimeUtil; otherwise each end is
        // formatted separately and joined with "~".
        mTvTime.setText(TimeUtil.isSameDay(start, end) ? TimeUtil.getStringFromTime(start, end)
                : DateUtil.getMounthDayHM2(start) + "~" + DateUtil.getMounthDayHM2(end));
        mTvAddress.setText(mMeetingBean.getAddress());
        mTvMeetingPeople.setText(mMeetingBean.getJoin() + "/" + mMeetingBean.getTotal() + getString(R.string.msedu_make_sure_to_join));
        mTvNoticeTime.setText(TimeUtil.getScheduleRemindTime(start, mMeetingBean.getRemindTime()));
        // Replaces the log rows on every reload, so a second load never duplicates entries, and a
        // null log list leaves the list empty.
        mLogList.clear();
        if (mMeetingBean.getLogList() != null) {
            mLogList.addAll(mMeetingBean.getLogList());
        }
        mMeetingDynamicAdapter.notifyDataSetChanged();

        // Both values are reset before the scan, so a user missing from the attendees counts as an
        // invitee with status 0 (no reply).
        boolean isHost = false;
        mMyStatus = 0;
        if (mMeetingBean.getAttends() != null) {
            for (MeetingBean.Attens attens : mMeetingBean.getAttends()) {
                if (attens.getUserId() != null && attens.getUserId().equals(SPUtil.getString("USER_ID"))) {
                    // If the user appears more than once, the last matching entry decides both the
                    // host flag and the status.
                    isHost = attens.getFlag() == 1;
                    mMyStatus = attens.getStatus();
                }
            }
        }
        // A cancelled or finished meeting takes no more changes or replies.
        boolean open = mMeetingBean.getStatus() == 1 && end > System.currentTimeMillis();
        // Example: a host viewing an active meeting (status 1) whose end is still in the future
        // sees the more button and the arrow. INVISIBLE hides these host controls but keeps their
        // layout space.
        mBtnMore.setVisibility(open && isHost ? View.VISIBLE : View.INVISIBLE);
        mRlNoticeTime.setEnabled(open && isHost);
        findViewById(R.id.iv_right_arrow).setVisibility(open && isHost ? View.VISIBLE : View.INVISIBLE);
        // The reply row is for invitees only, and GONE removes its space when the meeting is
        // closed or the user is the host.
        mLnReply.setVisibility(open && !isHost ? View.VISIBLE : View.GONE);
        // The button of the reply already given shows it and is not offered again.
        mTvJoin.setText(mMyStatus == 1 ? R.string.msedu_meeting_joined : R.string.msedu_join);
        mTvJoin.setEnabled(mMyStatus != 1);
        // With status 0 both buttons stay enabled; after a join the refuse button is still
        // enabled, so an invitee can change an earlier reply.
        mTvRefuse.setText(mMyStatus == -1 ? R.string.msedu_meeting_refused : R.string.msedu_refuse);
        mTvRefuse.setEnabled(mMyStatus != -1);
    }

    /**
     * Sends the meeting's main id rather than mMeetingId, and a null reason on a join. On success
     * it refetches so the buttons show the new status.
     */
    private void reply(int status, String rejectReason) {
        AttendMeetingRequest request = new AttendMeetingRequest();
        request.setMainId(mMeetingBean.getMainId());
        request.setStatus(status);
        request.setRejectReason(rejectReason);
        addDisposable(RetrofitUtil.getInstance().attendMeeting(request, new SimpleObserver<Object>(this, true) {
            @Override
            protected void onSuccess(Object o) throws Exception {
                EventBus.getDefault().post(new ScheduleUpdateEvent());
                getData();
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                ToastUtil.showLongToast(getString(R.string.msedu_request_error_text));
            }

            @Override
            protected void onCodeError(int code, String msg) throws Exception {
                ToastUtil.showLongToast(msg);
            }
        }));
    }

    /**
     * The first dialog choice edits the meeting; the second asks for confirmation and then cancels
     * it.
     */
    private void showModifyDialog() {
        DialogUtils.showModifyDialog(this, getString(R.string.msedu_meeting_change_text),
                getString(R.string.msedu_meeting_cancel_text), new ICallback() {
                    @Override
                    public void onSure() {
                        // The edit screen's changes come back through ModifyMeetingEvent, not
                        // through an activity result.
                        ChangeMeetingActivity.start(MeetingActivity.this, mMeetingBean);
                    }

                    @Override
                    public void onCancel() {
                        new AlertDialog.Builder(MeetingActivity.this)
                                .setTitle(R.string.msedu_alert_title)
                                .setMessage(R.string.msedu_alert_cancel_meeting_message)
                                .setNegativeButton(R.string.msedu_cancel_text, null)
                                .setPositiveButton(R.string.msedu_sure, (dialog, which) -> cancelMeeting())
                                .show();
                    }
                });
    }

    private void cancelMeeting() {
        // The whole bean is sent. On success the screen closes, because a cancelled meeting has
        // nothing left to act on.
        addDisposable(RetrofitUtil.getInstance().cancelMeeting(mMeetingBean, new SimpleObserver<Object>(this, true) {
            @Override
            protected void onSuccess(Object o) throws Exception {
                EventBus.getDefault().post(new ScheduleUpdateEvent());
                ToastUtil.showLongToast(getString(R.string.msedu_meeting_cancel_success));
                finish();
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                ToastUtil.showLongToast(getString(R.string.msedu_request_error_text));
            }

            @Override
            protected void onCodeError(int code, String msg) throws Exception {
                ToastUtil.showLongToast(msg);
            }
        }));
    }

    /**
     * Posted by ChangeMeetingActivity after an edit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ModifyMeetingEvent event) {
        // Refetches instead of using event data, so the screen shows the server's copy after an
        // edit.
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on an OK result for this request code that carries data. A missing reminder
        // extra stores 0, and the label shows the tip text directly, without a refetch.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHANGE_REMIND_TIME && data != null) {
            mMeetingBean.setRemindTime(data.getLongExtra(RemindTimeActivity.EXTRA_REMIND_TIME, 0));
            mTvNoticeTime.setText(data.getStringExtra(RemindTimeActivity.EXTRA_REMIND_TIME_TIP));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
