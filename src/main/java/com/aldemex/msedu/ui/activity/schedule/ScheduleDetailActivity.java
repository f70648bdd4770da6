/*
 * Shows one schedule fetched by id and lets the user edit it, change its reminder or delete it.
 * start puts the id into the intent; init registers with EventBus, reads the id and calls getData,
 * whose success handler copies the response into fields and calls setData to fill the views. The
 * more button and the reminder row open other screens for a result, and onActivityResult writes
 * their returned values back into the same fields. Deleting goes through a confirm dialog to
 * cancelSchedule, which broadcasts a ScheduleUpdateEvent and closes the screen. The fetched bean
 * must be stored before setData runs, because setData reads the status from it.
 */
package com.aldemex.msedu.ui.activity.schedule;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aldemex.msedu.R;
import com.aldemex.msedu.callback.ICallback;
import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.model.bean.event.ScheduleUpdateEvent;
import com.aldemex.msedu.model.bean.request.ScheduleDetailRequest;
import com.aldemex.msedu.model.bean.response.ScheduleDetailBean;
import com.aldemex.msedu.model.http2.api.RetrofitUtil;
import com.aldemex.msedu.model.http2.api.observer.SimpleObserver;
import com.aldemex.msedu.utils.DateUtil;
import com.aldemex.msedu.utils.DialogUtils;
import com.aldemex.msedu.utils.TimeUtil;
import com.aldemex.msedu.utils.ToastUtil;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 日程详情
 */

