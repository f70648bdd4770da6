/*
 * Loads the user's review history from the server in pages and shows it in a RecyclerView with
 * pull-to-refresh and load-more. Every request goes through getData, which cancels any request
 * still running, sends mCurrentPage and the page size, and on success moves mCurrentPage forward.
 * Refresh resets the page to 1, and load-more calls getData again after a short delay through one
 * shared Runnable. The adapter exists only after the first successful response, so each callback
 * that touches it either builds it first or checks it for null.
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.aldemex.msedu.R;
import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.model.bean.request.MyReviewHistoryRequest;
import com.aldemex.msedu.model.bean.response.MyReviewListBean;
import com.aldemex.msedu.model.http2.api.RetrofitUtil;
import com.aldemex.msedu.model.http2.api.observer.SimpleObserver;
import com.aldemex.msedu.ui.adapter.place.MyReviewHistoryAdapter;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the user's review history page by page. The list, its empty view and its item and
 * load-more listeners are built after the first successful response; the refresh listener is set in init.
 */
public class PlaceReviewHistoryActivity extends BaseActivity {
    @BindView(R.id.btn_close)
    ImageView       btnClose;
    @BindView(R.id.rv_review_history)
    RecyclerView    rvReviewHistory;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressDialog progressDialog;

    private List<MyReviewListBean> mBookingList = new ArrayList<>();
    private MyReviewHistoryAdapter mMyReviewHistoryAdapter;
    private Disposable             mDisposable;
    /**
     * One shared instance, so the refresh listener can cancel a load-more request that is still
     * waiting in the view's message queue.
     */
    private final Runnable         mLoadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            getData();
        }
    };
    /**
     * The 1-based page to request next; it moves forward only after a non-null page arrives, so a
     * failed request retries the same page.
     */
    private int                    mCurrentPage = 1;
    /**
     * Page size sent as perPage, and also the test for the last page: a reply of exactly 30 items
     * means more may follow, and fewer means the end.
     */
    private int                    mPageNum     = 30;

    public static void start(Context context) {
        Intent starter = new Intent(context, PlaceReviewHistoryActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The refresh listener and the request start here. The RecyclerView is set up inside
        // onSuccess on the first successful load.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pending delayed load-more is dropped first; otherwise it would fire after the
                // reset, call getData and cancel the page-1 request that this refresh starts.
                rvReviewHistory.removeCallbacks(mLoadMoreRunnable);
                mCurrentPage = 1;
                getData();
            }
        });
        getData();
    }

    private void initRecycleView() {
        mMyReviewHistoryAdapter = new MyReviewHistoryAdapter(mBookingList);

        // Inflated without a parent; BaseQuickAdapter shows it in place of the rows while its data
        // list is empty.
        View noDataView = LayoutInflater.from(this).inflate(
                R.layout.empty_view_my_review, null);
        TextView tv_review_title = noDataView.findViewById(R.id.tv_review_title);
        tv_review_title.setText(R.string.msedu_empty_review_tip);
        mMyReviewHistoryAdapter.setEmptyView(noDataView);

        rvReviewHistory.setLayoutManager(new LinearLayoutManager(this));
        rvReviewHistory.setAdapter(mMyReviewHistoryAdapter);

        mMyReviewHistoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The book id is read from the adapter's data at the clicked position and passed
                // to the detail screen.
                PlaceReviewDetailActivity.start(
                        PlaceReviewHistoryActivity.this,
                        mMyReviewHistoryAdapter.getData().get(position).getBookId());
            }
        });


        mMyReviewHistoryAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The request is posted with a 500 ms delay, and onRefresh can cancel this same
                // Runnable before it runs.
                rvReviewHistory.postDelayed(mLoadMoreRunnable, 500);

            }
        }, rvReviewHistory);


        // Set only here, so the refresh spinner keeps its default colors until the first
        // successful load.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue_1866F5, R.color.blue_1866F5, R.color.blue_1866F5);

    }

    private void getData() {
        // Cancels any request still in flight so only the newest response changes the list; for
        // example, a refresh started while page 3 is loading discards page 3.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        MyReviewHistoryRequest request = new MyReviewHistoryRequest();
        request.setCurrentPage(mCurrentPage);
        request.setPerPage(mPageNum);
        mDisposable = RetrofitUtil.getInstance().getMyReviewHistoryList(request, new SimpleObserver<List<MyReviewListBean>>(this, true) {
            @Override
            protected void onSuccess(List<MyReviewListBean> myReviewList) throws Exception {
                if (mMyReviewHistoryAdapter == null) {
                    //初始化RecycleView
                    initRecycleView();
                }

                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                // A null list changes nothing: no rows are cleared or added, and mCurrentPage
                // stays the same.
                if (myReviewList != null) {
                    // Page 1 means a first load or a refresh, so the old rows are cleared before
                    // the new ones are added; page 2 onward appends.
                    if (mCurrentPage == 1) {
                        mMyReviewHistoryAdapter.getData().clear();
                    }
                    mCurrentPage++;
                    mMyReviewHistoryAdapter.addData(myReviewList);
                    // With mPageNum 30, a reply of 30 items keeps load-more enabled for the next
                    // page, and a reply of 12 items marks the end.
                    if (myReviewList.size() == mPageNum) {
                        mMyReviewHistoryAdapter.loadMoreComplete();
                    } else if (myReviewList.size() < mPageNum) {
                        mMyReviewHistoryAdapter.loadMoreEnd();
                    }
                }

            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                Toast.makeText(PlaceReviewHistoryActivity.this, R.string.msedu_request_error_text, Toast.LENGTH_LONG).show();
                // the adapter is only created after the first successful load
                if (mMyReviewHistoryAdapter != null) {
                    mMyReviewHistoryAdapter.loadMoreFail();
                }
            }

        });

        addDisposable(mDisposable);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_place_review_history;
    }

    @OnClick(R.id.btn_close)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
