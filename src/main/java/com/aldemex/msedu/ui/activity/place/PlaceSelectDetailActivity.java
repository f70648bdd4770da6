/*
 * Shows one bookable place for a chosen time slot and lets the user book it. The place id and the
 * slot's start and end strings arrive as intent extras from start. Init reads them, prepares the
 * image banner and the device list, and then requests the place detail; its onSuccess fills the
 * screen through setData and stores the result. Booking works only after that result is stored,
 * because bookingDo sends its audit flag. A successful booking posts EventBus events, opens
 * PlaceBookingDetailActivity with the returned id and closes this screen.
 */
package com.aldemex.msedu.ui.activity.place;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.aldemex.msedu.model.bean.event.PlaceReserveEvent;
import com.aldemex.msedu.model.bean.event.ScheduleUpdateEvent;
import com.aldemex.msedu.model.bean.request.PlaceBookingRequest;
import com.aldemex.msedu.model.bean.request.PlaceSelectDetailRequest;
import com.aldemex.msedu.model.bean.response.PlaceSelectDetailBean;
import com.aldemex.msedu.model.http2.api.RetrofitUtil;
import com.aldemex.msedu.model.http2.api.observer.SimpleObserver;
import com.aldemex.msedu.ui.adapter.place.PlaceDeviceAdapter;
import com.aldemex.msedu.utils.DateUtil;
import com.aldemex.msedu.utils.LoadImageUtil;
import com.aldemex.msedu.utils.TimeUtil;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.loader.ImageLoader;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlaceSelectDetailActivity extends BaseActivity {
    /**
     * Extra keys shared by start and initIntent; the two time extras are strings that
     * DateUtil.getTime turns into the long values used for display and for the booking request.
     */
    private static final String KEY_PLACE_ID = "KEY_PLACE_ID";
    private static final String KEY_PLACE_BOOKING_START_TIME = "KEY_PLACE_BOOKING_START_TIME";
    private static final String KEY_PLACE_BOOKING_END_TIME = "KEY_PLACE_BOOKING_END_TIME";
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.tv_banner_indicator)
    TextView mTvIndicator;
    @BindView(R.id.btn_close)
    ImageView mBtnClose;
    @BindView(R.id.tv_room_name)
    TextView mTvRoomName;
    @BindView(R.id.tv_room_address)
    TextView mTvRoomAddress;
    @BindView(R.id.tv_select_date)
    TextView mTvSelectDate;
    @BindView(R.id.tv_select_time)
    TextView mTvSelectTime;
    @BindView(R.id.btn_booking)
    Button mBtnBooking;
    @BindView(R.id.rv_device)
    RecyclerView rvDevice;
    @BindView(R.id.cb_create_schedule)
    CheckBox mCheckBox;
    @BindView(R.id.ln_auto_create)
    LinearLayout mLnAutoCreate;
    @BindView(R.id.ln_select_date)
    LinearLayout mllApplyDate;
    @BindView(R.id.ln_select_time)
    LinearLayout mllApplyTime;
    private List<String> images = new ArrayList<>();
    private List<String> mDeviceList = new ArrayList<>();
    private PlaceDeviceAdapter mPlaceDeviceAdapter;
    private Disposable mDisposable;
    private Disposable mBookingDisposable;
    private PlaceSelectDetailBean mPlaceSelectDetailBean;
    private String mPlaceId;
    private long mStartTime;
    private long mEndTime;

    public static void start(Context context, String placeId, String startTime, String endTime) {
        Intent starter = new Intent(context, PlaceSelectDetailActivity.class);
        starter.putExtra(KEY_PLACE_ID, placeId);
        starter.putExtra(KEY_PLACE_BOOKING_START_TIME, startTime);
        starter.putExtra(KEY_PLACE_BOOKING_END_TIME, endTime);
        context.startActivity(starter);
    }

    /**
     * From Lollipop on, the status bar is made transparent and the layout may draw behind it;
     * older versions get the translucent status flag instead.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The order matters: initIntent sets mPlaceId before requestData sends it, and the banner
        // loader and device adapter must exist before setData uses them.
        initIntent();
        initBanner();
        initDeviceRecycleView();
        requestData();
    }

    private void initIntent() {
        if (getIntent() == null) {
            return;
        }
        mPlaceId = getIntent().getStringExtra(KEY_PLACE_ID);
        mStartTime = DateUtil.getTime(getIntent().getStringExtra(KEY_PLACE_BOOKING_START_TIME));
        mEndTime = DateUtil.getTime(getIntent().getStringExtra(KEY_PLACE_BOOKING_END_TIME));
        // Formatting the date may throw; the exception is only printed, so the date label stays
        // unset while the time label below is still filled.
        try {
            mTvSelectDate.setText(DateUtil.getYearMounthDay(mStartTime) + "  " + DateUtil.dayForWeek(mStartTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTvSelectTime.setText(TimeUtil.getStringFromTime2(mStartTime, mEndTime));
    }

    private void initDeviceRecycleView() {
        mPlaceDeviceAdapter = new PlaceDeviceAdapter(mDeviceList);
        // Device names are laid out in a row that wraps onto new lines and packs toward the start.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        rvDevice.setLayoutManager(manager);
        rvDevice.setAdapter(mPlaceDeviceAdapter);
    }

    private void initBanner() {
        // The banner draws no indicator of its own; mTvIndicator shows the 'current/total' text
        // instead. Pages change every 5000 ms.
        mBanner.setBannerStyle(BannerConfig.NOT_INDICATOR);
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.isAutoPlay(true);
        mBanner.setDelayTime(5000);

    }

    private void requestData() {
        PlaceSelectDetailRequest request = new PlaceSelectDetailRequest();
        request.setId(mPlaceId);
        // A null detail is ignored, which leaves the screen unfilled and bookingDo returning early
        // while mPlaceSelectDetailBean is null.
        mDisposable = RetrofitUtil.getInstance().getPlaceSelectDetail(request, new SimpleObserver<PlaceSelectDetailBean>(this, true) {

            @Override
            protected void onSuccess(PlaceSelectDetailBean placeSelectDetailBean) throws Exception {
                if (placeSelectDetailBean != null) {
                    setData(placeSelectDetailBean);
                }
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                Toast.makeText(PlaceSelectDetailActivity.this, R.string.msedu_request_error_text, Toast.LENGTH_LONG).show();
            }
        });
        addDisposable(mDisposable);
    }

    private void setData(PlaceSelectDetailBean placeSelectDetailBean) {
        // Stored for bookingDo, which needs the audit flag.
        this.mPlaceSelectDetailBean = placeSelectDetailBean;
        List<String> images1 = placeSelectDetailBean.getImages();
        // With no images, the banner is never started and the indicator keeps its layout text.
        if (images1 != null && images1.size() != 0) {
            for (int i = 0; i < placeSelectDetailBean.getImages().size(); i++) {
                images.add(placeSelectDetailBean.getImages().get(i));
            }
            mBanner.setImages(images);
            mBanner.start();
            // Example with 3 images: the indicator starts at '1/3', and onPageSelected with
            // position 2 shows '3/3'.
            mTvIndicator.setText("1/" + images.size());
            mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    mTvIndicator.setText((position + 1) + "/" + images.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        String equipmentStr = placeSelectDetailBean.getSpaceDevice();
        if (!TextUtils.isEmpty(equipmentStr)) {
            // The comma-separated device string becomes one tag per entry: 'A,B' gives ['A','B'].
            // Spaces are not trimmed, and split drops trailing empty entries.
            List<String> equipments = Arrays.asList(equipmentStr.split(","));
            placeSelectDetailBean.setEquipment(equipments);
            //设置设备
            mDeviceList.addAll(equipments);
            // The tags are added to the list given to the adapter in initDeviceRecycleView, and
            // then the adapter is told to redraw.
            mPlaceDeviceAdapter.notifyDataSetChanged();
        }
        mTvRoomName.setText(placeSelectDetailBean.getName());
        // An isBookAudit of 1 selects the needs-review text; any other value selects the no-review
        // text.
        String reviewStr = placeSelectDetailBean.getIsBookAudit() == 1 ?
                getResources().getString(R.string.msedu_place_need_review_text) : getResources().getString(R.string.msedu_place_dont_need_review_text);
        // Company name and location are joined with no separator, and the capacity and review text
        // follow after ' · '; for example, capacity 20 gives '· 20' plus the people text.
        mTvRoomAddress.setText(placeSelectDetailBean.getCompanyName() + placeSelectDetailBean.getLocation() + " · "
                + placeSelectDetailBean.getCapacity() + getString(R.string.msedu_people_text) + " · " + reviewStr);
    }

    @OnClick({R.id.ln_select_time, R.id.ln_select_date, R.id.btn_close, R.id.btn_booking, R.id.ln_auto_create})
    public void onViewClicked(View view) {
        // The date, time and close controls all finish the screen and return to the one that
        // started it. The auto-create row toggles the checkbox, so a tap anywhere on the row flips
        // it.
        switch (view.getId()) {
            case R.id.ln_select_time:
                finish();
                break;
            case R.id.ln_select_date:
                finish();
                break;
            case R.id.btn_close:
                finish();
                break;
            case R.id.btn_booking:
                bookingDo();
                break;
            case R.id.ln_auto_create:
                mCheckBox.setChecked(!mCheckBox.isChecked());
                break;
            default:
                break;
        }
    }

    //预约
    private void bookingDo() {
        // the place detail has not been loaded yet
        if (mPlaceSelectDetailBean == null) {
            return;
        }
        // The ground id is the place id from the intent, and the audit flag comes from the loaded
        // detail. Start and end are parsed again from the intent extras, which gives the same
        // values as mStartTime and mEndTime.
        PlaceBookingRequest request = new PlaceBookingRequest();
        request.setGroundId(mPlaceId);
        request.setIsBookAudit(mPlaceSelectDetailBean.getIsBookAudit());
        request.setStartTime(DateUtil.getTime(getIntent().getStringExtra(KEY_PLACE_BOOKING_START_TIME)));
        request.setEndTime(DateUtil.getTime(getIntent().getStringExtra(KEY_PLACE_BOOKING_END_TIME)));
        mBookingDisposable = RetrofitUtil.getInstance().bookingPlace(request,
                new SimpleObserver<String>(this, true) {
                    @Override
                    protected void onSuccess(String bookId) throws Exception {
                        // PlaceReserveEvent is posted on every success; ScheduleUpdateEvent is
                        // posted only when the detail's needApproval is 0.
                        Toast.makeText(PlaceSelectDetailActivity.this, R.string.msedu_place_booking_success, Toast.LENGTH_LONG).show();
                        //预约成功发消息刷新列表
                        EventBus.getDefault().post(new PlaceReserveEvent());
                        if (mPlaceSelectDetailBean != null && mPlaceSelectDetailBean.getNeedApproval() == 0) {
                            //不需要审核直接增加数据到日程列表
                            EventBus.getDefault().post(new ScheduleUpdateEvent());
                        }
                        // The detail screen is started before finish, so it takes this screen's
                        // place in the back stack.
                        PlaceBookingDetailActivity.start(PlaceSelectDetailActivity.this, bookId);
                        finish();
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        Toast.makeText(PlaceSelectDetailActivity.this, R.string.msedu_request_error_text, Toast.LENGTH_LONG).show();
                    }

                    // A server error code shows the server's own message, while onFailure shows
                    // the generic request-error text.
                    @Override
                    protected void onCodeError(int errorCode, String errorMsg) throws Exception {
                        Toast.makeText(PlaceSelectDetailActivity.this, errorMsg, Toast.LENGTH_LONG).show();
                    }
                });
        addDisposable(mBookingDisposable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String message) {
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_place_select_detail;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Auto-play resumes when the activity comes back to the foreground.
        mBanner.startAutoPlay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops page changes while the screen is not visible; onResume restarts them.
        mBanner.stopAutoPlay();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Adapts the banner library's ImageLoader to LoadImageUtil; each path is converted with
     * toString, and setData supplies only strings.
     */
    private class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            loadImage(context, path.toString(), imageView);
        }

        private void loadImage(Context context, final String path, final ImageView imageView) {
            LoadImageUtil.loadImageView(context, path, imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }
}
