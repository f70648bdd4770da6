/*
 * Shows a calendar-driven schedule list: picking a day asks the server for a window of data around
 * that day, and the reply is flattened into pinned-header rows for courses, personal schedules and
 * meetings, with radio filters switching between the combined list and each category. The first
 * load waits until onHiddenChanged reports the fragment visible, because that is where the adapter
 * is built; until then calendar selections fetch nothing. Preference flags for account binding,
 * course display and user type decide which rows and which empty-state image appear. EventBus
 * messages trigger refreshes and the course-sync flow, which either sets the course option once or
 * polls the server every three seconds until it reports synced. Rx subscriptions and the EventBus
 * registration are released in onDestroyView.
 */
package com.aldemex.msedu.ui.fragment.main;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration;
import com.oushangfeng.pinnedsectionitemdecoration.callback.OnHeaderClickAdapter;
import com.aldemex.msedu.R;
import com.aldemex.msedu.model.bean.event.CouseSettingEvent;
import com.aldemex.msedu.model.bean.event.ScheduleSyncingEvent;
import com.aldemex.msedu.model.bean.event.ScheduleUpdateEvent;
import com.aldemex.msedu.model.bean.request.MeetingReadRequest;
import com.aldemex.msedu.model.bean.request.ScheduleMainRequest;
import com.aldemex.msedu.model.bean.request.ScheduleSettingRequest;
import com.aldemex.msedu.model.bean.response.PinnedHeaderEntity;
import com.aldemex.msedu.model.bean.response.ScheduleMainBean;
import com.aldemex.msedu.model.bean.response.SyncScheduleClassBean;
import com.aldemex.msedu.model.http2.api.RetrofitUtil;
import com.aldemex.msedu.model.http2.api.observer.SimpleObserver;
import com.aldemex.msedu.ui.activity.schedule.AddNewScheduleActivity;
import com.aldemex.msedu.ui.activity.schedule.BindScheduleAccountActivity;
import com.aldemex.msedu.ui.activity.schedule.MeetingActivity;
import com.aldemex.msedu.ui.activity.schedule.ScheduleDetailActivity;
import com.aldemex.msedu.ui.activity.visitor.VisitorDetailActivity;
import com.aldemex.msedu.ui.adapter.schedule.ScheduleTaskAdapter;
import com.aldemex.msedu.utils.DateUtil;
import com.aldemex.msedu.utils.SPUtil;
import com.aldemex.msedu.utils.TimeUtil;
import com.aldemex.msedu.utils.ToastUtil;
import com.aldemex.msedu.utils.language.LanguageUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own radio group listener so filter changes arrive in onCheckedChanged; the four row
 * lists below share row objects, so changing a row's fields shows under every filter that contains
 * it.
 */
