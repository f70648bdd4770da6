/*
 * Shows one visitor record fetched by id and lets the user dial either phone number, show a QR
 * code, or reuse the record for a new invitation. init reads the id and a flag from the intent,
 * then getData requests the details; on success the bean is kept in mVisitorDetailBean and setData
 * fills the bound views. All clicks go through onViewClicked: the code button requests a QR url
 * and shows it in a popup with the start and end times cached by setData, and the repeat button
 * posts the record over EventBus and finishes. With the flag set, the repeat path first starts
 * VisitorRegisterActivity and posts 600 ms later through mHandler, whose pending callbacks are
 * cleared in onDestroy.
 */
package com.aldemex.msedu.ui.activity.visitor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aldemex.msedu.R;
import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.model.bean.event.VisitorSwitchFragmentEvent;
import com.aldemex.msedu.model.bean.request.VisitorCodeRequest;
import com.aldemex.msedu.model.bean.request.VisitorDetailRequest;
import com.aldemex.msedu.model.bean.response.MyVisitorBean;
import com.aldemex.msedu.model.bean.response.VisitorCodeBean;
import com.aldemex.msedu.model.bean.response.VisitorDetailBean;
import com.aldemex.msedu.model.http2.api.RetrofitUtil;
import com.aldemex.msedu.model.http2.api.observer.SimpleObserver;
import com.aldemex.msedu.ui.widget.popup.BasePopupWindow;
import com.aldemex.msedu.ui.widget.popup.QrCodePopup;
import com.aldemex.msedu.utils.DateUtil;
import com.aldemex.msedu.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class VisitorDetailActivity extends BaseActivity {

    /**
     * Intent extra keys written by start and read back in init; both sides must use the same
     * strings.
     */
    private static final String EXTRA_ID = "EXTRA_ID";
    private static final String EXTRA_OPEN_REGISTER_ACVITY = "EXTRA_OPEN_REGISTER_ACVITY";
    @BindView(R.id.btn_close)
    ImageView mBtnClose;
    @BindView(R.id.tv_visitor_name)
    TextView mTvVisitorName;
    @BindView(R.id.tv_visit_status)
    TextView mTvVisitStatus;
    @BindView(R.id.tv_visitor_phone)
    TextView mTvVisitorPhone;
    @BindView(R.id.tv_visitor_company)
    TextView mTvVisitorCompany;
    @BindView(R.id.tv_visitor_carNum)
    TextView mTvVisitorCarNum;
    @BindView(R.id.tv_visitor_remarks)
    TextView mTvVisitorRemarks;
    @BindView(R.id.tv_start_date)
    TextView mTvStartDate;
    @BindView(R.id.tv_start_time)
    TextView mTvStartTime;
    @BindView(R.id.tv_end_date)
    TextView mTvEndDate;
    @BindView(R.id.tv_end_time)
    TextView mTvEndTime;
    @BindView(R.id.tv_register_name)
    TextView mTvRegisterName;
    @BindView(R.id.tv_register_phone)
    TextView mTvRegisterPhone;
    @BindView(R.id.tv_repeat)
    TextView mTvRepeat;
    @BindView(R.id.tv_code)
    TextView mTvCode;
    @BindView(R.id.ln_visitor_carNum)
    RelativeLayout mLnVisitorCarNum;
    @BindView(R.id.ln_visitor_remarks)
    RelativeLayout mLnVisitorRemarks;
    /**
     * Id sent in both the detail request and the QR code request.
     */
    private String mVisitorId;
    /**
     * Visit start and end as returned by the server, cached by setData so they can be passed to
     * QrCodePopup; they stay 0 until the details load.
     */
    private long mStartTime;
    private long mEndTime;

    /**
     * Last successful detail response; null until getData succeeds, which sendEventBusData checks
     * before using it.
     */
    private VisitorDetailBean mVisitorDetailBean;

    /**
     * Launches this screen; visitorId selects the record and isNeedOpenRegisterActivity decides
     * whether the repeat button starts VisitorRegisterActivity before posting the record.
     */
    public static void start(Context context, String visitorId, boolean isNeedOpenRegisterActivity) {
        Intent intent = new Intent(context, VisitorDetailActivity.class);
        intent.putExtra(EXTRA_ID, visitorId);
        intent.putExtra(EXTRA_OPEN_REGISTER_ACVITY, isNeedOpenRegisterActivity);
        context.startActivity(intent);
    }

    /**
     * Copied from the intent in init and read only by sendEventBusData.
     */
    private boolean isNeedOpenActivity = false;
    @Override
    protected void init(Bundle savedInstanceState) {
        // Without an intent there is no id, so no request is made and the views keep their layout
        // defaults.
        if (getIntent() == null) {
            return;
        }
        mVisitorId = getIntent().getStringExtra(EXTRA_ID);
        isNeedOpenActivity = getIntent().getBooleanExtra(EXTRA_OPEN_REGISTER_ACVITY, false);
        getData();
    }

    /**
     * Requests the record for mVisitorId; the subscription is handed to addDisposable so it is
     * tracked together with the code request.
     */
    private void getData() {
        VisitorDetailRequest visitorDetailRequest = new VisitorDetailRequest();
        visitorDetailRequest.setId(mVisitorId);
        addDisposable(RetrofitUtil.getInstance().getVisitorDetail(visitorDetailRequest, new SimpleObserver<VisitorDetailBean>(this, true) {

            @Override
            protected void onSuccess(VisitorDetailBean bean) throws Exception {
                // Stored before setData so the repeat button can reuse the whole bean, not just
                // the displayed text.
                mVisitorDetailBean = bean;
                setData(bean);
            }

            // Server error codes still run the base handling, then show the generic request-error
            // toast rather than the server's message.
            @Override
            protected void onCodeError(int codeValue, String message) throws Exception {
                super.onCodeError(codeValue, message);
                ToastUtil.showShortToast(getString(R.string.msedu_request_error_text));
            }

            // Transport failures only toast; the views stay unfilled and mVisitorDetailBean stays
            // null, so repeat does nothing.
            @Override
            protected void onFailure(Throwable throwable, boolean networkActive) throws Exception {
                ToastUtil.showShortToast(getString(R.string.msedu_request_error_text));
            }
        }));
    }

    /**
     * Builds the title as one spannable: the name at 25dp followed by "  (N<people text>)" at
     * 14dp, both in the same dark color. For a name "Li" with 3 visitors, the size spans cover
     * [0,2) at 25 and [2,end) at 14. getName() must be non-null because name.length() is called on
     * it.
     */
    private void setData(VisitorDetailBean visitorDetailBean) {
        String name = visitorDetailBean.getName();
        String people = "  (" + visitorDetailBean.getVisitorNum() + getString(R.string.msedu_people_text)+")";
        SpannableStringBuilder builder = new SpannableStringBuilder(name);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.black_FF0F1C33));
        builder.setSpan(colorSpan, 0, name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(25, true);
        builder.setSpan(sizeSpan, 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // The first color span has an inclusive end, so it grows over the appended text, which is
        // invisible since both colors match; the first size span has an exclusive end, so 25dp
        // stays on the name only.
        builder.append(people);
        /*设置第二段字符串的样式start*/
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.black_FF0F1C33));
        builder.setSpan(colorSpan2, name.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(14, true);
        builder.setSpan(sizeSpan2, name.length(), builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        mTvVisitorName.setText(builder);
        // The shown text is what the dial intent reads later, so this view is the source of the
        // visitor's number.
        mTvVisitorPhone.setText(visitorDetailBean.getMobile() + "");

        mTvVisitorCompany.setText(visitorDetailBean.getCompanyName());
        // Plates are joined with a full-width comma and no trailing separator: ["A1","B2"] becomes
        // "A1，B2". A null or empty list hides the whole row.
        if (visitorDetailBean.getPlateNum() != null && visitorDetailBean.getPlateNum().size() != 0) {
            String str = "";
            for (int index = 0; index < visitorDetailBean.getPlateNum().size(); index++) {
                if (index == visitorDetailBean.getPlateNum().size() - 1) {
                    str += visitorDetailBean.getPlateNum().get(index);
                } else {
                    str += visitorDetailBean.getPlateNum().get(index) + "，";
                }
            }
            mLnVisitorCarNum.setVisibility(View.VISIBLE);
            mTvVisitorCarNum.setText(str);
        }else{
            mLnVisitorCarNum.setVisibility(View.GONE);
        }
        // The remark row is hidden when the remark is null or empty.
        if (!TextUtils.isEmpty(visitorDetailBean.getRemark())) {
            mTvVisitorRemarks.setText(visitorDetailBean.getRemark());
            mLnVisitorRemarks.setVisibility(View.VISIBLE);
        } else {
            mLnVisitorRemarks.setVisibility(View.GONE);
        }
        //states：0未到2已经离开1已经到达
        switch (visitorDetailBean.getStatus()) {
            case 0:
                mTvVisitStatus.setText(getString(R.string.msedu_visitor_un_arrived));
                mTvVisitStatus.setBackgroundResource(R.drawable.shape_btn_corner_yellow);
                break;
            case 1:
                mTvVisitStatus.setText(getString(R.string.msedu_visitor_has_arrived));
                mTvVisitStatus.setBackgroundResource(R.drawable.shape_btn_corner_blue);
                break;
            case 2:
                mTvVisitStatus.setText(getString(R.string.msedu_visitor_has_leaved));
                mTvVisitStatus.setBackgroundResource(R.drawable.shape_btn_corner_black);
                break;
        }
        // Cached for the QR popup; date and time-of-day are formatted into separate views by
        // DateUtil.
        mStartTime = visitorDetailBean.getStartTime();
        mEndTime = visitorDetailBean.getEndTime();
        mTvStartDate.setText(DateUtil.getYearMounthDay(mStartTime));
        mTvStartTime.setText(DateUtil.getHM(mStartTime));
        mTvEndDate.setText(DateUtil.getYearMounthDay(mEndTime));
        mTvEndTime.setText(DateUtil.getHM(mEndTime));
        // getCreateUserInfo() must be non-null here; this number is the one dialed from
        // tv_register_phone.
        mTvRegisterName.setText(visitorDetailBean.getCreateUserInfo().getName());
        mTvRegisterPhone.setText(visitorDetailBean.getCreateUserInfo().getMobile());

    }

    /**
     * Asks the server for a code url for the visitor; when the url is non-empty, QrCodePopup is
     * shown centered over the window's decor view with the cached times. An empty url shows
     * nothing.
     */
    private void createCode(String visitorId) {
        VisitorCodeRequest visitorCodeRequest = new VisitorCodeRequest();
        visitorCodeRequest.setId(visitorId);
        addDisposable(RetrofitUtil.getInstance().getVisitorCode(visitorCodeRequest, new SimpleObserver<VisitorCodeBean>(this, true) {
            @Override
            protected void onSuccess(VisitorCodeBean bean) throws Exception {
                if (!TextUtils.isEmpty(bean.getUrl())) {
                    QrCodePopup popup = new QrCodePopup(VisitorDetailActivity.this, bean.getUrl(), mStartTime, mEndTime, new BasePopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {

                        }
                    });
                    popup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

                }
            }

            // Unlike getData, this path toasts the server's own message.
            @Override
            protected void onCodeError(int codeValue, String message) throws Exception {
                super.onCodeError(codeValue, message);
                ToastUtil.showShortToast(message);
            }

            @Override
            protected void onFailure(Throwable throwable, boolean networkActive) throws Exception {
                ToastUtil.showShortToast(getString(R.string.msedu_request_error_text));
            }
        }));
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_visitor_detail;
    }

    /**
     * One handler for all five clickable views, dispatched by view id.
     */
    @OnClick({R.id.btn_close, R.id.tv_visitor_phone, R.id.tv_register_phone, R.id.tv_repeat, R.id.tv_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.tv_visitor_phone:
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                Intent visitorIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mTvVisitorPhone.getText()));
                visitorIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(visitorIntent); break;
            case R.id.tv_register_phone:
                Intent registerIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mTvRegisterPhone.getText()));
                registerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(registerIntent);
                break;
            case R.id.tv_repeat:
                sendEventBusData();
                break;
            // Each tap sends a new request; the url is not kept between taps.
            case R.id.tv_code:
                createCode(mVisitorId);
                break;
        }
    }

    /**
     * Created on the activity's constructing thread, so it posts to the main looper; it holds the
     * delayed repeat callback.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending 600 ms callback so it cannot post events or call finish after this
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Turns the loaded record into the seed of a new invitation: copies its fields into a
     * MyVisitorBean.ListBean, posts VisitorSwitchFragmentEvent(0) and then the bean, and closes
     * this screen. Posting page 0 first lets a registered VisitorRegisterActivity select its first
     * page before the bean is delivered.
     */
    private void sendEventBusData() {
        //循环邀约
        // details not loaded (yet, or the request failed)
        if (mVisitorDetailBean == null) {
            return;
        }
        // With the flag set, the register screen is started first and the events are delayed 600
        // ms so it can start and register with EventBus; a plain post reaches only subscribers
        // registered at that moment, so posting at once would be missed.
        if (isNeedOpenActivity) {
            //跳入新的注册页面
            VisitorRegisterActivity.start(VisitorDetailActivity.this, false);
            //延时发送
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The copy carries id, plates, company, name, mobile, times, status and count;
                    // the remark and registering user are not carried over.
                    MyVisitorBean.ListBean listBean = new MyVisitorBean.ListBean();
                    listBean.setId(mVisitorDetailBean.getId());
                    listBean.setPlateNum(mVisitorDetailBean.getPlateNum());
                    listBean.setCompanyName(mVisitorDetailBean.getCompanyName());
                    listBean.setName(mVisitorDetailBean.getName());
                    listBean.setMobile(mVisitorDetailBean.getMobile());
                    listBean.setStartTime(mVisitorDetailBean.getStartTime());
                    listBean.setEndTime(mVisitorDetailBean.getEndTime());
                    listBean.setStatus(mVisitorDetailBean.getStatus());
                    listBean.setVisitorNum(mVisitorDetailBean.getVisitorNum());
                    EventBus.getDefault().post(new VisitorSwitchFragmentEvent(0));
                    EventBus.getDefault().post(listBean);
                    finish();
                }
            }, 600);

        } else {
            // Without the flag the events are posted at once, so only receivers already registered
            // get them.
            MyVisitorBean.ListBean listBean = new MyVisitorBean.ListBean();
            listBean.setId(mVisitorDetailBean.getId());
            listBean.setPlateNum(mVisitorDetailBean.getPlateNum());
            listBean.setCompanyName(mVisitorDetailBean.getCompanyName());
            listBean.setName(mVisitorDetailBean.getName());
            listBean.setMobile(mVisitorDetailBean.getMobile());
            listBean.setStartTime(mVisitorDetailBean.getStartTime());
            listBean.setEndTime(mVisitorDetailBean.getEndTime());
            listBean.setStatus(mVisitorDetailBean.getStatus());
            listBean.setVisitorNum(mVisitorDetailBean.getVisitorNum());
            EventBus.getDefault().post(new VisitorSwitchFragmentEvent(0));
            EventBus.getDefault().post(listBean);
            finish();
        }
    }
}