public class ScheduleDetailActivity extends BaseActivity {
    /**
     * Intent key shared by start and initIntent; the id only arrives if both use it.
     */
    private static final String EXTRA_SCHEDULE_ID = "EXTRA_SCHEDULE_ID";
    @BindView(R.id.btn_close)
    ImageView mBtnClose;
    @BindView(R.id.btn_more)
    ImageView mBtnMore;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_tip)
    TextView mTvTip;
    @BindView(R.id.tv_notice_time)
    TextView mTvNoticeTime;
    @BindView(R.id.rl_notice_time)
    RelativeLayout mRlNoticeTime;

    /**
     * Last fetched schedule. setData reads its status and cancelSchedule sends it to delete the
     * schedule, so it stays null until getData succeeds.
     */
    private ScheduleDetailBean cancleScheduleDetailBean;
    private AlertDialog mAlertDialog;
    private String mScheduleId;
    private String mContent;
    /**
     * setData compares these times with System.currentTimeMillis, so they are treated as epoch
     * milliseconds.
     */
    private long mStartTime;
    private long mEndTime;
    private long mRemindTime;
    private String mUserName;
    private long mCreateTime;
    /**
     * Request codes that let onActivityResult tell the edit screen's result from the reminder
     * screen's.
     */
    private static final int REQUEST_CODE_CHANGE_SCHEDULE = 17;
    private static final int REQUEST_CODE_CHANGE_REMIND_TIME = 18;
    private Disposable mDisposable;
    private Disposable mCancelDisposable;

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, ScheduleDetailActivity.class);
        intent.putExtra(EXTRA_SCHEDULE_ID, id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_schedule_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy. EventBus rejects registering a class that
        // has no @Subscribe method, and the empty eventbus handler provides one.
        EventBus.getDefault().register(this);
        initIntent();
        getData();
    }

    private void initIntent() {
        // With no intent the id stays null, and getData still sends a request carrying it.
        if (getIntent() == null) return;
        mScheduleId = getIntent().getStringExtra(EXTRA_SCHEDULE_ID);
    }

    private void getData() {
        ScheduleDetailRequest request = new ScheduleDetailRequest();
        request.setId(mScheduleId);
        // The response arrives in onSuccess; a null body leaves the fields and views unchanged.
        mDisposable = RetrofitUtil.getInstance().getScheduleDetail(request, new SimpleObserver<ScheduleDetailBean>(this, true) {
            @Override
            protected void onSuccess(ScheduleDetailBean scheduleDetailBean) throws Exception {
                if (scheduleDetailBean != null) {
                    cancleScheduleDetailBean = scheduleDetailBean;
                    mUserName = scheduleDetailBean.getUserName();
                    mCreateTime = scheduleDetailBean.getCreateTime();
                    mContent = scheduleDetailBean.getTitle();
                    mStartTime = scheduleDetailBean.getStartTime();
                    mEndTime = scheduleDetailBean.getEndTime();
                    mRemindTime = scheduleDetailBean.getRemindTime();
                    setData();
                }

            }

            @Override
            protected void onFailure(Throwable throwable, boolean isNetWorkError) throws Exception {
                ToastUtil.showLongToast(getResources().getString(R.string.msedu_request_error_text));
            }

            @Override
            protected void onCodeError(int code, String msg) throws Exception {
                super.onCodeError(code, msg);
                ToastUtil.showLongToast(msg);
            }
        });
        addDisposable(mDisposable);
    }

    private void setData() {
        mTvContent.setText(mContent);
        // Picks the range format by comparing calendar fields. For 09:00 to 10:30 on one day, it
        // shows the start's month, day and time, then only the end's hour and minute. Different
        // days or months within one year show month, day and time on both sides, and different
        // years add the year to both.
        if (DateUtil.getY(mStartTime).equals(DateUtil.getY(mEndTime))) {
            if (DateUtil.getM(mStartTime).equals(DateUtil.getM(mEndTime))) {
                if (DateUtil.getD(mStartTime).equals(DateUtil.getD(mEndTime))) {
                    mTvTime.setText(DateUtil.getMounthDayHM2(mStartTime) + " ~ " + DateUtil.getHM(mEndTime));
                } else {
                    mTvTime.setText(DateUtil.getMounthDayHM2(mStartTime) + " ~ " + DateUtil.getMounthDayHM2(mEndTime));
                }
            } else {
                mTvTime.setText(DateUtil.getMounthDayHM2(mStartTime) + " ~ " + DateUtil.getMounthDayHM2(mEndTime));
            }
        } else {
            mTvTime.setText(DateUtil.getYearMounthDayHM(mStartTime) + " ~ " + DateUtil.getYearMounthDayHM(mEndTime));
        }
        // The footer reads as user name, a fixed phrase, then the creation date with year.
        mTvTip.setText(mUserName + getString(R.string.msedu_create_in_text) + DateUtil.getYearMounthDayHM(mCreateTime));
        // TimeUtil derives the reminder text from the start time and the remind time together.
        mTvNoticeTime.setText(TimeUtil.getScheduleRemindTime(mStartTime, mRemindTime));
        // Editing is locked when the status isn't 1 or the schedule has already ended. For
        // example, a schedule that ended an hour ago hides the more button and arrow and disables
        // the reminder row even with status 1. Nothing here shows them again, so they stay hidden
        // for the life of the screen.
        if (cancleScheduleDetailBean.getStatus() != 1 || mEndTime < System.currentTimeMillis()) {
            mBtnMore.setVisibility(View.INVISIBLE);
            findViewById(R.id.iv_right_arrow).setVisibility(View.INVISIBLE);
            mRlNoticeTime.setEnabled(false);
        }

    }


    /**
     * One handler serves the three clickable views, chosen by view id.
     */
    @OnClick({R.id.btn_close, R.id.btn_more, R.id.rl_notice_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.btn_more:
                DialogUtils.showModifyDialog(this, getResources().getString(R.string.msedu_schedule_change_text),
                        getResources().getString(R.string.msedu_schedule_delete_text), new ICallback() {
                            @Override
                            public void onSure() {
                                //修改
                                Intent intent = new Intent(ScheduleDetailActivity.this, ChangeScheduleActivity.class);
                                // onActivityResult reads these same keys back from the edit
                                // screen's result under REQUEST_CODE_CHANGE_SCHEDULE.
                                Bundle bundle = new Bundle();
                                bundle.putString("id", mScheduleId);
                                bundle.putString("content", mContent);
                                bundle.putLong("start_time", mStartTime);
                                bundle.putLong("end_time", mEndTime);
                                bundle.putLong("remind_time", mRemindTime);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, REQUEST_CODE_CHANGE_SCHEDULE);
                            }

                            @Override
                            public void onCancel() {
                                //删除
                                showAlertDialog();
                            }
                        });
                break;
            case R.id.rl_notice_time:
                // The reminder screen gets the start time along with the current remind time and
                // id; its result is handled under REQUEST_CODE_CHANGE_REMIND_TIME.
                startActivityForResult(RemindTimeActivity.getIntent(this, mStartTime,
                        mRemindTime, true, true, mScheduleId), REQUEST_CODE_CHANGE_REMIND_TIME);
                break;
        }
    }


    private void cancelSchedule() {
        // Deletes using the bean stored by getData. On success it posts ScheduleUpdateEvent for
        // any registered subscribers, sets RESULT_OK for the caller and finishes. Failures only
        // show a toast and keep the screen open.
        mCancelDisposable = RetrofitUtil.getInstance().deleteSchedule(cancleScheduleDetailBean, new SimpleObserver<Object>(this, true) {
            @Override
            protected void onSuccess(Object s) throws Exception {
                EventBus.getDefault().post(new ScheduleUpdateEvent());
                ToastUtil.showLongToast(getString(R.string.msedu_schedule_delete_success));
                setResult(RESULT_OK);
                finish();
            }

            @Override
            protected void onFailure(Throwable throwable, boolean isNetWorkError) throws Exception {
                ToastUtil.showLongToast(getString(R.string.msedu_request_error_text));
            }

            @Override
            protected void onCodeError(int code, String msg) throws Exception {
                ToastUtil.showLongToast(msg);
            }
        });
        addDisposable(mCancelDisposable);

    }

    @Override
    protected void onDestroy() {
        // Unregisters before super so no event is delivered to an activity being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventbus(ScheduleUpdateEvent scheduleUpdateEvent) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, so the shown values stay as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CHANGE_SCHEDULE:
                    // Any long key missing from the extras reads as 0.
                    Bundle extras = data.getExtras();
                    mContent = extras.getString("content");
                    mStartTime = extras.getLong("start_time");
                    mEndTime = extras.getLong("end_time");
                    mRemindTime = extras.getLong("remind_time");
                    setData();
                    break;
                case REQUEST_CODE_CHANGE_REMIND_TIME:
                    // Only the remind time changes, so the tip text comes ready-made in the result
                    // instead of being rebuilt by setData. A missing remind time reads as 0.
                    mRemindTime = data.getLongExtra("remind_time", 0);
                    mTvNoticeTime.setText(data.getStringExtra("remind_time_tip"));
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showAlertDialog() {
        mAlertDialog = new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.msedu_alert_title))
                .setMessage(R.string.msedu_alert_delete_schedule_message)
                .setNegativeButton(getResources().getString(R.string.msedu_cancel_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int Item) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton(getResources().getString(R.string.msedu_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        cancelSchedule();
                    }
                }).create();
        // Buttons are fetched only after show(), because AlertDialog creates them when shown and
        // getButton returns null before that.
        mAlertDialog.show();
        mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextAppearance(this, R.style.CustomTabTextAppearance);
        mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.blue_1866F5));
        mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.blue_1866F5));
    }

}