public class ScheduleFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

    /**
     * Released in onDestroyView; bound views must not be touched after that.
     */
    Unbinder unbinder;
    @BindView(R.id.calendarView)
    CalendarView mCalendarView;
    @BindView(R.id.calendarLayout)
    CalendarLayout mCalendarLayout;
    @BindView(R.id.tv_today_title)
    ImageView mTvTodayTitle; //今天
    @BindView(R.id.rv_task)
    RecyclerView mTaskRecycleView;
    @BindView(R.id.tv_current_yeay)
    TextView mTvCurrentYeay;
    @BindView(R.id.ln_add_schedule)
    LinearLayout mLnAddSchedule; //添加日程

    //recyclerview相关定义
    private ScheduleTaskAdapter mScheduleAllAdapter;
    /**
     * Widgets inside the empty-state layout, looked up once in initTaskRecyclView and rewritten
     * each time setNewData finds nothing to show.
     */
    private TextView tvEmptyTip;
    private TextView tvEmptyDateTitle;
    private TextView tvAddNewSchedule;
    /**
     * Holds only the most recent main-schedule request; each getData call replaces it, so
     * onDestroyView disposes just the last one.
     */
    private Disposable mDisposable;
    /**
     * When true, the next empty state uses image index 0 (the bind-account prompt) and the flag is
     * then cleared; set on first show for students without course display, and again by a
     * course-setting event.
     */
    private boolean hasShowScheduleFirst;
    private boolean hasShowClass; //课表展示状态
    private boolean hasBindAccount;//第三方教务系统是否绑定了数据

    //日程业务逻辑相关
    private boolean isScrollToday = false;
    /**
     * True while a course sync runs; setNewData then inserts a type-2 placeholder row right after
     * the date header in every list.
     */
    private boolean isSyncScheduleNow = false;

    private RadioButton all_rg;
    private RadioButton meet_rg;
    private RadioButton curriculum_rg;
    private RadioButton schedul_rg;

    /**
     * Hidden whenever the empty state is shown and made visible again when there are rows.
     */
    @BindView(R.id.rv_task_rg)
    RadioGroup rv_task_rg;

    //日程主页面数据

    private List<PinnedHeaderEntity<ScheduleMainBean.ScheduleListBean>> mTaskList = new ArrayList<>();
    /**
     * Per-filter lists rebuilt together with mTaskList: mTaskList holds every row, these three
     * hold only schedules, meetings and courses respectively, each starting with its own date
     * header.
     */
    private List<PinnedHeaderEntity<ScheduleMainBean.ScheduleListBean>> mScheduleTasList = new ArrayList<>();
    private List<PinnedHeaderEntity<ScheduleMainBean.ScheduleListBean>> mMeetTTaskList = new ArrayList<>();
    private List<PinnedHeaderEntity<ScheduleMainBean.ScheduleListBean>> mCurricunlumTaskList = new ArrayList<>();

    /**
     * Copy of the last reply's raw class entries, cleared and refilled on every setNewData.
     */
    private List<ScheduleMainBean.ClassScheduleListBean> mClassScheduleList = new ArrayList<>();

    //日程主页面相关数据

    private boolean isStudent;
    private View rootView;
    private Handler mHandler = new Handler();
    public static String mSelectDay = "";

    private View mEmptyView;
    private ImageView ivEmptyLogo;
    /**
     * Index into emptyViews; 0 selects the bind-account image and texts, 1 to 3 the generic empty
     * images. The empty view's button reads it to choose between binding and adding a schedule.
     */
    private int mImageIndex = -1;
    private ScheduleMainBean mScheduleMainBean;
    private Disposable mMaskReadDisposable;
    private Disposable mScheduleLoadingDisposable;
    private Disposable mCourseSettingDisposable;

    /**
     * Index 0 pairs with the bind-account texts, indices 1 to 3 with the generic empty-schedule
     * texts.
     */
    private int[] emptyViews = new int[]{R.mipmap.bg_empty_my_schedule, R.mipmap.bg_empty_my_schedule1, R.mipmap.bg_empty_my_schedule2, R.mipmap.bg_empty_my_schedule3};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_schedule, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // These four are looked up by hand rather than bound; all_rg is read later to force the
        // All filter after each refresh.
        all_rg = rootView.findViewById(R.id.all_rb);
        meet_rg = rootView.findViewById(R.id.meet_rb);
        curriculum_rg = rootView.findViewById(R.id.curricunlum_rb);
        schedul_rg = rootView.findViewById(R.id.schedule_rb);
        // Registered here and unregistered in onDestroyView, so the three subscriber methods can
        // fire before the fragment is first shown and before the adapter exists.
        EventBus.getDefault().register(this);
        return rootView;
    }

    /**
     * Performs the lazy first load: a null adapter marks that the list was never built, so the
     * setup runs once, on the first change to visible. Later show and hide changes do nothing
     * here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        //首次显示时初始化列表并加载数据
        if (!hidden && mScheduleAllAdapter == null) {
            // A stored value of 1 means bound, or course display on; USER_TYPE defaults to 2, so a
            // missing value counts as not a student.
            hasBindAccount = SPUtil.getInt("SCHEDULE_ACCOUNT_BIND_STATUS") == 1; //第三方数据绑定状态
            hasShowClass = SPUtil.getInt("SCHEDULE_SYNC_STATUS") == 1; //课表展示状态
            isStudent = SPUtil.getInt("USER_TYPE", 2) == 1;
            //判断应该第一次显示的引导图展示哪个
            hasShowScheduleFirst = isStudent && !hasShowClass;
            Log.e("dasdasdasd", hasBindAccount + "---" + hasShowClass + "-----" + isStudent);
            // Must run before getData, since setNewData and the calendar listener both depend on
            // the adapter and empty-view widgets created there.
            initTaskRecyclView();
            long selectPreDate = getSelectPreDate();
            long selectLastDate = getSelectLastDate();
            long selectTodayDate = getSelectDate();
            // The loading indicator is shown only when IS_NOT_SHOW_MASK is true; otherwise the
            // first request runs silently.
            if (!SPUtil.getBoolean("IS_NOT_SHOW_MASK")) {
                getData(false, selectPreDate, selectLastDate, selectTodayDate, true);
            } else {
                getData(true, selectPreDate, selectLastDate, selectTodayDate, true);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs before the first onHiddenChanged load; the calendar listeners installed here skip
        // fetching until the adapter exists.
        rv_task_rg.setOnCheckedChangeListener(this);
        initCalendarView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        // Each subscription is disposed only if present and still live, so callbacks that would
        // touch unbound views are cut off.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        if (mMaskReadDisposable != null && !mMaskReadDisposable.isDisposed()) {
            mMaskReadDisposable.dispose();
        }
        if (mScheduleLoadingDisposable != null && !mScheduleLoadingDisposable.isDisposed()) {
            mScheduleLoadingDisposable.dispose();
        }
        if (intervalDisposable != null && !intervalDisposable.isDisposed()) {
            intervalDisposable.dispose();
        }
        if (mCourseSettingDisposable != null && !mCourseSettingDisposable.isDisposed()) {
            mCourseSettingDisposable.dispose();
        }
    }

    /**
     * 初始化日历控件
     */
    private void initCalendarView() {
        // The header reads year.month in English, for example year Y and month 7 give "Y.7"; other
        // languages append the localized year and month suffixes instead.
        int curYear = mCalendarView.getCurYear();
        int curMonth = mCalendarView.getCurMonth();
        if (LanguageUtil.isEnglish()) {
            mTvCurrentYeay.setText(curYear + "." + curMonth);
        } else {
            mTvCurrentYeay.setText(curYear + getActivity().getString(R.string.msedu_year_text) + curMonth + getActivity().getString(R.string.msedu_month_text));
        }
        // Days can be selected from the current month one year back through month 12 of 2099.
        mCalendarView.setRange(mCalendarView.getCurYear() - 1, mCalendarView.getCurMonth(), 2099, 12);
        mCalendarView.setOnDateSelectedListener(new CalendarView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Calendar calendar, boolean isClick) {
                // The request window runs from the same day one month earlier to the same day one
                // month later; the month is shifted as an integer before the string is built and
                // handed to TimeUtil.
                long selectPreDate = TimeUtil.getTimeStampFromString(calendar.getYear() + "-" + (calendar.getMonth() - 1) + "-" + calendar.getDay());
                long selectLastDate = TimeUtil.getTimeStampFromString(calendar.getYear() + "-" + (calendar.getMonth() + 1) + "-" + calendar.getDay());
                long selectTodayDate = TimeUtil.getTimeStampFromString(calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay());
                // Before the first show the adapter is null and a selection only updates the today
                // icon; afterwards each selection reloads with a loading indicator and replaces
                // the calendar marks.
                if (mScheduleAllAdapter != null) {
                    getData(true, selectPreDate, selectLastDate, selectTodayDate, true);
                }
                // The today shortcut appears only while some other day is selected.
                if (isToday(selectTodayDate)) {
                    mTvTodayTitle.setVisibility(View.GONE);
                } else {
                    mTvTodayTitle.setVisibility(View.VISIBLE);
                }
            }
        });

        mCalendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                if (LanguageUtil.isEnglish()) {
                    mTvCurrentYeay.setText(year + "." + month);
                } else {
                    mTvCurrentYeay.setText(year + getActivity().getString(R.string.msedu_year_text) + month + getActivity().getString(R.string.msedu_month_text));
                }
            }
        });

        mCalendarView.setOnYearChangeListener(new CalendarView.OnYearChangeListener() {
            @Override
            public void onYearChange(int year) {
                // Year changes pair the new year with the real current month, not the month on
                // screen.
                int curMonth = mCalendarView.getCurMonth();
                if (LanguageUtil.isEnglish()) {
                    mTvCurrentYeay.setText(year + "." + curMonth);
                } else {
                    mTvCurrentYeay.setText(year + getActivity().getString(R.string.msedu_year_text) + curMonth + getActivity().getString(R.string.msedu_month_text));
                }
            }
        });
    }

    /**
     * 加载日程数据
     */
    private void initTaskRecyclView() {
        // The adapter starts on mTaskList, so the combined list is the default view.
        mScheduleAllAdapter = new ScheduleTaskAdapter(mTaskList);
        // Inflated without a parent so it can be handed to the adapter as its empty view later, in
        // setNewData.
        mEmptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view_my_schedule, null);
        tvEmptyTip = mEmptyView.findViewById(R.id.tv_empty_tip);
        tvEmptyDateTitle = mEmptyView.findViewById(R.id.tv_date_title);
        tvAddNewSchedule = mEmptyView.findViewById(R.id.tv_create_schedule);
        ivEmptyLogo = mEmptyView.findViewById(R.id.iv_empty_schedule);

        //学生和老师事实图片
        mImageIndex = isStudent ? 0 : new Random().nextInt(3) + 1;
        // Students start at index 0; others get nextInt(3)+1, that is 1, 2 or 3, so only students
        // see the bind prompt on first build.
        ivEmptyLogo.setBackgroundResource(emptyViews[mImageIndex]);
        tvEmptyTip.setText(getString(mImageIndex == 0 ? R.string.msedu_bind_schedule_account_tip : R.string.msedu_data_empty_schedule_tip));
        tvAddNewSchedule.setText(getString(mImageIndex == 0 ? R.string.msedu_bind_account_text : R.string.msedu_data_create_schedule_tip));

        tvAddNewSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //添加新任务、跳转绑定三方账号
                if (mImageIndex == 0) {
                    // Unbound users go to account binding; bound users start the one-time course
                    // setting, which shows the syncing row at once.
                    if (!hasBindAccount) {
                        BindScheduleAccountActivity.start(getActivity());
                    } else {
                        setSyncClassStatus(true);
                    }
                } else {
                    // A selected day before today is replaced by today, so a new schedule never
                    // opens on a past date.
                    AddNewScheduleActivity.start(getActivity(), getSelectDate() < getCurDate() ? getCurDate() : getSelectDate());
                }
            }
        });

        mTaskRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Builder(0) is given the same value used as the item type of the date header entities
        // built in setNewData; clicks on the ln_expand area of a pinned header go to clickAdapter.
        mTaskRecycleView.addItemDecoration(new PinnedHeaderItemDecoration.Builder(0)
                .setClickIds(R.id.ln_expand)
                .setHeaderClickListener(clickAdapter)
                .create());
        mTaskRecycleView.setAdapter(mScheduleAllAdapter);
        mScheduleAllAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //跳转逻辑
                ScheduleMainBean.ScheduleListBean dataBean;
                // Headers, placeholders and data rows are all PinnedHeaderEntity; any other item
                // kind is ignored.
                if (adapter.getData().get(position) instanceof PinnedHeaderEntity) {
                    dataBean = (ScheduleMainBean.ScheduleListBean) ((PinnedHeaderEntity) adapter.getData().get(position)).getData();
                } else {
                    dataBean = null;
                }
                if (dataBean == null) {
                    return;
                }
                // Course rows (type 10) and any other type fall through without opening anything.
                switch (dataBean.getType()) {
                    case 1:
                        //日程
                        ScheduleDetailActivity.start(getActivity(), dataBean.getScheduleId());
                        break;
                    case 2:
                        //会议
                        if (dataBean.getHasNew() == 1) {
                            dataBean.setHasNew(0);
                            mScheduleAllAdapter.notifyItemChanged(position);
                            MeetingReadRequest request = new MeetingReadRequest();
                            request.setId(dataBean.getMeetingId());
                            mMaskReadDisposable = RetrofitUtil.getInstance().maskMettingRead(request, new SimpleObserver<Object>() {
                                @Override
                                protected void onSuccess(Object o) throws Exception {

                                }

                                @Override
                                protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

                                }

                                @Override
                                protected void onCodeError(int code, String message) throws Exception {
                                    super.onCodeError(code, message);
                                }
                            });
                        }
                        // The meeting opens whether or not it was unread.
                        startActivity(MeetingActivity.getIntent(getActivity(), dataBean.getMeetingId()));
                        break;
                    case 3:
                        //访客
                        VisitorDetailActivity.start(getActivity(), dataBean.getVisitorId(), true);
                        break;
                }
            }
        });
    }

    /**
     * @param showLoading       接口调用时是否显示刷新load
     * @param startTime         开始时间
     * @param endTime           结束时间
     * @param today             今天
     * @param refreshableScheme 是否刷新日历
     */
    private void getData(boolean showLoading, long startTime, long endTime, final long today, final boolean refreshableScheme) {
        // today is passed on to setNewData for the header title; refreshableScheme decides whether
        // calendar marks are replaced, and every current caller passes true.
        ScheduleMainRequest request = new ScheduleMainRequest();
        request.setStartTime(startTime);
        request.setEndTime(endTime);
        request.setToday(today);
        // SimpleObserver receives the activity and showLoading for its loading indicator; the
        // returned disposable overwrites the previous one.
        mDisposable = RetrofitUtil.getInstance().getMainSchedule(request, new SimpleObserver<ScheduleMainBean>(getActivity(), showLoading) {
            @Override
            protected void onSuccess(ScheduleMainBean scheduleMainBean) throws Exception {
                mScheduleMainBean = scheduleMainBean;
                if (refreshableScheme) {
                    setNewSchemes(scheduleMainBean.getCalendar());
                }
                setNewData(scheduleMainBean, today);
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                // On failure the current rows and calendar marks stay on screen; only a toast and
                // a log entry are produced.
                ToastUtil.showLongToast(getActivity().getString(R.string.msedu_request_error_text));
                Log.e("dddddddddddddd", e.getMessage());
            }

            @Override
            protected void onCodeError(int code, String message) throws Exception {
                ToastUtil.showLongToast(message);
            }
        });
    }


    /**
     * 设置小标记
     *
     * @param mapS schemes
     */
    private void setNewSchemes(List<Long> mapS) {
        // A null list leaves existing marks untouched, while a non-null one, even empty, replaces
        // them. Each timestamp is split into year, month and day strings by DateUtil and parsed
        // back to integers.
        if (mapS != null) {
            List<Calendar> schemes = new ArrayList<>();
            for (int i = 0; i < mapS.size(); i++) {
                long aLong = mapS.get(i);
                schemes.add(getSchemeCalendar(Integer.parseInt(DateUtil.getY(aLong)), Integer.parseInt(DateUtil.getM(aLong)), Integer.parseInt(DateUtil.getD(aLong))));
            }
            mCalendarView.setSchemeDate(schemes);
        }
    }

    /**
     * Only year, month and day are set on the mark; no scheme text or color is given.
     */
    private Calendar getSchemeCalendar(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    /**
     * 设置新的数据
     *
     * @param entryBean 主数据
     * @param today     时间刻度
     */
    private void setNewData(ScheduleMainBean entryBean, long today) {
        // Rebuilds all four lists from scratch on every reply, so placeholder rows appended
        // earlier by the sync methods are dropped here.
        List<ScheduleMainBean.ScheduleListBean> scheduleList = entryBean.getScheduleList();
        List<ScheduleMainBean.MeetingListBean> meetList = entryBean.getMeetList();
        List<ScheduleMainBean.ClassScheduleListBean> classScheduleList = entryBean.getClassScheduleList();

        mTaskList.clear();
        mScheduleTasList.clear();
        mMeetTTaskList.clear();
        mCurricunlumTaskList.clear();
        mClassScheduleList.clear();


        // Null sections become empty lists so the size checks below never see null.
        if (scheduleList == null) {
            scheduleList = new ArrayList<>();
        }
        if (meetList == null) {
            meetList = new ArrayList<>();
        }
        if (classScheduleList == null) {
            classScheduleList = new ArrayList<>();
        }

        mClassScheduleList.addAll(classScheduleList);

        //数据条件判断
        if (scheduleList.size() == 0 && meetList.size() == 0 && !hasShowClass || classScheduleList.size() == 0 && scheduleList.size() == 0 && meetList.size() == 0) {
            // Reached when schedules and meetings are both empty and either course display is off
            // or there are no classes, since && binds tighter than ||. Example: display on with
            // two classes and nothing else takes the list branch; display off with the same two
            // classes lands here.
            rv_task_rg.setVisibility(View.GONE);
            //课表同步中的数据添加
            if (isSyncScheduleNow) {
                // While a sync runs, every list gets just the date header and the syncing row
                // instead of the empty view; this header uses the numeric date format in both
                // languages.
                mTaskList.add(new PinnedHeaderEntity<ScheduleMainBean.ScheduleListBean>(new ScheduleMainBean.ScheduleListBean(), 0, isToday(today) ? getString(R.string.msedu_today_text) : DateUtil.getYearMonthDay(today)));
                mTaskList.add(1, new PinnedHeaderEntity<ScheduleMainBean.ScheduleListBean>(new ScheduleMainBean.ScheduleListBean(), 2, ""));

                mScheduleTasList.add(new PinnedHeaderEntity<ScheduleMainBean.ScheduleListBean>(new ScheduleMainBean.ScheduleListBean(), 0, isToday(today) ? getString(R.string.msedu_today_text) : DateUtil.getYearMonthDay(today)));
                mScheduleTasList.add(1, new PinnedHeaderEntity<ScheduleMainBean.ScheduleListBean>(new ScheduleMainBean.ScheduleListBean(), 2, ""));

                mMeetTTaskList.add(new PinnedHeaderEntity<ScheduleMainBean.ScheduleListBean>(new ScheduleMainBean.ScheduleListBean(), 0, isToday(today) ? getString(R.string.msedu_today_text) : DateUtil.getYearMonthDay(today)));
                mMeetTTaskList.add(1, new PinnedHeaderEntity<ScheduleMainBean.ScheduleListBean>(new ScheduleMainBean.ScheduleListBean(), 2, ""));

                mCurricunlumTaskList.add(new PinnedHeaderEntity<ScheduleMainBean.ScheduleListBean>(new ScheduleMainBean.ScheduleListBean(), 0, isToday(today) ? getString(R.string.msedu_today_text) : DateUtil.getYearMonthDay(today)));
                mCurricunlumTaskList.add(1, new PinnedHeaderEntity<ScheduleMainBean.ScheduleListBean>(new ScheduleMainBean.ScheduleListBean(), 2, ""));
            } else {
                //数据为空
                if (hasShowScheduleFirst) {
                    // The first empty state after the flag was armed shows the bind prompt once,
                    // then the flag is cleared.
                    mImageIndex = 0;
                    hasShowScheduleFirst = false;
                } else {
                    // Students without course display draw from 0 to 3, so the bind prompt can
                    // come back at random; everyone else gets 1 to 3.
                    mImageIndex = isStudent && !hasShowClass ? new Random().nextInt(4) : new Random().nextInt(3) + 1;
                }
                // Null only if initTaskRecyclView has not run yet.
                if (ivEmptyLogo != null) {
                    ivEmptyLogo.setBackgroundResource(emptyViews[mImageIndex]);
                    tvEmptyTip.setText(getString(mImageIndex == 0 ? R.string.msedu_bind_schedule_account_tip : R.string.msedu_data_empty_schedule_tip));
                    tvAddNewSchedule.setText(getString(mImageIndex == 0 ? R.string.msedu_bind_account_text : R.string.msedu_data_create_schedule_tip));
                    // Both branches install the same empty view; they differ only in the title,
                    // which is the today label or a month-day string in the current language.
                    if (isToday(today)) {
                        tvEmptyDateTitle.setText(getActivity().getString(R.string.msedu_today_text));
                        mScheduleAllAdapter.setEmptyView(mEmptyView);
                    } else {
                        if (LanguageUtil.isEnglish()) {
                            tvEmptyDateTitle.setText(DateUtil.getEnglishMounthDay(today));
                        } else {
                            tvEmptyDateTitle.setText(DateUtil.getMounthDay(today));
                        }
                        mScheduleAllAdapter.setEmptyView(mEmptyView);
                    }
                }
            }
        } else {
            Log.e("433242342", "dadasdsadasda");
            // Rows are appended as courses, then schedules, then meetings, and the date header is
            // inserted at index 0 afterwards.
            rv_task_rg.setVisibility(View.VISIBLE);
            ScheduleMainBean.ScheduleListBean scheduleListBean;
            //课表添加
            if (hasBindAccount && hasShowClass && classScheduleList.size() != 0) {
                // Course rows need account bound, display on and at least one class; otherwise
                // they are left out even in this branch. Each class entry becomes a new row of
                // type 10 whose address holds the class name and title the course name.
                ScheduleMainBean.ScheduleListBean dataBean;
                for (ScheduleMainBean.ClassScheduleListBean listBean : classScheduleList) {
                    dataBean = new ScheduleMainBean.ScheduleListBean();
                    dataBean.setType(10);
                    dataBean.setAddress(listBean.getClassName());
                    dataBean.setTitle(listBean.getCourseName());
                    dataBean.setStartTime(listBean.getStartTime());
                    dataBean.setEndTime(listBean.getEndTime());
                    PinnedHeaderEntity<ScheduleMainBean.ScheduleListBean> pinnedHeaderEntity = new PinnedHeaderEntity<>(dataBean, 1, "");
                    mCurricunlumTaskList.add(pinnedHeaderEntity);
                    mTaskList.add(pinnedHeaderEntity);
                }
            }

            //日程
            for (int i = 0; i < scheduleList.size(); i++) {
                scheduleListBean = scheduleList.get(i);
                // Server schedule beans are reused and tagged type 1; the same entity object goes
                // into mTaskList and mScheduleTasList.
                scheduleListBean.setType(1);
                scheduleListBean.setTitle(scheduleListBean.getTitle());
                PinnedHeaderEntity<ScheduleMainBean.ScheduleListBean> pinnedHeaderEntity = new PinnedHeaderEntity<>(scheduleListBean, 1, "");
                mTaskList.add(pinnedHeaderEntity);
                mScheduleTasList.add(pinnedHeaderEntity);
            }

            //会议
            for (ScheduleMainBean.MeetingListBean meetingListBean : meetList) {
                // Meetings are copied into new beans of type 2 carrying the booking id as
                // meetingId and the unread flag that the click handler reads.
                scheduleListBean = new ScheduleMainBean.ScheduleListBean();
                scheduleListBean.setAddress(meetingListBean.getSpaceName());
                scheduleListBean.setTitle(meetingListBean.getBookTitle());
                scheduleListBean.setStartTime(meetingListBean.getStartTime());
                scheduleListBean.setEndTime(meetingListBean.getEndTime());
                scheduleListBean.setMeetingId(meetingListBean.getBookId());
                scheduleListBean.setHasNew(meetingListBean.getHasNew());
                scheduleListBean.setType(2);
                PinnedHeaderEntity<ScheduleMainBean.ScheduleListBean> pinnedHeaderEntity = new PinnedHeaderEntity<>(scheduleListBean, 1, "");
                mTaskList.add(pinnedHeaderEntity);
                mMeetTTaskList.add(pinnedHeaderEntity);
            }

            // Each list gets its own header object; English uses a month-day string, other
            // languages the numeric date, and a selected day equal to today always uses the today
            // label.
            if (LanguageUtil.isEnglish()) {
                mTaskList.add(0, new PinnedHeaderEntity<ScheduleMainBean.ScheduleListBean>(new ScheduleMainBean.ScheduleListBean(), 0, isToday(today) ? getString(R.string.msedu_today_text) : DateUtil.getEnglishMounthDay(today)));
                mScheduleTasList.add(0, new PinnedHeaderEntity<ScheduleMainBean.ScheduleListBean>(new ScheduleMainBean.ScheduleListBean(), 0, isToday(today) ? getString(R.string.msedu_today_text) : DateUtil.getEnglishMounthDay(today)));
                mMeetTTaskList.add(0, new PinnedHeaderEntity<ScheduleMainBean.ScheduleListBean>(new ScheduleMainBean.ScheduleListBean(), 0, isToday(today) ? getString(R.string.msedu_today_text) : DateUtil.getEnglishMounthDay(today)));
                mCurricunlumTaskList.add(0, new PinnedHeaderEntity<ScheduleMainBean.ScheduleListBean>(new ScheduleMainBean.ScheduleListBean(), 0, isToday(today) ? getString(R.string.msedu_today_text) : DateUtil.getEnglishMounthDay(today)));
            } else {
                mTaskList.add(0, new PinnedHeaderEntity<ScheduleMainBean.ScheduleListBean>(new ScheduleMainBean.ScheduleListBean(), 0, isToday(today) ? getString(R.string.msedu_today_text) : DateUtil.getYearMonthDay(today)));
                mScheduleTasList.add(0, new PinnedHeaderEntity<ScheduleMainBean.ScheduleListBean>(new ScheduleMainBean.ScheduleListBean(), 0, isToday(today) ? getString(R.string.msedu_today_text) : DateUtil.getYearMonthDay(today)));
                mMeetTTaskList.add(0, new PinnedHeaderEntity<ScheduleMainBean.ScheduleListBean>(new ScheduleMainBean.ScheduleListBean(), 0, isToday(today) ? getString(R.string.msedu_today_text) : DateUtil.getYearMonthDay(today)));
                mCurricunlumTaskList.add(0, new PinnedHeaderEntity<ScheduleMainBean.ScheduleListBean>(new ScheduleMainBean.ScheduleListBean(), 0, isToday(today) ? getString(R.string.msedu_today_text) : DateUtil.getYearMonthDay(today)));
            }

            //课程表正在同步状态添加
            if (isSyncScheduleNow) {
                // Example: one class, two schedules and one meeting while syncing give mTaskList =
                // header, syncing, course, schedule, schedule, meeting (six rows) and
                // mScheduleTasList = header, syncing, schedule, schedule.
                mTaskList.add(1, new PinnedHeaderEntity<ScheduleMainBean.ScheduleListBean>(new ScheduleMainBean.ScheduleListBean(), 2, ""));
                mScheduleTasList.add(1, new PinnedHeaderEntity<ScheduleMainBean.ScheduleListBean>(new ScheduleMainBean.ScheduleListBean(), 2, ""));
                mMeetTTaskList.add(1, new PinnedHeaderEntity<ScheduleMainBean.ScheduleListBean>(new ScheduleMainBean.ScheduleListBean(), 2, ""));
                mCurricunlumTaskList.add(1, new PinnedHeaderEntity<ScheduleMainBean.ScheduleListBean>(new ScheduleMainBean.ScheduleListBean(), 2, ""));
            }
        }
        if (mScheduleAllAdapter != null) {
            //更新数据
            mScheduleAllAdapter.setNewData(mTaskList);
            if (all_rg != null) {
                if (!all_rg.isChecked()) {
                    all_rg.performClick();
                }
            }
        }
    }

    /**
     * A field initializer, so it exists before initTaskRecyclView hands it to the decoration. A
     * click on the expand area of a pinned header toggles the calendar between expanded and
     * shrunk.
     */
    OnHeaderClickAdapter clickAdapter = new OnHeaderClickAdapter() {
        @Override
        public void onHeaderClick(View view, int id, int position) {
            switch (id) {
                case R.id.ln_expand:
                    //展开/收起日历
                    if (mCalendarLayout.isExpand()) {
                        mCalendarLayout.shrink();
                    } else {
                        mCalendarLayout.expand();
                    }
                    break;
            }
        }
    };

    @OnClick({R.id.ln_add_schedule, R.id.tv_today_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ln_add_schedule: //添加日程
                // Same date rule as the empty view's button: a past selected day is replaced by
                // today.
                AddNewScheduleActivity.start(getActivity(), getSelectDate() < getCurDate() ? getCurDate() : getSelectDate());
                break;
            case R.id.tv_today_title: //今天
                isScrollToday = true;
                // Moves the calendar to the current date.
                mCalendarView.scrollToCurrent();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventbus(ScheduleUpdateEvent event) {
        // Reloads the selected-day window without a loading indicator.
        refreshHomeData(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventbus2(ScheduleSyncingEvent event) {
        // Both flags are read from the value just stored, so both are true before polling starts.
        SPUtil.put("SCHEDULE_ACCOUNT_BIND_STATUS", 1);
        hasShowClass = (SPUtil.getInt("SCHEDULE_ACCOUNT_BIND_STATUS")) == 1;
        hasBindAccount = hasShowClass;
        //同意授权
        syncClassData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventbus3(CouseSettingEvent event) {
        // Arms the bind prompt for the next empty state, stores the new sync status and reloads
        // through setSyncClassStatus(false), which shows the syncing row briefly and then reloads.
        hasShowScheduleFirst = true;
        SPUtil.put("SCHEDULE_SYNC_STATUS", event.getSyncStatus());
        hasShowClass = (SPUtil.getInt("SCHEDULE_SYNC_STATUS")) == 1;
        setSyncClassStatus(false);
    }

    /**
     * 获取、刷新本地首页数据
     */
    private void refreshHomeData(boolean showLoading) {
        // Refreshes the calendar marks as well; the window is one month either side of the
        // selected day.
        long selectPreDate = getSelectPreDate();
        long selectLastDate = getSelectLastDate();
        long selectTodayDate = getSelectDate();
        getData(showLoading, selectPreDate, selectLastDate, selectTodayDate, true);
    }

    /**
     * 获取今天的毫秒数
     */
    private long getCurDate() {
        // Built from the calendar's current date and parsed the same way as the selected dates, so
        // comparisons with getSelectDate are like for like.
        return TimeUtil.getTimeStampFromString(mCalendarView.getCurYear() + "-" + mCalendarView.getCurMonth() + "-" + mCalendarView.getCurDay());
    }

    /**
     * 课表同步
     */
    private void setSyncClassStatus(boolean isFirst) {
        // Appends a header and syncing row straight to mTaskList and redraws for immediate
        // feedback until the next setNewData rebuilds every list; relies on the adapter created by
        // initTaskRecyclView.
        isSyncScheduleNow = true;
        mTaskList.add(new PinnedHeaderEntity<ScheduleMainBean.ScheduleListBean>(new ScheduleMainBean.ScheduleListBean(), 0, isToday(getSelectDate()) ? getString(R.string.msedu_today_text) : DateUtil.getYearMonthDay(getSelectDate())));
        mTaskList.add(new PinnedHeaderEntity<ScheduleMainBean.ScheduleListBean>(new ScheduleMainBean.ScheduleListBean(), 2, ""));
        mScheduleAllAdapter.notifyDataSetChanged();
        if (isFirst) {
            //初始化设置课表
            ScheduleSettingRequest request1 = new ScheduleSettingRequest();
            // Requests sync value 1; on success the same value is stored under
            // SCHEDULE_SYNC_STATUS, course display is turned on and the page reloads.
            request1.setSync(1);
            mCourseSettingDisposable = RetrofitUtil.getInstance().setCourse(request1, new SimpleObserver<Object>() {
                @Override
                protected void onSuccess(Object o) throws Exception {
                    ToastUtil.showShortToast(getString(R.string.msedu_bind_success_tip));
                    isSyncScheduleNow = false;
                    hasShowClass = true;
                    SPUtil.put("SCHEDULE_SYNC_STATUS", 1);
                    //从新开始获取数据刷新页面---切换日历页面
                    refreshHomeData(false);
                }

                @Override
                protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                    isSyncScheduleNow = false;
                    ToastUtil.showShortToast(getString(R.string.msedu_request_error_text));
                    refreshHomeData(false);
                }

                @Override
                protected void onCodeError(int code, String message) throws Exception {
                    // A code error only shows the message: isSyncScheduleNow stays true, so later
                    // rebuilds keep the syncing row until another path clears it.
                    super.onCodeError(code, message);
                    ToastUtil.showShortToast(message);
                }
            });
        } else {
            //从新开始获取数据刷新页面---切换日历页面
            isSyncScheduleNow = false;
            // Without the first-time request the flag is cleared before reloading, so the rebuilt
            // list has no syncing row.
            refreshHomeData(false);
        }
    }

    /**
     * Set in onSubscribe of the polling stream; disposed when the server reports synced or in
     * onDestroyView.
     */
    Disposable intervalDisposable;

    /**
     * 授权同步课表
     */
    private void syncClassData() {
        // Shows the same placeholder as setSyncClassStatus while the server is polled.
        isSyncScheduleNow = true;
        mTaskList.add(new PinnedHeaderEntity<ScheduleMainBean.ScheduleListBean>(new ScheduleMainBean.ScheduleListBean(), 0, isToday(getSelectDate()) ? getString(R.string.msedu_today_text) : DateUtil.getYearMonthDay(getSelectDate())));
        mTaskList.add(new PinnedHeaderEntity<ScheduleMainBean.ScheduleListBean>(new ScheduleMainBean.ScheduleListBean(), 2, ""));
        mScheduleAllAdapter.notifyDataSetChanged();

        // Polls at once and then every 3 seconds, at most 40 times, so the last poll fires 117
        // seconds after the first; results arrive on the main thread.
        Observable.interval(0L, 3L, TimeUnit.SECONDS).take(40).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                intervalDisposable = disposable;
            }

            @Override
            public void onNext(Long aLong) {
                // Each tick issues a new request and overwrites this reference, so onDestroyView
                // can dispose only the latest poll.
                mScheduleLoadingDisposable = RetrofitUtil.getInstance().syncScheduleClass(new SimpleObserver<SyncScheduleClassBean>() {
                    @Override
                    protected void onSuccess(SyncScheduleClassBean syncScheduleClassBean) throws Exception {
                        // Sync value 1 ends polling; disposing the interval stops further ticks
                        // and prevents onComplete, so the reload then comes from the setCourse
                        // callbacks.
                        if (syncScheduleClassBean.getSync() == 1) {
                            if (intervalDisposable != null) {
                                if (!intervalDisposable.isDisposed()) {
                                    intervalDisposable.dispose();
                                }
                            }
                            //初始化设置课表
                            ScheduleSettingRequest request1 = new ScheduleSettingRequest();
                            request1.setSync(1);
                            mCourseSettingDisposable = RetrofitUtil.getInstance().setCourse(request1, new SimpleObserver<Object>() {
                                @Override
                                protected void onSuccess(Object o) throws Exception {
                                    isSyncScheduleNow = false;
                                    hasShowClass = true;
                                    SPUtil.put("SCHEDULE_SYNC_STATUS", 1);
                                    //从新开始获取数据刷新页面---切换日历页面
                                    refreshHomeData(false);
                                }

                                @Override
                                protected void onCodeError(int code, String message) throws Exception {
                                    super.onCodeError(code, message);
                                    ToastUtil.showShortToast(message);
                                }

                                @Override
                                protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                                    isSyncScheduleNow = false;
                                    ToastUtil.showShortToast(getString(R.string.msedu_request_error_text));
                                    refreshHomeData(false);
                                }
                            });
                        }
                    }

                    // A failed poll is ignored; the next tick tries again.
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

                    }
                });
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onComplete() {
                // Reached only after all 40 polls ran without a sync of 1; the reload drops the
                // syncing row.
                isSyncScheduleNow = false;
                refreshHomeData(false);
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Swaps the adapter's data to the chosen category list; only All also reattaches the
        // adapter to the RecyclerView.
        switch (checkedId) {
            case R.id.all_rb:
                mScheduleAllAdapter.setNewData(mTaskList);
                mTaskRecycleView.setAdapter(mScheduleAllAdapter);
                break;
            case R.id.curricunlum_rb:
                mScheduleAllAdapter.setNewData(mCurricunlumTaskList);
                break;
            case R.id.meet_rb:
                mScheduleAllAdapter.setNewData(mMeetTTaskList);
                break;
            case R.id.schedule_rb:
                mScheduleAllAdapter.setNewData(mScheduleTasList);
                break;
        }
    }

    /**
     * Day stamp of the selected date; the two methods below shift only the month component by one
     * in each direction.
     */
    private long getSelectDate() {
        return TimeUtil.getTimeStampFromString(mCalendarView.getSelectedCalendar().getYear() + "-" + mCalendarView.getSelectedCalendar().getMonth() + "-" + mCalendarView.getSelectedCalendar().getDay());
    }

    private long getSelectPreDate() {
        return TimeUtil.getTimeStampFromString(mCalendarView.getSelectedCalendar().getYear() + "-" + (mCalendarView.getSelectedCalendar().getMonth() - 1) + "-" + mCalendarView.getSelectedCalendar().getDay());
    }

    private long getSelectLastDate() {
        return TimeUtil.getTimeStampFromString(mCalendarView.getSelectedCalendar().getYear() + "-" + (mCalendarView.getSelectedCalendar().getMonth() + 1) + "-" + mCalendarView.getSelectedCalendar().getDay());
    }

    /**
     * Compares formatted day strings rather than raw stamps, so any time within the same date
     * counts as today.
     */
    private boolean isToday(long timeStamp){
        String s1 = DateUtil.getYearMonthDayTrim(timeStamp);
        String s2 = DateUtil.getYearMonthDayTrim(getCurDate());
        return s1.equals(s2);
    }
}
