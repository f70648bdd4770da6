package com.aldemex.msedu.ui.fragment.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCUltraHelper;
import com.shizhefei.mvc.OnStateChangeListener;
import com.aldemex.msedu.App;
import com.aldemex.msedu.R;
import com.aldemex.msedu.component.DynamicLoadViewFactory;
import com.aldemex.msedu.component.base.BaseFragment;
import com.aldemex.msedu.model.bean.CommonBean;
import com.aldemex.msedu.model.bean.DynamicListResponse;
import com.aldemex.msedu.model.bean.NewstCountResponse;
import com.aldemex.msedu.model.datasource.rxjava_retrofit.DynamicListRxDataSource;
import com.aldemex.msedu.model.http.RetrofitService;
import com.aldemex.msedu.model.http.RxUtil;
import com.aldemex.msedu.model.http.base.DefaultDisposableObserver;
import com.aldemex.msedu.ui.activity.DynamicMessageActivity;
import com.aldemex.msedu.ui.activity.MainActivity;
import com.aldemex.msedu.ui.activity.SaveDynamicActivity;
import com.aldemex.msedu.ui.adapter.DynamicAdapter;
import com.aldemex.msedu.ui.widget.SelectDynamicTypePopWindow;
import com.aldemex.msedu.ui.widget.SpaceItemDecoration;
import com.aldemex.msedu.ui.widget.TitleBarWidget;
import com.aldemex.msedu.utils.AppUtil;
import com.aldemex.msedu.utils.LogUtil;
import com.aldemex.msedu.utils.SPUtil;
import com.aldemex.msedu.utils.ScreenListener;
import com.aldemex.msedu.utils.TimeUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Friend-circle feed with pull-to-refresh, plus two polls every few seconds: one for new replies
 * and likes, one for new posts.
 */
public class FriendCircleFragment extends BaseFragment {

    @BindView(R.id.rotate_header_list_view_frame)
    PtrClassicFrameLayout mPtrFrameLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    //朋友圈列表控制类
    private MVCHelper<List<DynamicListResponse.Dynamic>> mMVCHelper;
    //朋友圈列表适配器
    private DynamicAdapter mDynamicAdapter;

    private SelectDynamicTypePopWindow mPopWindow;
    private ScreenListener mScreenListener;
    @BindView(R.id.iv_issue)
    ImageView mIssueView;
    @BindView(R.id.tv_newst_count)
    TextView mNewstCountView;

    private Disposable mGetNewstReplyLikeIntervalDisposable, mGetNewstDynamicIntervalDisposable;

