/*
 * Builds a seven-day booking grid for places. initWeek fixes midnight of today and the next six
 * days, initTable sets up the hour header and the two lists, and getPlaceTypes loads the type
 * choices before the first requestData. Each load ends in setData, which rebuilds one row of hour
 * cells per place from its bookings and drops any pick. Taps flow from RoomTimeAdapter into
 * selectCell, which keeps the pick in mSelectRoom, mSelectStart and mSelectEnd; booking turns that
 * pick into times for PlaceSelectDetailActivity. A PlaceReserveEvent reloads the grid.
 */
package com.aldemex.msedu.ui.activity.place;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.msedu.R;
import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.model.bean.event.PlaceReserveEvent;
import com.aldemex.msedu.model.bean.request.PlaceListRequest;
import com.aldemex.msedu.model.bean.response.HourBean;
import com.aldemex.msedu.model.bean.response.PlaceListBean;
import com.aldemex.msedu.model.bean.response.PlaceTypeBean;
import com.aldemex.msedu.model.bean.response.TimeSelectorBean;
import com.aldemex.msedu.model.bean.response.WeekDateBean;
import com.aldemex.msedu.model.http2.api.RetrofitUtil;
import com.aldemex.msedu.model.http2.api.observer.SimpleObserver;
import com.aldemex.msedu.ui.adapter.place.HourAdapter;
import com.aldemex.msedu.ui.adapter.place.MeetRoomAdapter;
import com.aldemex.msedu.ui.adapter.place.TimeSelectorAdapter;
import com.aldemex.msedu.ui.adapter.place.WeekDateAdapter;
import com.aldemex.msedu.ui.widget.SyncHorizontalScrollView;
import com.aldemex.msedu.ui.widget.popup.PlaceSelectTypePopup;
import com.aldemex.msedu.utils.DateUtil;
import com.aldemex.msedu.utils.DateUtils;
import com.aldemex.msedu.utils.DensityUtil;
import com.aldemex.msedu.utils.LogUtil;
import com.aldemex.msedu.utils.SPUtil;
import com.aldemex.msedu.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 场地预约: a week strip, the place type chooser, and a table of places (frozen left column)
 * against the hours of the chosen day (frozen header). Free cells of one place are picked as one
 * contiguous range and booked on PlaceSelectDetailActivity.
 */
public class PlaceReserveActivity extends BaseActivity {
    /**
     * Cells start at 08:00 and the last one at 21:00, so a row has END_HOUR - START_HOUR = 14
     * cells and the grid ends at 22:00.
     */
    private static final int START_HOUR = 8;
    private static final int END_HOUR = 22;
    /**
     * Milliseconds per hour and per day; the L makes the product long, and i * DAY in initWeek
     * stays long too.
     */
    private static final long HOUR = 60 * 60 * 1000L;
    private static final long DAY = 24 * HOUR;
    /**
     * requestData always asks for page 1 of this size and never for a later page.
     */
    private static final int PER_PAGE = 100;

    @BindView(R.id.ln_container_title)
    LinearLayout mLnContainerTitle;
    @BindView(R.id.rv_place_name)
    RecyclerView mRvPlaceName;
    @BindView(R.id.rv_place_table)
    RecyclerView mRvPlaceTable;
    @BindView(R.id.scrollview_title)
    SyncHorizontalScrollView mScrollviewTitle;
    @BindView(R.id.scrollview_table)
    SyncHorizontalScrollView mScrollviewTable;

