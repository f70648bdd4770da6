/*
 * Shows one place booking, whose id is passed through start(), and fills the banner, times,
 * applicant, reviewers, device chips and room line from a detail request. The booking status
 * chooses the banner image and texts and decides whether the cancel row shows. Cancelling goes
 * through a confirm dialog and then cancelBookingPlace with the last loaded bean. On success it
 * sets isNeedRefresh, reloads the detail, toasts and posts PlaceReserveEvent. While isNeedRefresh
 * is set, both back and the close button finish with RESULT_OK so the caller can refresh its list.
 */
package com.aldemex.msedu.ui.activity.place;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.aldemex.msedu.R;
import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.model.bean.event.PlaceReserveEvent;
import com.aldemex.msedu.model.bean.request.MyBookingDetailRequest;
import com.aldemex.msedu.model.bean.response.MyBookingListBean;
import com.aldemex.msedu.model.http2.api.RetrofitUtil;
import com.aldemex.msedu.model.http2.api.observer.SimpleObserver;
import com.aldemex.msedu.ui.adapter.place.PlaceDeviceAdapter;
import com.aldemex.msedu.utils.DateUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlaceBookingDetailActivity extends BaseActivity {

    /**
     * Intent extra key shared by start() and initIntent(); both must use it for the id to arrive.
     */
    private static final String EXTRA_PLACE_ID = "EXTRA_PLACE_ID";
    @BindView(R.id.banner)
    FrameLayout mBanner;
    @BindView(R.id.tv_review_status)
    TextView mTvReviewStatus;
    @BindView(R.id.tv_review_tip)
    TextView mTvReviewTip;

    @BindView(R.id.tv_start_date)
    TextView mTvStartDate;
    @BindView(R.id.tv_start_time)
    TextView mTvStartTime;
    @BindView(R.id.tv_end_date)
    TextView mTvEndDate;
    @BindView(R.id.tv_end_time)
    TextView mTvEndTime;

    @BindView(R.id.rl_apply_people)
    FrameLayout mRlApplyPeople;
    @BindView(R.id.rl_apply_date)
    FrameLayout mRlApplyDate;
    @BindView(R.id.tv_apply_people)
    TextView mTvApplyPeople;
    @BindView(R.id.tv_apply_date)
    TextView mTvApplyDate;

    @BindView(R.id.tv_room_name)
    TextView mTvRoomName;
    @BindView(R.id.tv_room_address)
    TextView mTvRoomAddress;
    @BindView(R.id.rv_device)
    RecyclerView rvDevice;
    private PlaceDeviceAdapter mPlaceDeviceAdapter;

    private Disposable mDisposable;
    private Disposable mCancelBookingDisposable;
    private String mPlaceId;
    /**
     * The last bean shown by setData; cancelBookingDo sends this object, so a cancel always
     * targets the booking as last loaded.
     */
    private MyBookingListBean cancleBookingDetailBean;
    private AlertDialog mAlertDialog;
    /**
     * Set to true only after a successful cancel, and read when the screen closes.
     */
    private boolean isNeedRefresh = false;
    private String placeMainId;
    /**
     * Backing list owned by mPlaceDeviceAdapter. It is changed in place by setData and must not be
     * replaced, or the adapter keeps showing the old list.
     */
    private List<String> mDeviceList = new ArrayList<>();
    private ProgressDialog progressDialog;

    @BindView(R.id.tv_review_people)
    TextView mTvReviewPeople;
    @BindView(R.id.tv_review_status2)
    TextView mTvReviewStatus2;
    @BindView(R.id.rl_bottom_cancel)
    FrameLayout mRlBottomCancel;
    @BindView(R.id.rl_review_people)
    FrameLayout mRlReviewPeople;
    @BindView(R.id.rl_review_status)
    FrameLayout mRlReviewStatus;

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, PlaceBookingDetailActivity.class);
        intent.putExtra(EXTRA_PLACE_ID, id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_place_booking_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The id must be read before getData, which sends it in the request.
        initIntent();
        initDeviceRecycleView();
        getData();
    }

    private void initIntent() {
        // Without an intent, mPlaceId stays null and getData still runs with it.
        if (getIntent() == null) {
            return;
        }
        mPlaceId = getIntent().getStringExtra(EXTRA_PLACE_ID);
    }

    private void initDeviceRecycleView() {
        mPlaceDeviceAdapter = new PlaceDeviceAdapter(mDeviceList);
        // Device names flow left to right as chips and wrap to a new row when the line is full.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        rvDevice.setLayoutManager(manager);
        rvDevice.setAdapter(mPlaceDeviceAdapter);
    }

    private void getData() {
        MyBookingDetailRequest request = new MyBookingDetailRequest();
        request.setId(mPlaceId);
        // The result goes to setData; failures show a long generic error toast and leave the views
        // as they were.
        mDisposable = RetrofitUtil.getInstance().getMyBookingDetail(request, new SimpleObserver<MyBookingListBean>(this, true) {
            @Override
            protected void onSuccess(MyBookingListBean myBookingListBean) throws Exception {
                setData(myBookingListBean);
            }

            @Override
            protected void onFailure(Throwable throwable, boolean isNetworkError) throws Exception {
                Toast.makeText(PlaceBookingDetailActivity.this, R.string.msedu_request_error_text, Toast.LENGTH_LONG).show();
            }
        });
        addDisposable(mDisposable);
    }

    /**
     * Called after the first load and again after a successful cancel. A null bean changes
     * nothing, including the stored cancel target.
     */
    private void setData(MyBookingListBean bean) {
        if (bean == null) {
            return;
        }
        cancleBookingDetailBean = bean;
        placeMainId = bean.getMainId();
        // getStartTime is compared with System.currentTimeMillis, so it must be epoch
        // milliseconds. A status outside 0–3 leaves the banner, texts and cancel row as they were.
        if (bean.getStatus() == 0) {//待审核
            mBanner.setBackgroundResource(R.mipmap.bg_review_status_reviewing);
            mTvReviewStatus.setText(R.string.msedu_place_booking_reviewing);
            mTvReviewTip.setText(R.string.msedu_place_booking_reviewing_tip);
            if (System.currentTimeMillis() >= bean.getStartTime()) {//如果当前时间已经超过预定开始时间，那就隐藏取消预定按钮。
                mRlBottomCancel.setVisibility(View.GONE);
            } else {
                mRlBottomCancel.setVisibility(View.VISIBLE);
            }
        } else if (bean.getStatus() == 1) {//已通过
            mBanner.setBackgroundResource(R.mipmap.bg_review_status_passed);
            mTvReviewStatus.setText(R.string.msedu_place_booking_pass);
            mTvReviewTip.setText(R.string.msedu_place_booking_pass_tip);
            if (System.currentTimeMillis() >= bean.getStartTime()) {//如果当前时间已经超过预定开始时间，那就隐藏取消预定按钮。
                mRlBottomCancel.setVisibility(View.GONE);
            } else {
                mRlBottomCancel.setVisibility(View.VISIBLE);
            }
        } else if (bean.getStatus() == 2) {//已驳回
            mBanner.setBackgroundResource(R.mipmap.bg_review_status_refuse);
            mTvReviewStatus.setText(R.string.msedu_place_booking_refuse2);
            mTvReviewTip.setText(R.string.msedu_place_booking_refuse2_tip);
            mRlBottomCancel.setVisibility(View.GONE);
        } else if (bean.getStatus() == 3) {//已撤销
            mBanner.setBackgroundResource(R.mipmap.bg_review_status_revoke);
            mTvReviewStatus.setText(R.string.msedu_place_booking_revoke);
            mTvReviewTip.setText(R.string.msedu_place_booking_revoke_tip);
            mRlBottomCancel.setVisibility(View.GONE);
        }
        mTvStartDate.setText(DateUtil.getYearMounthDay(bean.getStartTime()));
        mTvStartTime.setText(DateUtil.getHM(bean.getStartTime()));
        mTvEndDate.setText(DateUtil.getYearMounthDay(bean.getEndTime()));
        mTvEndTime.setText(DateUtil.getHM(bean.getEndTime()));
        if (bean.getApplicantUser() != null) {
            // Formats as name(role), two spaces, then the phone, e.g. "Lee(Teacher)  13800000000".
            mTvApplyPeople.setText(bean.getApplicantUser().getApplyUser() + "(" + bean.getApplicantUser().getRoleName() + ")  " + bean.getApplicantUser().getPhoneNum());
            mTvApplyDate.setText(DateUtil.getYearMounthDayHM(bean.getApplicantUser().getApplyDate()));
            // With a null or empty reviewer list, the reviewer names and reviewer status are not
            // set at all.
            if (bean.getApplicantUser().getApprovedUsers() != null && bean.getApplicantUser().getApprovedUsers().size() != 0) {
                int status = bean.getApplicantUser().getApproveStatus();
                // Joins reviewer names with commas and no trailing comma, e.g. ["A","B","C"] gives
                // "A,B,C".
                String names = "";
                for (int i = 0; i < bean.getApplicantUser().getApprovedUsers().size(); i++) {
                    if (i == bean.getApplicantUser().getApprovedUsers().size() - 1) {
                        names += bean.getApplicantUser().getApprovedUsers().get(i);
                    } else {
                        names += bean.getApplicantUser().getApprovedUsers().get(i) + ",";
                    }
                }
                // The reviewer status comes from the applicant's approveStatus, not from the
                // booking status above. A value outside 0–3 leaves the text unchanged.
                switch (status) {
                    case 0:
                        //待审核
                        mTvReviewStatus2.setText(R.string.msedu_place_booking_reviewing);
                        break;
                    case 1:
                        //审核通过
                        mTvReviewStatus2.setText(R.string.msedu_place_booking_pass);
                        break;
                    case 2:
                        //审核未通过
                        mTvReviewStatus2.setText(R.string.msedu_place_booking_refuse);
                        break;
                    case 3:
                        //审核撤销
                        mTvReviewStatus2.setText(R.string.msedu_place_booking_revoke);
                        break;
                }
                mTvReviewPeople.setText(names);
            }
        }
        // Without space info, dates, applicant and reviewers are filled, but devices and room are
        // left unchanged.
        if (bean.getSpaceInfo() == null) {
            return;
        }
        // Clearing first keeps a reload after cancel from doubling the chips. An empty device
        // string leaves the list empty, and the adapter is still notified.
        mDeviceList.clear();
        if (!TextUtils.isEmpty(bean.getSpaceInfo().getSpaceDevice())) {
            // Splits on commas only, with no trimming: "Projector,Mic" gives two chips, and "A, B"
            // gives "A" and " B".
            List<String> deviceList = Arrays.asList(bean.getSpaceInfo().getSpaceDevice().split(","));
            mDeviceList.addAll(deviceList);
        }
        mPlaceDeviceAdapter.notifyDataSetChanged();
        // An empty type name keeps whatever mTvRoomName already shows.
        if (!TextUtils.isEmpty(bean.getSpaceInfo().getSpaceTypeName())) {
            mTvRoomName.setText(bean.getSpaceInfo().getSpaceTypeName());
        }
        String roomName = bean.getSpaceInfo().getSpaceName();
        String address = bean.getSpaceInfo().getSpaceAddress();
        String people = "";
        // A capacity of 0 leaves out the people part. Capacity 30 adds " · 30" followed by the
        // people text.
        if (bean.getSpaceInfo().getSpaceCapacity() != 0) {
            people = " · " + bean.getSpaceInfo().getSpaceCapacity() + getString(R.string.msedu_people_text);
        }
        String reviewTip = "";
        // Only isBookAudit == 1 shows the reviewer rows; any other value hides them.
        if (bean.getSpaceInfo().getIsBookAudit() == 1) {
            reviewTip = getString(R.string.msedu_place_need_review_text);
            mRlReviewPeople.setVisibility(View.VISIBLE);
            mRlReviewStatus.setVisibility(View.VISIBLE);
        } else {
            reviewTip = getString(R.string.msedu_place_dont_need_review_text);
            mRlReviewPeople.setVisibility(View.GONE);
            mRlReviewStatus.setVisibility(View.GONE);
        }
        // Name and address are joined with no separator, e.g. "A101" and "Floor 1" with capacity
        // 30 give "A101Floor 1 · 30" + people text + " · " + review tip.
        mTvRoomAddress.setText(roomName + address + people + " · " + reviewTip);

    }

    @Override
    public void onBackPressed() {
        // Without a successful cancel, no result is set, so the caller receives RESULT_CANCELED.
        if (isNeedRefresh) {
            setResult(RESULT_OK, new Intent());
            finish();
        } else {
            finish();
        }
    }

    @OnClick({R.id.btn_close, R.id.tv_cancel_booking})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                // The close button follows the same result rule as back.
                if (isNeedRefresh) {
                    setResult(RESULT_OK, new Intent());
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.tv_cancel_booking:
                showAlertDialog();
                break;
        }
    }

    /**
     * Code errors show the server's message; other failures show the generic error text. On
     * success, getData reloads, so the banner and cancel row reflect the new status.
     */
    private void cancelBookingDo() {
        mCancelBookingDisposable = RetrofitUtil.getInstance().cancelBookingPlace(cancleBookingDetailBean, new SimpleObserver<Object>(this, true) {
            @Override
            protected void onSuccess(Object o) throws Exception {
                isNeedRefresh = true;
                getData();
                Toast.makeText(PlaceBookingDetailActivity.this, R.string.msedu_toast_cancel_booking, Toast.LENGTH_LONG).show();
                EventBus.getDefault().post(new PlaceReserveEvent());
            }

            @Override
            protected void onFailure(Throwable throwable, boolean isNetworkError) throws Exception {
                Toast.makeText(PlaceBookingDetailActivity.this, R.string.msedu_request_error_text, Toast.LENGTH_LONG).show();
            }

            @Override
            protected void onCodeError(int code, String msg) throws Exception {
                Toast.makeText(PlaceBookingDetailActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        });
        addDisposable(mCancelBookingDisposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only the positive button starts the cancel; the negative one just dismisses.
     */
    private void showAlertDialog() {
        mAlertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.msedu_alert_title)
                .setMessage(R.string.msedu_alert_message_cancel_booking)
                .setNegativeButton(R.string.msedu_cancel_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.msedu_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelBookingDo();
                    }
                })
                .create();
        mAlertDialog.show();
        // Button styling comes after show(), because AlertDialog.getButton returns null until the
        // dialog has been shown.
        mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextAppearance(this, R.style.CustomTabTextAppearance);
        mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.blue_1866F5));
        mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.blue_1866F5));
    }
}
