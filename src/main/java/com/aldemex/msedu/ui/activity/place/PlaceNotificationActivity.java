/*
 * Shows the user's messages in pages, opens the detail screen that matches a tapped message's
 * type, and marks messages read on the server. getData fetches page mCurrentPage into the adapter.
 * It is driven by init, by pull-to-refresh and by the adapter's load-more callback. Marking one
 * message read updates that row locally, while marking all read clears the list and reloads from
 * page 1. Both read calls post a RefreshMessageEvent on success, and onDestroy disposes the list
 * and read requests still held.
 */
package com.aldemex.msedu.ui.activity.place;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.aldemex.msedu.R;
import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.model.bean.event.RefreshMessageEvent;
import com.aldemex.msedu.model.bean.request.MessageListRequest;
import com.aldemex.msedu.model.bean.request.MessageReadRequest;
import com.aldemex.msedu.model.bean.response.MessageListBean;
import com.aldemex.msedu.model.http2.api.RetrofitUtil;
import com.aldemex.msedu.model.http2.api.observer.SimpleObserver;
import com.aldemex.msedu.ui.activity.schedule.MeetingActivity;
import com.aldemex.msedu.ui.activity.schedule.ScheduleDetailActivity;
import com.aldemex.msedu.ui.activity.visitor.VisitorDetailActivity;
import com.aldemex.msedu.ui.adapter.place.PlaceMessageAdapter;
import com.aldemex.msedu.utils.ToastUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlaceNotificationActivity extends BaseActivity {
    @BindView(R.id.tv_read_all)
    TextView mTvAllRead;
    @BindView(R.id.btn_close)
    ImageView mBtnClose;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rv_message)
    RecyclerView mRvMessage;
    private PlaceMessageAdapter mPlaceMessageAdapter;
    private Disposable mReadDisposable;
    private Disposable mDisposable;
    private ProgressDialog progressDialog;
    private List<MessageListBean> mMessageList = new ArrayList<>();
    /**
     * Page that the next list request asks for. It is reset to 1 before a full reload and advanced
     * by one after each successful response with a non-null list.
     */
    private int mCurrentPage = 1;
    //每页条数
    private int mPageNum = 15;

    public static void start(Context context) {
        Intent intent = new Intent(context, PlaceNotificationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_place_notification;
    }

    @Override
    protected void init(Bundle bundle) {
        // Sets up the list and adapter, then fetches the first page.
        initRecycleView();
        getData(true);
    }

    private void initRecycleView() {
        mPlaceMessageAdapter = new PlaceMessageAdapter(mMessageList);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_my_review, null);
        TextView tvEmptyText = emptyView.findViewById(R.id.tv_review_title);
        tvEmptyText.setText(R.string.msedu_empty_message);
        mPlaceMessageAdapter.setEmptyView(emptyView);
        mRvMessage.setLayoutManager(new LinearLayoutManager(this));
        mRvMessage.setAdapter(mPlaceMessageAdapter);
        mPlaceMessageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item's fields are read from the adapter's current data at the tapped
                // position. id identifies the message for the read call, and objectId is passed to
                // the detail screen that opens.
                String id = mPlaceMessageAdapter.getData().get(position).getId();
                String objectId = mPlaceMessageAdapter.getData().get(position).getObjectId();
                int messageType = mPlaceMessageAdapter.getData().get(position).getType();
                int action = mPlaceMessageAdapter.getData().get(position).getAction();
                //类型 1--预定 2--会议邀请 3--日程 4--访客；预定消息的行为 1--审核
                if (messageType == 1) {
                    if (action == 1) {
                        //点击预订审核详情
                        PlaceReviewDetailActivity.start(PlaceNotificationActivity.this, objectId);
                    } else {
                        //点击预定详情
                        PlaceBookingDetailActivity.start(PlaceNotificationActivity.this, objectId);
                    }
                } else if (messageType == 2) {
                    //点击会议详情
                    startActivity(MeetingActivity.getIntent(PlaceNotificationActivity.this, objectId));
                } else if (messageType == 3) {
                    //点击日程详情
                    ScheduleDetailActivity.start(PlaceNotificationActivity.this, objectId);
                } else if (messageType == 4) {
                    //点击访客详情
                    VisitorDetailActivity.start(PlaceNotificationActivity.this, objectId, true);
                }
                //标记某一条消息已读
                readMessage(id, false);
                // The row is shown as read at once, without waiting for the server, and only that
                // row is redrawn. readMessage was passed false, so no reload follows.
                mPlaceMessageAdapter.getData().get(position).setRead(1);
                mPlaceMessageAdapter.notifyItemChanged(position);
            }
        });
        mPlaceMessageAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // After a 500 ms delay, loads the page after the last one fetched, without the
                // hint dialog. mCurrentPage was already advanced by the previous successful
                // response.
                mRvMessage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData(false);
                    }
                }, 500);
            }
        }, mRvMessage);


        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue_1866F5, R.color.blue_1866F5, R.color.blue_1866F5);
        //刷新消息
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Returning to page 1 makes onSuccess clear the old rows before adding the fresh
                // ones.
                mCurrentPage = 1;
                //获取接口数据并刷新
                getData(false);
            }
        });
    }

    /**
     * 获取消息列表数据
     */
    private void getData(boolean isShowHintDialog) {
        // Cancels any list request still in flight, so a refresh and a pending load-more never
        // both add rows. Only the latest request's results reach the adapter.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        MessageListRequest request = new MessageListRequest();
        request.setCurrentPage(mCurrentPage);
        request.setPerPage(mPageNum);
        mDisposable = RetrofitUtil.getInstance().getMessageList(request, new SimpleObserver<List<MessageListBean>>(this, isShowHintDialog) {
            @Override
            protected void onSuccess(List<MessageListBean> messageListBeans) throws Exception {
                // Stops the pull-to-refresh spinner, whichever call started the request.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // A null list changes nothing: the page number stays the same and the load-more
                // state is not updated.
                if (messageListBeans != null) {
                    if (mCurrentPage == 1) {
                        mPlaceMessageAdapter.getData().clear();
                    }
                    mCurrentPage++;
                    mPlaceMessageAdapter.addData(messageListBeans);
                    // A full page means more may follow, and a short page ends loading. With
                    // mPageNum at 15, 15 rows call loadMoreComplete and 7 rows call loadMoreEnd.
                    // After exactly 15 rows in total, the next request returns 0 rows and ends
                    // loading. A list longer than mPageNum matches neither branch.
                    if (messageListBeans.size() == mPageNum) {
                        mPlaceMessageAdapter.loadMoreComplete();
                    } else if (messageListBeans.size() < mPageNum) {
                        mPlaceMessageAdapter.loadMoreEnd();
                    }
                }
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // Every failure shows the same generic message; isNetWorkError is not consulted.
                ToastUtil.showLongToast(getResources().getString(R.string.msedu_request_error_text));
                // The adapter is created in init, before the first request is sent.
                mPlaceMessageAdapter.loadMoreFail();

            }

            @Override
            protected void onCodeError(int code, String msg) throws Exception {
                // Shows the message text sent with the error code, as given.
                ToastUtil.showLongToast(msg);
            }
        });
        addDisposable(mDisposable);
    }

    /**
     * 标记消息已读状态
     */
    public void readMessage(String albumId, final boolean isAllMessageRead) {
        // albumId is sent as the message id. The observer is built with false in the place where
        // getData passes isShowHintDialog.
        MessageReadRequest request = new MessageReadRequest();
        request.setId(albumId);
        mReadDisposable = RetrofitUtil.getInstance().readUnMessage(request, new SimpleObserver<Object>(this, false) {
            @Override
            protected void onSuccess(Object o) throws Exception {
                //发送事件刷新未读消息数
                EventBus.getDefault().post(new RefreshMessageEvent());
                // Only the mark-all path reloads: the list is cleared and page 1 is fetched again
                // with the hint dialog.
                if (isAllMessageRead) {
                    mPlaceMessageAdapter.getData().clear();
                    mCurrentPage = 1;
                    getData(true);
                }
            }

            // Failures are ignored: no toast is shown, and a row already marked read by the click
            // handler stays that way.
            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

            }
        });
        // The unread-count event is posted from onSuccess, once the server has marked the message read.
        addDisposable(mReadDisposable);
    }

    //全部标记为已读
    public void readAllMessage() {
        // Shares mReadDisposable with readMessage, so the field holds whichever read request
        // started last.
        mReadDisposable = RetrofitUtil.getInstance().readAllUnMessage(new SimpleObserver<Object>(this, true) {
            @Override
            protected void onSuccess(Object o) throws Exception {
                EventBus.getDefault().post(new RefreshMessageEvent());
                // The adapter is created in init.
                mPlaceMessageAdapter.getData().clear();
                // Clearing and notifying shows the empty list, and so the empty view, at once. The
                // page-1 reload below then refills it.
                mPlaceMessageAdapter.notifyDataSetChanged();
                mCurrentPage = 1;
                getData(true);
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

            }
        });
        addDisposable(mReadDisposable);
    }



    @OnClick({R.id.btn_close,R.id.tv_read_all})
    public void onViewClicked(View view) {
        // Dispatches by the clicked view's id; any other id does nothing.
        switch (view.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.tv_read_all:
                readAllMessage();
                break;
            default:
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the held requests stops their callbacks from touching the adapter or spinner
        // of a destroyed screen.
        if (null != mDisposable && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        if (mReadDisposable != null&& !mReadDisposable.isDisposed()) {
            mReadDisposable.dispose();
        }
    }
}