    private TextView mTvPlaceType;
    private PlaceSelectTypePopup mPlaceSelectTypePopup;
    private WeekDateAdapter mWeekDateAdapter;
    private MeetRoomAdapter mMeetRoomAdapter;
    private RoomTimeAdapter mRoomTimeAdapter;
    private List<WeekDateBean> mWeekList = new ArrayList<>();
    /** Start (ms) of each day of the week strip. */
    private List<Long> mDayList = new ArrayList<>();
    /**
     * Index into both mWeekList and mDayList; it stays 0, today, until another day is tapped.
     */
    private int mSelectDay;
    private List<PlaceListBean.ListBean> mRoomList = new ArrayList<>();
    /** One row of cells per place, one cell per hour from START_HOUR. */
    private List<List<TimeSelectorBean>> mCellList = new ArrayList<>();
    /**
     * Hour labels filled once in initTable; its length is the cell count used for rows, widths and
     * clamping.
     */
    private String[] mHours = new String[END_HOUR - START_HOUR];
    /**
     * Pixel width of one 80dp cell; together with mDp80_5 it is passed to each row's cell adapter.
     */
    private int mDp80;
    private int mDp80_5;
    /** The range being picked: place row and first/last cell, -1 when none. */
    private int mSelectRoom = -1;
    private int mSelectStart = -1;
    private int mSelectEnd = -1;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_place_reserve;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Registered so that onEvent receives PlaceReserveEvent posts.
        EventBus.getDefault().register(this);
        mDp80 = DensityUtil.dip2px(this, 80);
        // A joined cell hides its 1px divider, so it is 1px wider.
        mDp80_5 = mDp80 + 1;
        findViewById(R.id.btn_close).setOnClickListener(v -> finish());
        findViewById(R.id.tv_my_booking).setOnClickListener(v -> PlaceBookingManageActivity.start(this));
        findViewById(R.id.btn_booking).setOnClickListener(v -> booking());
        mTvPlaceType = findViewById(R.id.tv_place_type);
        mTvPlaceType.setOnClickListener(v -> showTypePopup());
        // initWeek must fill mDayList, and initTable must create the adapters, before
        // getPlaceTypes can reach requestData and setData, which use both.
        initWeek();
        initTable();
        getPlaceTypes();
    }

    private void initWeek() {
        long now = System.currentTimeMillis();
        for (int i = 0; i < 7; i++) {
            // DateUtil formats in GMT+8, and getTime parses back in the same zone.
            WeekDateBean bean = new WeekDateBean();
            // Adding whole days to now and formatting each result gives today and the next six
            // dates.
            bean.setDate(DateUtil.getMounthDayFormat(now + i * DAY));
            bean.setWeek(DateUtil.dayForWeek(now + i * DAY));
            bean.setSelected(i == 0);
            mWeekList.add(bean);
            // Formatting to the date and parsing it back with 00:00 drops the time of day: at
            // 15:30 on day D, entry i is 00:00 on day D+i.
            mDayList.add(DateUtil.getTime(DateUtil.getYearMounthDay(now + i * DAY) + " 00:00"));
        }
        RecyclerView rvWeek = findViewById(R.id.rv_week);
        rvWeek.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mWeekDateAdapter = new WeekDateAdapter(mWeekList);
        mWeekDateAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping the day already chosen sends no request.
            if (position == mSelectDay) {
                return;
            }
            mWeekList.get(mSelectDay).setSelected(false);
            mWeekList.get(position).setSelected(true);
            mSelectDay = position;
            mWeekDateAdapter.notifyDataSetChanged();
            // The reload passes through setData, which drops any pick, since the picked cell times
            // belonged to the old day.
            requestData();
        });
        rvWeek.setAdapter(mWeekDateAdapter);
    }

    private void initTable() {
        List<HourBean> hourList = new ArrayList<>();
        for (int i = 0; i < mHours.length; i++) {
            int hour = START_HOUR + i;
            // Hours below 10 get a leading zero: 8 gives "08:00" and 10 gives "10:00".
            mHours[i] = (hour < 10 ? "0" : "") + hour + ":00";
            HourBean hourBean = new HourBean();
            hourBean.setHour(mHours[i]);
            hourList.add(hourBean);
        }
        RecyclerView rvHour = findViewById(R.id.rv_hour);
        // Lists in a horizontal scroll view lay out only what the screen shows unless their width
        // is set; header and rows are as wide as the cells.
        rvHour.getLayoutParams().width = mHours.length * mDp80_5;
        rvHour.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvHour.setAdapter(new HourAdapter(hourList));

        // Header and table scroll sideways together; the place column and the rows share one
        // vertical scroll view.
        mScrollviewTitle.setScrollView(mScrollviewTable);
        mScrollviewTable.setScrollView(mScrollviewTitle);
        mRvPlaceName.setLayoutManager(new LinearLayoutManager(this));
        mRvPlaceName.setNestedScrollingEnabled(false);
        // The place column and the cell rows are bound to mRoomList and mCellList, which setData
        // fills in the same order, so row n of one matches row n of the other.
        mMeetRoomAdapter = new MeetRoomAdapter(mRoomList);
        mRvPlaceName.setAdapter(mMeetRoomAdapter);
        mRvPlaceTable.setLayoutManager(new LinearLayoutManager(this));
        mRvPlaceTable.setNestedScrollingEnabled(false);
        mRoomTimeAdapter = new RoomTimeAdapter(mCellList);
        mRvPlaceTable.setAdapter(mRoomTimeAdapter);
    }

    private void getPlaceTypes() {
        addDisposable(RetrofitUtil.getInstance().getPlaceTypeList(new SimpleObserver<List<PlaceTypeBean>>(this, false) {
            @Override
            protected void onSuccess(List<PlaceTypeBean> placeTypeBeans) throws Exception {
                if (placeTypeBeans != null && placeTypeBeans.size() > 0) {
                    // The popup takes the first type as the current one.
                    placeTypeBeans.get(0).setSelected(true);
                    mPlaceSelectTypePopup = new PlaceSelectTypePopup(PlaceReserveActivity.this, placeTypeBeans);
                    setPlaceText(mPlaceSelectTypePopup.getPlaceTypeName());
                }
                // Also reached when the list is empty: the popup then stays null and requestData
                // sends a null type id, as it does after the failure below.
                requestData();
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                ToastUtil.showLongToast(getString(R.string.msedu_request_error_text));
                requestData();
            }
        }));
    }

    private void showTypePopup() {
        // No popup exists until the types have loaded and at least one came back.
        if (mPlaceSelectTypePopup == null) {
            return;
        }
        // The popup puts the alpha back when it closes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);
        mPlaceSelectTypePopup.showPopupWindow(findViewById(R.id.rl_title));
    }

    /**
     * Shows the chosen place type; called by PlaceSelectTypePopup.
     */
    public void setPlaceText(String typeName) {
        mTvPlaceType.setText(typeName);
    }

    /**
     * Loads the places of the chosen type with their bookings on the chosen day.
     */
    public void requestData() {
        PlaceListRequest request = new PlaceListRequest();
        request.setGroundTypeId(mPlaceSelectTypePopup == null ? null : mPlaceSelectTypePopup.getPlaceTypeId());
        // Midnight of the chosen day in ms, taken from mDayList.
        request.setDate(mDayList.get(mSelectDay));
        request.setCurrentPage(1);
        request.setPerPage(PER_PAGE);
        addDisposable(RetrofitUtil.getInstance().getPlaceList(request, new SimpleObserver<PlaceListBean>(this, true) {
            @Override
            protected void onSuccess(PlaceListBean placeListBean) throws Exception {
                // A null body is passed on as a null list, which setData turns into an empty
                // table.
                setData(placeListBean == null ? null : placeListBean.getList());
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                LogUtil.e("getPlaceList", e);
                ToastUtil.showLongToast(getString(R.string.msedu_request_error_text));
            }

            @Override
            protected void onCodeError(int code, String msg) throws Exception {
                ToastUtil.showLongToast(msg);
            }
        }));
    }

    private void setData(List<PlaceListBean.ListBean> list) {
        mRoomList.clear();
        mCellList.clear();
        // The rows are rebuilt, so the old pick's indexes may no longer point at the same place
        // and time.
        mSelectRoom = mSelectStart = mSelectEnd = -1;
        if (list != null) {
            mRoomList.addAll(list);
        }
        // Bookings whose creator equals this stored id are drawn as the user's own; a null creator
        // counts as someone else's.
        String userId = SPUtil.getString("USER_ID");
        // Start of cell 0, 08:00 on the chosen day; booking times are measured from it in hours.
        long firstCell = getCellStart(0);
        for (PlaceListBean.ListBean room : mRoomList) {
            List<TimeSelectorBean> cells = new ArrayList<>();
            for (int i = 0; i < mHours.length; i++) {
                cells.add(new TimeSelectorBean(TimeSelectorBean.NONE_SELECTED, "", 0, i));
            }
            if (room.getBookList() != null) {
                for (PlaceListBean.BookBean book : room.getBookList()) {
                    // Every cell the booking overlaps is taken.
                    int first = (int) Math.max(0, Math.floor((book.getStartTime() - firstCell) / (double) HOUR));
                    int last = (int) Math.min(mHours.length - 1, Math.ceil((book.getEndTime() - firstCell) / (double) HOUR) - 1);
                    boolean self = book.getCreatedBy() != null && book.getCreatedBy().equals(userId);
                    for (int i = first; i <= last; i++) {
                        cells.get(i).setSelf(self);
                    }
                    markRange(cells, first, last, self ? TimeSelectorBean.SELECTED_BY_SELT : TimeSelectorBean.SELECTED_BY_OTHER);
                }
            }
            mCellList.add(cells);
        }
        mMeetRoomAdapter.notifyDataSetChanged();
        mRoomTimeAdapter.notifyDataSetChanged();
    }

    /**
     * Gives cells first..last the type, drawn as one block: left, middle and right parts, or a
     * whole cell when the range is one cell long.
     */
    private void markRange(List<TimeSelectorBean> cells, int first, int last, int type) {
        // A range with first > last marks nothing. For 3..5 the cells become LEFT, MID and RIGHT;
        // for 4..4 the single cell is ALL.
        for (int i = first; i <= last; i++) {
            TimeSelectorBean cell = cells.get(i);
            cell.setSelectedType(type);
            cell.setPositionType(first == last ? TimeSelectorBean.ALL
                    : i == first ? TimeSelectorBean.LEFT : i == last ? TimeSelectorBean.RIGHT : TimeSelectorBean.MID);
        }
    }

    private long getCellStart(int cell) {
        // Cell 0 starts at 08:00 of the chosen day and cell 13 at 21:00; cell 14, one past the
        // grid, gives the 22:00 end that booking uses.
        return mDayList.get(mSelectDay) + (START_HOUR + cell) * HOUR;
    }

    private boolean isFree(int room, int from, int to) {
        for (int i = from; i <= to; i++) {
            int type = mCellList.get(room).get(i).getSelectedType();
            // Only booked cells block. Cells of the current pick (SELECTING) count as free, which
            // lets the checks in selectCell that extend a pick run across it.
            if (type == TimeSelectorBean.SELECTED_BY_SELT || type == TimeSelectorBean.SELECTED_BY_OTHER) {
                return false;
            }
        }
        return true;
    }

    /**
     * A tap on a free cell starts a range, or stretches the range of the same place when the
     * cells between are free; a tap on a one-cell range clears it.
     */
    private void selectCell(int room, int cell) {
        // Taps on a row outside the list or on a booked cell are ignored.
        if (room < 0 || room >= mCellList.size() || !isFree(room, cell, cell)) {
            return;
        }
        // A cell is refused once its start has passed: at 10:15 the 08:00, 09:00 and 10:00 cells
        // all are.
        if (getCellStart(cell) < System.currentTimeMillis()) {
            ToastUtil.showShortToast(getString(R.string.msedu_time_over_tip));
            return;
        }
        int start = cell;
        int end = cell;
        // room can equal mSelectRoom only while a pick exists, since a tapped row is never -1.
        if (room == mSelectRoom) {
            // A tap left of the pick with free cells between keeps its end: pick 3..4 and tap 1
            // with 2 free gives 1..4.
            if (cell < mSelectStart && isFree(room, cell, mSelectStart)) {
                end = mSelectEnd;
            } else if (cell > mSelectEnd && isFree(room, mSelectEnd, cell)) {
                start = mSelectStart;
            } else if (mSelectStart == cell && mSelectEnd == cell) {
                start = end = -1;
            }
            // The old range is reset before the new one is marked, so cells left out of a shrunk
            // pick lose their SELECTING state.
            markRange(mCellList.get(room), mSelectStart, mSelectEnd, TimeSelectorBean.NONE_SELECTED);
        } else if (mSelectRoom >= 0) {
            // A pick on another place is cleared and its row redrawn, so only one place holds a
            // pick at a time.
            markRange(mCellList.get(mSelectRoom), mSelectStart, mSelectEnd, TimeSelectorBean.NONE_SELECTED);
            mRoomTimeAdapter.notifyItemChanged(mSelectRoom);
        }
        // start is -1 only after a clear, which leaves no pick at all.
        mSelectRoom = start < 0 ? -1 : room;
        mSelectStart = start;
        mSelectEnd = end;
        if (start >= 0) {
            markRange(mCellList.get(room), start, end, TimeSelectorBean.SELECTING);
        }
        // The tapped row is redrawn in every case, including when its pick was cleared.
        mRoomTimeAdapter.notifyItemChanged(room);
    }

    private void booking() {
        if (mSelectRoom < 0) {
            ToastUtil.showShortToast(getString(R.string.msedu_select_booking_time_tip));
            return;
        }
        // The end time is the start of the cell after the last picked one: pick 2..3 books 10:00
        // to 12:00.
        PlaceSelectDetailActivity.start(this, mRoomList.get(mSelectRoom).getId(),
                DateUtils.getTimeFormat(getCellStart(mSelectStart), "yyyy-MM-dd HH:mm"),
                DateUtils.getTimeFormat(getCellStart(mSelectEnd + 1), "yyyy-MM-dd HH:mm"));
    }

    /**
     * Posted after a booking is made or cancelled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlaceReserveEvent event) {
        // The reload goes through setData, so the pick is dropped and the grid shows the changed
        // bookings.
        requestData();
    }

    /**
     * One row of hour cells per place.
     */
    private class RoomTimeAdapter extends BaseQuickAdapter<List<TimeSelectorBean>, BaseViewHolder> {

        RoomTimeAdapter(List<List<TimeSelectorBean>> data) {
            super(R.layout.item_place_time_row, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, List<TimeSelectorBean> item) {
            RecyclerView rvTime = helper.getView(R.id.rv_time);
            // Row views are reused, so the width and layout manager are set only the first time a
            // view is bound.
            if (rvTime.getLayoutManager() == null) {
                rvTime.getLayoutParams().width = mHours.length * mDp80_5;
                rvTime.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            }
            // A new cell adapter is built at each bind over the row's own list, so the cells show
            // that list's current state.
            TimeSelectorAdapter adapter = new TimeSelectorAdapter(item, mHours, mDp80, mDp80_5);
            // The row's layout position is its index in mCellList, and the clicked position is the
            // cell index.
            adapter.setOnItemClickListener((a, view, position) -> selectCell(helper.getLayoutPosition(), position));
            rvTime.setAdapter(adapter);
        }
    }
}
