/*
 * Shows the user's bookings as a paged list with pull-to-refresh and load-more, fetching pages of
 * mPageNum rows through RetrofitUtil.getMyBookingList. onCreateView binds the views and wires the
 * adapter and listeners in initRecycleView, then onActivityCreated fetches the first page with the
 * refresh spinner shown. mCurrentPage is the shared page cursor: a refresh or an OK result from
 * the detail screen resets it to 1, and each non-null response moves it forward. mDisposable holds
 * the one live list request, and both a new fetch and onDestroyView dispose of it.
 */
package com.aldemex.msedu.ui.fragment.place;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.aldemex.msedu.R;
import com.aldemex.msedu.model.bean.request.MyBookingListRequest;
import com.aldemex.msedu.model.bean.response.MyBookingListBean;
import com.aldemex.msedu.model.http2.api.RetrofitUtil;
import com.aldemex.msedu.model.http2.api.observer.SimpleObserver;
import com.aldemex.msedu.ui.activity.place.PlaceBookingDetailActivity;
import com.aldemex.msedu.ui.adapter.place.MyBookingAdapter;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class PlaceMyBookingFragment extends Fragment {

    /**
     * Request code that links onActivityResult back to the detail screen opened from an item
     * click.
     */
    private static final int REQUEST_CODE_DETAIL = 0x11;
    @BindView(R.id.rv_my_booking)
    RecyclerView rvMyBooking;
    Unbinder unbinder;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private MyBookingAdapter mMyBookingAdapter;
    private List<MyBookingListBean> mBookingList = new ArrayList<>();
    /**
     * 1-based number of the next page to request; it grows only after a non-null response.
     */
    private int mCurrentPage = 1;

    /**
     * Page size sent with each request and compared with the response size to decide whether more
     * pages remain.
     */
    private int mPageNum = 10;
    /**
     * Handle to the list request in flight, so that a newer fetch or the view teardown can cancel
     * it.
     */
    private Disposable mDisposable;
    private ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_place_my_booking, null);
        unbinder = ButterKnife.bind(this, view);

        // Must run after ButterKnife.bind, because it uses rvMyBooking and mSwipeRefreshLayout.
        initRecycleView();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // setRefreshing(true) does not call onRefresh, so the fetch is started by hand; both
        // getData callbacks turn the spinner off.
        mSwipeRefreshLayout.setRefreshing(true);
        getData();
    }

    private void initRecycleView() {
        // The adapter is built over mBookingList, and later updates go through its getData and
        // addData.
        mMyBookingAdapter = new MyBookingAdapter(mBookingList);
        mMyBookingAdapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.empty_view_my_booking, null));
        rvMyBooking.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvMyBooking.setAdapter(mMyBookingAdapter);

        mMyBookingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), PlaceBookingDetailActivity.class);
                // The clicked row's book id is passed under the EXTRA_PLACE_ID key.
                intent.putExtra("EXTRA_PLACE_ID", mMyBookingAdapter.getItem(position).getBookId());
                startActivityForResult(intent, REQUEST_CODE_DETAIL);
            }
        });
        mMyBookingAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // The load-more fetch is put off by 500 ms on the list's handler. It reuses
                // mCurrentPage, which already points one past the last loaded page.
                rvMyBooking.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                }, 500);
            }
        }, rvMyBooking);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue_1866F5,
                R.color.blue_1866F5, R.color.blue_1866F5);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes onSuccess clear the old rows before it adds the fresh
                // ones.
                mCurrentPage = 1;
                getData();
            }
        });
    }

    private void getData() {
        // Cancels a request still running, so its late response cannot add rows or move
        // mCurrentPage after this request starts.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        MyBookingListRequest request = new MyBookingListRequest();
        request.setCurrent(mCurrentPage);
        request.setSize(mPageNum);

        mDisposable = RetrofitUtil.getInstance().getMyBookingList(request, new SimpleObserver<List<MyBookingListBean>>() {
            @Override
            protected void onSuccess(List<MyBookingListBean> result) throws Exception {
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                if (result != null) {
                    // Page 1 means a first load or a refresh, so the existing rows are dropped;
                    // later pages append.
                    if (mCurrentPage == 1) {
                        mMyBookingAdapter.getData().clear();
                    }
                    mCurrentPage++;
                    mMyBookingAdapter.addData(result);
                    // A full page (for example 10 of 10) keeps load-more on, and a short one (for
                    // example 7) marks the end. A null result leaves the load-more state as it
                    // was.
                    if (result.size() == mPageNum) {
                        mMyBookingAdapter.loadMoreComplete();
                    } else if (result.size() < mPageNum) {
                        mMyBookingAdapter.loadMoreEnd();
                    }
                }
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetworkError) throws Exception {
                // mCurrentPage is left unchanged, so the next load-more asks for the same page
                // again.
                mMyBookingAdapter.loadMoreFail();
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the detail screen reloads the list from page 1.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_DETAIL) {
            mSwipeRefreshLayout.setRefreshing(true);
            mCurrentPage = 1;
            getData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Disposing here stops the request's callbacks, which use the view fields that unbind has
        // just set to null.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