    //上次查看新消息时间
    private long mLastGetNewstReplyLikeTime = 0;
    private long mLastGetNewstDynamicTime = 0;
    //新消息刷新间隔
    private static final int GET_NEWST_REPLY_LIKE_INTERVAL = 3;
    private static final int GET_NEWST_DYNAMIC_INTERVAL = 3;
    private boolean mNeedCleanBadge;
    private boolean mHidden;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_friend_circle;
    }

    @Override
    protected void initData() {
        mPopWindow = new SelectDynamicTypePopWindow((Activity) getContext());
        int color = getResources().getColor(R.color.color_0f1c33);
        TitleBarWidget.injectView(view).setTitle(R.string.msedu_friends_circle, color, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.scrollToPosition(0);
                mMVCHelper.refresh();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adds a 10dp bottom gap under each item.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dp_10)));
        mRecyclerView.setItemAnimator(null);
        //朋友圈列表控制类
        MVCHelper.setLoadViewFractory(new DynamicLoadViewFactory());
        mMVCHelper = new MVCUltraHelper<>(mPtrFrameLayout);
        mMVCHelper.setDataSource(new DynamicListRxDataSource());
        mDynamicAdapter = new DynamicAdapter(getContext());
        mMVCHelper.setAdapter(mDynamicAdapter);
        // Polling pauses while the list refreshes and resumes when it ends; the first resume comes
        // from the refresh below.
        mMVCHelper.setOnStateChangeListener(new OnStateChangeListener<List<DynamicListResponse.Dynamic>>() {
            @Override
            public void onStartRefresh(IDataAdapter<List<DynamicListResponse.Dynamic>> adapter) {
                stopGetNewstReplyLikeTimer();
                stopGetNewstDynamicTimer();
            }

            @Override
            public void onEndRefresh(IDataAdapter<List<DynamicListResponse.Dynamic>> adapter, List<DynamicListResponse.Dynamic> data) {
                startGetNewstReplyLikeTimer();
                startGetNewstDynamicTimer();
                if (!mHidden) mDynamicAdapter.updateLoadedData();
            }

            @Override
            public void onStartLoadMore(IDataAdapter<List<DynamicListResponse.Dynamic>> adapter) {
            }

            @Override
            public void onEndLoadMore(IDataAdapter<List<DynamicListResponse.Dynamic>> adapter, List<DynamicListResponse.Dynamic> data) {
            }
        });
        mMVCHelper.refresh();

        // Paired with unregister in onDestroyView; registering twice without it would throw.
        EventBus.getDefault().register(this);

        mScreenListener = new ScreenListener(getContext());
        mScreenListener.begin(new MyScreenListener());
    }

    /**
     * Persists both check times, then stops both polls; used on destroy, on going to background
     * and on screen off.
     */
    private void saveTimerInstance() {
        SPUtil.put("LAST_CHECK_DYNAMIC_TIME", mLastGetNewstDynamicTime);
        SPUtil.put("LAST_CHECK_REPLYLIKE_TIME", mLastGetNewstReplyLikeTime);
        stopGetNewstReplyLikeTimer();
        stopGetNewstDynamicTimer();
    }

    @Override
    public void onDestroyView() {
        // Unregister first so no event triggers a refresh while the view is torn down.
        EventBus.getDefault().unregister(this);
        mMVCHelper.destory();
        saveTimerInstance();
        if (mDynamicAdapter != null) mDynamicAdapter.stopUpdateLoadedData();
        if (null != mScreenListener) mScreenListener.unregisterListener();
        super.onDestroyView();
    }


    /**
     * When shown again after a saved post-check time was consumed, the post poll restarts; the
     * stored value is now 0, so it counts from the current time.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtil.d("onHiddenChanged hidden:" + hidden);
        mHidden = hidden;
        if (hidden) {
            if (mDynamicAdapter != null) mDynamicAdapter.stopUpdateLoadedData();
        } else {
            if (mDynamicAdapter != null) mDynamicAdapter.updateLoadedData();
            if (mNeedCleanBadge) {
                mNeedCleanBadge = false;
                startGetNewstDynamicTimer();
            }
        }
    }


    public static class UpdateDynamicMessage {
    }

    private void updateNewstCount(int replyCount, int likeCount) {
        int newstCount = replyCount + likeCount;
        if (newstCount > 0) {
            // Worked example: 60 replies and 40 likes give 100, shown as "99+"; exactly 99 also
            // shows "99+"; 98 shows "98". A sum of 0 or less hides the badge.
            if (newstCount >= 99) {
                mNewstCountView.setText(getString(R.string.msedu_newst_count, "99+"));
            } else {
                mNewstCountView.setText(getString(R.string.msedu_newst_count, String.valueOf(newstCount)));
            }
            mNewstCountView.setVisibility(View.VISIBLE);
        } else {
            mNewstCountView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.tv_newst_count)
    public void toDynamicMessage(View view) {
        // Passes the current start time on, then clears the stored time so the restarted poll
        // counts only from now.
        Intent intent = new Intent(getContext(), DynamicMessageActivity.class);
        intent.putExtra("beginTime", mLastGetNewstReplyLikeTime);
        startActivity(intent);
        //打开消息界面后取消提醒
        SPUtil.put("LAST_CHECK_REPLYLIKE_TIME", 0L);
        startGetNewstReplyLikeTimer();
    }

    @OnClick(R.id.iv_issue)
    public void showSelectPopWindow(View view) {
        mPopWindow.show();
    }

    @OnLongClick(R.id.iv_issue)
    public boolean toCreateDynamic(View view) {
        startActivity(new Intent(getContext(), SaveDynamicActivity.class).putExtra(SaveDynamicActivity.TYPE_DYNAMIC, SaveDynamicActivity.TYPE_DYNAMIC_TEXT));
        return true;
    }

    /**
     * status is a View visibility constant; the null check covers calls before binding or after
     * unbind.
     */
    public void toggleDynamicBtn(int status) {
        if (mIssueView != null) mIssueView.setVisibility(status);
    }


    //接收到新的动态消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateDynamicMessage event) {
        refreshAndScrollToTop();
    }

    //前后台切换事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppStatusEvent(App.AppStatusMessage event) {
        // Background: save and stop polling. Foreground: restart polling, and resume adapter
        // updates only if this fragment is not hidden.
        if (event.inBackground) {
            LogUtil.d("进入后台");
            saveTimerInstance();
            if (mDynamicAdapter != null) mDynamicAdapter.stopUpdateLoadedData();
        } else {
            LogUtil.d("进入前台");
            startGetNewstReplyLikeTimer();
            startGetNewstDynamicTimer();
            if (mDynamicAdapter != null && !mHidden) mDynamicAdapter.updateLoadedData();
        }
    }

    private void refreshAndScrollToTop() {
        mRecyclerView.scrollToPosition(0);
        mMVCHelper.refresh();
    }

    /**
     * Stopping first keeps at most one reply/like poll alive.
     */
    private void startGetNewstReplyLikeTimer() {
        stopGetNewstReplyLikeTimer();
        final String userId = AppUtil.getUserId();
        // This time stays stored until the message screen is opened, so the count keeps
        // accumulating across restarts.
        mLastGetNewstReplyLikeTime = SPUtil.getLong("LAST_CHECK_REPLYLIKE_TIME", 0);
        //如果没有改变，将当前时间设置为最近更新时间
        if (mLastGetNewstReplyLikeTime == 0) {
            mLastGetNewstReplyLikeTime = new Date().getTime();
            SPUtil.put("LAST_CHECK_REPLYLIKE_TIME", mLastGetNewstReplyLikeTime);
        }
        // Formatted once, so every tick of this poll asks from the same start time.
        final String startTime = TimeUtil.getFormatTimeFromTimestamp(mLastGetNewstReplyLikeTime, "yyyy/MM/dd HH:mm:ss");
        // First tick after 1 second, then every 3 seconds.
        mGetNewstReplyLikeIntervalDisposable = Observable.interval(1, GET_NEWST_REPLY_LIKE_INTERVAL, TimeUnit.SECONDS)
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(Long aLong) throws Exception {
                        // Ticks during a list load are dropped, not queued.
                        return !mMVCHelper.isLoading();
                    }
                })
                .flatMap(new Function<Long, ObservableSource<CommonBean<List<NewstCountResponse>>>>() {
                    @Override
                    public ObservableSource<CommonBean<List<NewstCountResponse>>> apply(Long aLong) throws Exception {
                        return RetrofitService.getInstance().getApi().getNewstCount(userId, startTime);
                    }
                }).compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(new DefaultDisposableObserver<List<NewstCountResponse>>(getContext()) {
                    @Override
                    protected void onSuccess(List<NewstCountResponse> data) throws Exception {
                        // Only the first element of the response is used; a null first element is
                        // ignored.
                        NewstCountResponse newstCountResponse = data.get(0);
                        if (newstCountResponse == null) {
                            return;
                        }
                        int dynamicCount = newstCountResponse.getDynamicCount();
                        int replyCount = newstCountResponse.getReplyCount();
                        int likeCount = newstCountResponse.getLikeCount();

                        updateNewstCount(replyCount, likeCount);
                    }
                });
        addDisposable(mGetNewstReplyLikeIntervalDisposable);
    }

    private void stopGetNewstReplyLikeTimer() {
        // Safe to call repeatedly; the field is nulled so a later start sees no old poll.
        if (mGetNewstReplyLikeIntervalDisposable != null && !mGetNewstReplyLikeIntervalDisposable.isDisposed()) {
            mGetNewstReplyLikeIntervalDisposable.dispose();
            mGetNewstReplyLikeIntervalDisposable = null;
        }
    }

    /**
     * Screen off stops polling; it restarts on unlock, not on screen on, since the lock screen may
     * still be showing.
     */
    class MyScreenListener implements ScreenListener.ScreenStateListener {

        @Override
        public void onScreenOff() {
            LogUtil.i("ScreenStateListener onScreenOff");
            saveTimerInstance();
            if (mDynamicAdapter != null) mDynamicAdapter.stopUpdateLoadedData();
        }

        @Override
        public void onUserPresent() {
            LogUtil.i("ScreenStateListener onUserPresent");
            startGetNewstReplyLikeTimer();
            startGetNewstDynamicTimer();
            if (mDynamicAdapter != null && !mHidden) mDynamicAdapter.updateLoadedData();
        }

        @Override
        public void onScreenOn() {
            LogUtil.i("ScreenStateListener onScreenOn");
        }
    }

    private void startGetNewstDynamicTimer() {
        stopGetNewstDynamicTimer();
        final String userId = AppUtil.getUserId();
        // A stored post-check time is used once: it sets mNeedCleanBadge and is reset to 0, so the
        // next start counts from the current time.
        mLastGetNewstDynamicTime = SPUtil.getLong("LAST_CHECK_DYNAMIC_TIME", 0);
        if (mLastGetNewstDynamicTime == 0) {
            mLastGetNewstDynamicTime = new Date().getTime();
        } else {
            mNeedCleanBadge = true;
            SPUtil.put("LAST_CHECK_DYNAMIC_TIME", 0L);
        }
        final String startTime = TimeUtil.getFormatTimeFromTimestamp(mLastGetNewstDynamicTime, "yyyy/MM/dd HH:mm:ss");
        mGetNewstDynamicIntervalDisposable = Observable.interval(1, GET_NEWST_DYNAMIC_INTERVAL, TimeUnit.SECONDS)
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(Long aLong) throws Exception {
                        return !mMVCHelper.isLoading();
                    }
                }).flatMap(new Function<Long, ObservableSource<CommonBean<List<NewstCountResponse>>>>() {
                    @Override
                    public ObservableSource<CommonBean<List<NewstCountResponse>>> apply(Long aLong) throws Exception {
                        return RetrofitService.getInstance().getApi().getNewstCount(userId, startTime);
                    }
                }).compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(new DefaultDisposableObserver<List<NewstCountResponse>>(getContext()) {
                    @Override
                    protected void onSuccess(List<NewstCountResponse> data) throws Exception {
                        NewstCountResponse newstCountResponse = data.get(0);
                        if (newstCountResponse == null) {
                            return;
                        }
                        int dynamicCount = newstCountResponse.getDynamicCount();
                        int replyCount = newstCountResponse.getReplyCount();
                        int likeCount = newstCountResponse.getLikeCount();
                        // getActivity is null when detached, so the label is updated only while
                        // attached to MainActivity.
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).updateDynamicUnreadLabel(dynamicCount);
                        }
                    }
                });
        addDisposable(mGetNewstDynamicIntervalDisposable);
    }

    private void stopGetNewstDynamicTimer() {
        if (mGetNewstDynamicIntervalDisposable != null && !mGetNewstDynamicIntervalDisposable.isDisposed()) {
            mGetNewstDynamicIntervalDisposable.dispose();
            mGetNewstDynamicIntervalDisposable = null;
        }
    }
}
