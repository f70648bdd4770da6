/*
 * Shows one place booking for review and lets the user approve or reject it. init reads the
 * booking id from the launching intent, prepares a wrapping device list, and then requests the
 * booking detail. setData fills the banner, room, time and applicant views from the response and
 * keeps the bean. Agree sends status 1 for that bean at once, while disagree first asks for
 * confirmation and then sends -1. A successful review sets isNeedRefresh and reloads the detail,
 * and closing or going back finishes the screen, setting RESULT_OK only after such a review.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.aldemex.msedu.model.bean.request.MyBookingDetailRequest;
import com.aldemex.msedu.model.bean.response.MyBookingListBean;
import com.aldemex.msedu.model.http2.api.RetrofitUtil;
import com.aldemex.msedu.model.http2.api.observer.SimpleObserver;
import com.aldemex.msedu.ui.adapter.place.PlaceDeviceAdapter;
import com.aldemex.msedu.utils.DateUtil;
import com.aldemex.msedu.utils.DateUtils;
import com.aldemex.msedu.utils.ToastUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlaceReviewDetailActivity extends BaseActivity {

    /**
     * Intent extra key shared by start and initIntent; the id arrives only because both use this
     * same key.
     */
    private static final String EXTRA_PLACE_ID = "EXTRA_PLACE_ID";

    /**
     * Booking id sent with each detail request; it is null if the activity was opened without the
     * extra.
     */
    private String mPlaceId;
    private Disposable mDisposable;

    /**
     * Booking last delivered by setData; reviewPlaceBooking sends this object, so it is null until
     * the first load succeeds.
     */
    private MyBookingListBean reviewPlaceBookingBean;

    private AlertDialog mAlertDialog;
    private String mainId;

    @BindView(R.id.tv_review_status)
    TextView mTvReviewStatus;
    @BindView(R.id.tv_review_tip)
    TextView mTvReviewTip;
    @BindView(R.id.banner)
    FrameLayout mBanner;
    @BindView(R.id.rv_device)
    RecyclerView rvDevice;
    @BindView(R.id.btn_close)
    ImageView mBtnClose;
    @BindView(R.id.tv_room_name)
    TextView mTvRoomName;
    @BindView(R.id.tv_room_address)
    TextView mTvRoomAddress;
    @BindView(R.id.tv_start_date)
    TextView mTvStartDate;
    @BindView(R.id.tv_start_time)
    TextView mTvStartTime;
    @BindView(R.id.tv_end_date)
    TextView mTvEndDate;
    @BindView(R.id.tv_end_time)
    TextView mTvEndTime;
    @BindView(R.id.tv_apply_people)
    TextView mTvApplyPeople;
    @BindView(R.id.tv_apply_date)
    TextView mTvApplyDate;
    @BindView(R.id.tv_disagree)
    LinearLayout mTvDisagree;
    @BindView(R.id.tv_agree)
    LinearLayout mTvAgree;
    @BindView(R.id.ln_bottom)
    LinearLayout mLnBottom;
    @BindView(R.id.divider_bottom)
    View mBottomDivider;

    private ProgressDialog progressDialog;

    /**
     * Turns true after any successful review and is never reset, so every later close or back
     * press reports RESULT_OK.
     */
    private boolean isNeedRefresh = false;
    private PlaceDeviceAdapter mPlaceDeviceAdapter;
    /**
     * Handed to the adapter once in initDeviceRecycleView; setData only clears and refills this
     * same instance, then calls notifyDataSetChanged.
     */
    private List<String> mDeviceList = new ArrayList<>();
    private Disposable mApprovalDisposable;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_place_review_detail;
    }

    /**
     * Builds the intent that initIntent reads; a null placeId is passed on unchanged to the detail
     * request.
     */
    public static void start(Context context, String placeId) {
        Intent starter = new Intent(context, PlaceReviewDetailActivity.class);
        starter.putExtra(EXTRA_PLACE_ID, placeId);
        context.startActivity(starter);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Order matters: the id must be read before getData sends it, and the adapter must exist
        // before setData calls notifyDataSetChanged on it.
        initIntent();
        initDeviceRecycleView();
        getData();
    }

    private void initIntent() {
        if (getIntent() == null) {
            return;
        }
        mPlaceId = getIntent().getStringExtra(EXTRA_PLACE_ID);
    }

    private void initDeviceRecycleView() {
        mPlaceDeviceAdapter = new PlaceDeviceAdapter(mDeviceList);
        // Row direction with wrapping lays device names out left to right and starts a new line
        // when one fills up, instead of a single scrolling column.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        rvDevice.setLayoutManager(flexboxLayoutManager);
        rvDevice.setAdapter(mPlaceDeviceAdapter);
    }


    private void getData() {
        MyBookingDetailRequest myBookingDetailRequest = new MyBookingDetailRequest();
        myBookingDetailRequest.setId(mPlaceId);
        // The response arrives through SimpleObserver callbacks; setData ignores a null body, and
        // a failure only shows a long toast, so the views keep their previous contents.
        mDisposable = RetrofitUtil.getInstance().getMyBookingDetail(myBookingDetailRequest, new SimpleObserver<MyBookingListBean>(this, true) {
            @Override
            protected void onSuccess(MyBookingListBean myBookingListBean) throws Exception {
                setData(myBookingListBean);
            }

            @Override
            protected void onFailure(Throwable throwable, boolean isNetWorkError) throws Exception {
                Toast.makeText(PlaceReviewDetailActivity.this, R.string.msedu_request_error_text, Toast.LENGTH_LONG).show();
            }
        });
        // Registered through BaseActivity's addDisposable; each reload after a review registers
        // another subscription.
        addDisposable(mDisposable);
    }

    private void setData(MyBookingListBean myBookingListBean) {
        if (myBookingListBean == null) {
            return;
        }
        // Stored before the views are filled so that a later agree or disagree reviews exactly
        // this booking.
        this.reviewPlaceBookingBean = myBookingListBean;
        mainId = myBookingListBean.getMainId();
        // Statuses 3, 1 and 2 show a banner and hide the action bar. Status 0 hides the banner.
        // Any other value leaves the views unchanged.
        switch (myBookingListBean.getStatus()) {
            case 3:
                mBanner.setVisibility(View.VISIBLE);
                mLnBottom.setVisibility(View.GONE);
                mBottomDivider.setVisibility(View.GONE);
                mBanner.setBackgroundResource(R.mipmap.bg_review_status_revoke);
                mTvReviewStatus.setText(R.string.msedu_place_booking_revoke);
                mTvReviewTip.setText(R.string.msedu_place_review_cancel_booking);
                break;
            case 0:
                mBanner.setVisibility(View.GONE);
                // In status 0 the action bar stays visible only when getIsCanApproved returns
                // exactly 1; the divider is left as it is.
                if (myBookingListBean.getIsCanApproved() != 1) {
                    mLnBottom.setVisibility(View.GONE);
                }
                break;
            case 1:
                mBanner.setVisibility(View.VISIBLE);
                mLnBottom.setVisibility(View.GONE);
                mBottomDivider.setVisibility(View.GONE);
                mBanner.setBackgroundResource(R.mipmap.bg_review_status_passed);
                mTvReviewStatus.setText(R.string.msedu_place_booking_pass);
                mTvReviewTip.setText(R.string.msedu_place_review_success);
                break;
            case 2:
                mBanner.setVisibility(View.VISIBLE);
                mLnBottom.setVisibility(View.GONE);
                mBottomDivider.setVisibility(View.GONE);
                mBanner.setBackgroundResource(R.mipmap.bg_review_status_refuse);
                mTvReviewStatus.setText(R.string.msedu_place_booking_refuse);
                mTvReviewTip.setText(R.string.msedu_place_review_refuse);
                break;
            default:
                break;
        }
        // Room, address and device views change only when space info is present; otherwise they
        // keep the layout's text or the values from the previous load.
        if (myBookingListBean.getSpaceInfo() != null) {
            mDeviceList.clear();
            if (!TextUtils.isEmpty(myBookingListBean.getSpaceInfo().getSpaceDevice())) {
                // Devices arrive as one comma-separated string: "a,b" becomes two items, while
                // "a," gives one, because String.split drops trailing empty strings.
                mDeviceList.addAll(Arrays.asList(myBookingListBean.getSpaceInfo().getSpaceDevice().split(",")));
            }
            mPlaceDeviceAdapter.notifyDataSetChanged();
            if (!TextUtils.isEmpty(myBookingListBean.getSpaceInfo().getSpaceTypeName())) {
                mTvRoomName.setText(myBookingListBean.getSpaceInfo().getSpaceTypeName());
            }
            String spaceName = myBookingListBean.getSpaceInfo().getSpaceName();
            String spaceAddress = myBookingListBean.getSpaceInfo().getSpaceAddress();
            String spaceCapacity;
            // Capacity 0 adds nothing. Capacity 20 appends " · 20" followed by the people string,
            // after the name and address, which are joined with no separator.
            if (myBookingListBean.getSpaceInfo().getSpaceCapacity() == 0) {
                spaceCapacity = "";
            } else {
                spaceCapacity = " · " + myBookingListBean.getSpaceInfo().getSpaceCapacity() + getResources().getString(R.string.msedu_people_text);
            }
            mTvRoomAddress.setText(spaceName + spaceAddress + spaceCapacity);
        }

        // Start and end are each shown as a date part and a time part, both formatted by the
        // DateUtil helpers from the same value.
        mTvStartDate.setText(DateUtil.getYearMounthDay(myBookingListBean.getStartTime()));
        mTvStartTime.setText(DateUtil.getHM(myBookingListBean.getStartTime()));
        mTvEndDate.setText(DateUtil.getYearMounthDay(myBookingListBean.getEndTime()));
        mTvEndTime.setText(DateUtil.getHM(myBookingListBean.getEndTime()));


        if (myBookingListBean.getApplicantUser() != null) {
            // Example: user A, role R and phone P give "A(R)  P", with two spaces before the
            // phone; the apply date uses the yyyy-MM-dd HH:mm pattern.
            String applyName = myBookingListBean.getApplicantUser().getApplyUser() + "(" + myBookingListBean.getApplicantUser().getRoleName() + ")" + "  " + myBookingListBean.getApplicantUser().getPhoneNum();
            mTvApplyPeople.setText(applyName);
            mTvApplyDate.setText(DateUtils.getTimeFormat(myBookingListBean.getApplicantUser().getApplyDate(), "yyyy-MM-dd HH:mm"));
        }
    }


    @Override
    public void onBackPressed() {
        // RESULT_OK is set only once a review has succeeded; both branches then finish.
        if (isNeedRefresh) {
            setResult(RESULT_OK, new Intent());
            finish();
        } else {
            finish();
        }
    }

    @OnClick({R.id.btn_close, R.id.tv_disagree, R.id.tv_agree})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                // Same exit rule as onBackPressed: close reports RESULT_OK only after a successful
                // review.
                if (isNeedRefresh) {
                    setResult(RESULT_OK, new Intent());
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.tv_disagree:
                // Rejecting needs confirmation in a dialog, while approving is sent straight away
                // with status 1.
                showAlertDialog();
                break;
            case R.id.tv_agree:
                reviewPlaceBooking(1);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the given status for reviewPlaceBookingBean. On success it marks the screen for
     * refresh and reloads the detail, so setData redraws the views from the new status. A
     * transport failure shows a fixed toast, and a server error code shows the server's message.
     */
    private void reviewPlaceBooking(int status) {
        mApprovalDisposable = RetrofitUtil.getInstance().reviewPlaceBooking(status, reviewPlaceBookingBean, new SimpleObserver<Object>(this, true) {
            @Override
            protected void onSuccess(Object o) throws Exception {
                isNeedRefresh = true;
                getData();
            }

            @Override
            protected void onFailure(Throwable throwable, boolean isNetWorkError) throws Exception {
                ToastUtil.showLongToast(getResources().getString(R.string.msedu_place_booking_has_refuse));
            }

            @Override
            protected void onCodeError(int errorCode, String errorMessage) throws Exception {
                ToastUtil.showLongToast(errorMessage);
            }
        });
        // Kept apart from mDisposable and registered with addDisposable like the detail request.
        addDisposable(mApprovalDisposable);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * A new dialog is built on every disagree tap; only the positive button sends the review with
     * -1, and the negative one just dismisses.
     */
    private void showAlertDialog() {
        mAlertDialog = new AlertDialog.Builder(PlaceReviewDetailActivity.this)
                .setTitle(R.string.msedu_alert_title)
                .setMessage(R.string.msedu_alert_message_not_review)
                .setNegativeButton(R.string.msedu_alert_cancel_text, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.msedu_sure, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reviewPlaceBooking(-1);
                    }
                }).create();
        mAlertDialog.show();
        // The buttons are styled after show() because AlertDialog creates them while showing, and
        // getButton returns null before that.
        mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextAppearance(this, R.style.CustomTabTextAppearance);
        mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.blue_1866F5));
        mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.blue_1866F5));

    }
}
