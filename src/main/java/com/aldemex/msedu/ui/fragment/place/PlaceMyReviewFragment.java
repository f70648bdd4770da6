/*
 * Lists bookings waiting for the user's review, 30 per page, with pull-to-refresh and load-more,
 * and lets the user approve or refuse each one. Paging works like the booking list: a refresh
 * resets mCurrentPage to 1, each non-null response moves it forward, and mDisposable holds the one
 * live list request. Approving from a row button, or refusing after a confirm dialog, goes through
 * reviewPlaceBooking. That method posts the decision behind a cancelable progress dialog and
 * removes the row on success. Opening a row's detail screen records mCurrentPosition, so that an
 * OK result removes that row. A header view opens the review history screen.
 */
package com.aldemex.msedu.ui.fragment.place;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.aldemex.msedu.R;
import com.aldemex.msedu.model.bean.request.MyReviewListRequest;
import com.aldemex.msedu.model.bean.response.MyBookingListBean;
import com.aldemex.msedu.model.bean.response.MyReviewListBean;
import com.aldemex.msedu.model.http2.api.RetrofitUtil;
import com.aldemex.msedu.model.http2.api.observer.SimpleObserver;
import com.aldemex.msedu.ui.activity.place.PlaceReviewDetailActivity;
import com.aldemex.msedu.ui.activity.place.PlaceReviewHistoryActivity;
import com.aldemex.msedu.ui.adapter.place.MyReviewAdapter;
import com.aldemex.msedu.utils.ToastUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class PlaceMyReviewFragment extends Fragment {

    /**
     * Request code for the detail screen; onActivityResult acts only when this code comes back
     * with RESULT_OK.
     */
    private static final int REQUEST_CODE_PASSED = 0x12;
    @BindView(R.id.rl_review_history)
    FrameLayout rlReviewHistory;
    @BindView(R.id.rv_review)
    RecyclerView rvReview;
    Unbinder unbinder;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private MyReviewAdapter mMyReviewAdapter;
    /**
     * Adapter index of the row last opened in the detail screen, used to remove that row on
     * return.
     */
    private int mCurrentPosition = 0;
    private List<MyReviewListBean> mBookingList = new ArrayList<>();
    private int mCurrentPage = 1;
    private int mPageNum = 30;
    private Disposable mDisposable;
    /**
     * A separate handle for the approve or refuse request, so starting a list fetch, which
     * disposes mDisposable, does not cancel it.
     */
    private Disposable mApprovalDisposable;
    private ProgressDialog progressDialog;
    private AlertDialog mAlertDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_place_my_review, null);
        unbinder = ButterKnife.bind(this, view);
        initRecycleView();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSwipeRefreshLayout.setRefreshing(true);
        getData();
    }

    private void initRecycleView() {
        mMyReviewAdapter = new MyReviewAdapter(mBookingList);
        mMyReviewAdapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.empty_view_my_review, null));
        rvReview.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvReview.setAdapter(mMyReviewAdapter);

        mMyReviewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stored before the launch so that onActivityResult knows which row to drop.
                mCurrentPosition = position;
                Intent intent = new Intent(getActivity(), PlaceReviewDetailActivity.class);
                intent.putExtra("EXTRA_PLACE_ID", mMyReviewAdapter.getData().get(position).getBookId());
                startActivityForResult(intent, REQUEST_CODE_PASSED);
            }
        });
        mMyReviewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child clicks are sorted by view id; ids other than tv_agree and tv_disagree do
                // nothing.
                switch (view.getId()) {
                    case R.id.tv_agree:
                        // Approval is sent straight away with attitude 1, with no confirmation.
                        reviewPlaceBooking(mMyReviewAdapter.getData().get(position).getMainId(), 1, position);
                        break;
                    case R.id.tv_disagree:
                        // Refusal waits for the dialog; only its positive button sends attitude
                        // -1.
                        showAlertDialog(mMyReviewAdapter.getData().get(position).getMainId(), position);
                        break;
                    default:
                        break;
                }
            }
        });
        mMyReviewAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Same 500 ms deferral as the booking list; it asks for mCurrentPage, the page
                // after the last loaded one.
                rvReview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                }, 500);
            }
        }, rvReview);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue_1866F5,
                R.color.blue_1866F5, R.color.blue_1866F5);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mCurrentPage = 1;
                // A refresh resets both the page cursor and the page size before it fetches.
                mPageNum = 30;
                getData();
            }
        });
    }

    private void getData() {
        MyReviewListRequest request = new MyReviewListRequest();
        request.setCurrentPage(mCurrentPage);
        request.setPerPage(mPageNum);

        // Disposes of the previous list request, so only the response to this request can clear,
        // append or move the cursor.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        mDisposable = RetrofitUtil.getInstance().getMyReviewList(request, new SimpleObserver<List<MyReviewListBean>>() {

            @Override
            protected void onSuccess(List<MyReviewListBean> result) throws Exception {
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                if (result != null) {
                    // Page 1 replaces the rows, and later pages append to them.
                    if (mCurrentPage == 1) {
                        mMyReviewAdapter.getData().clear();
                    }
                    mCurrentPage++;
                    mMyReviewAdapter.addData(result);
                    // A full page of 30 keeps load-more on, and a shorter one (for example 12
                    // rows) ends it. A null result changes nothing.
                    if (result.size() == mPageNum) {
                        mMyReviewAdapter.loadMoreComplete();
                    } else if (result.size() < mPageNum) {
                        mMyReviewAdapter.loadMoreEnd();
                    }
                }
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetworkError) throws Exception {
                // The cursor is left unchanged, so the next load-more asks for the same page
                // again.
                mMyReviewAdapter.loadMoreFail();
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    // attitude: 1 approves the booking, -1 refuses it
    private void reviewPlaceBooking(String mainId, int attitude, int position) {
        showProgressDialog();
        // The request body is built from the row at position, and only bookId, mainId and
        // createdBy are copied into a MyBookingListBean.
        MyReviewListBean myReviewListBean = mMyReviewAdapter.getData().get(position);
        MyBookingListBean myBookingListBean = new MyBookingListBean();
        myBookingListBean.setBookId(myReviewListBean.getBookId());
        myBookingListBean.setMainId(myReviewListBean.getMainId());
        myBookingListBean.setCreatedBy(myReviewListBean.getCreatedBy());
        // Stored so that the progress dialog's cancel handler and onDestroyView can dispose of it.
        mApprovalDisposable = RetrofitUtil.getInstance().reviewPlaceBooking(attitude, myBookingListBean, new SimpleObserver<Object>() {
            @Override
            protected void onSuccess(Object result) throws Exception {
                hideProgressDialog();
                // On success, the row at the position taken at click time is removed, and
                // notifyItemRemoved animates the removal.
                mMyReviewAdapter.getData().remove(position);
                mMyReviewAdapter.notifyItemRemoved(position);
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetworkError) throws Exception {
                hideProgressDialog();
                // A failed request shows a fixed string resource, while onCodeError below shows
                // the message the server returned.
                ToastUtil.showLongToast(getString(R.string.msedu_booking_has_refuse));
            }

            @Override
            protected void onCodeError(int errorCode, String errorMessage) throws Exception {
                // The dialog is hidden in every outcome before anything is shown to the user.
                hideProgressDialog();
                ToastUtil.showLongToast(errorMessage);
            }
        });
    }

    @OnClick(R.id.rl_review_history)
    public void onViewClicked() {
        // Opens the history screen from the host activity.
        PlaceReviewHistoryActivity.start(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_PASSED) {
            // Uses the index stored by the last item click.
            mMyReviewAdapter.getData().remove(mCurrentPosition);
            mMyReviewAdapter.notifyItemRemoved(mCurrentPosition);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Both requests are disposed, so neither callback runs against views that unbind has just
        // cleared.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        if (mApprovalDisposable != null && !mApprovalDisposable.isDisposed()) {
            mApprovalDisposable.dispose();
        }
    }

    private void showProgressDialog() {
        // The dialog is created once, on first use, and reused after that.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getActivity().getString(R.string.msedu_loading_text));
            // Cancelable, so the back key can dismiss it. The cancel handler then disposes of both
            // the list and the review requests, so no success callback runs and no row is removed.
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (mDisposable != null && !mDisposable.isDisposed()) {
                        mDisposable.dispose();
                    }
                    if (mApprovalDisposable != null && !mApprovalDisposable.isDisposed()) {
                        mApprovalDisposable.dispose();
                    }
                }
            });
        }

        // Calling show twice does not stack the dialog.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgressDialog() {
        // Does nothing if the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Confirmation before a refusal: the negative button only closes the dialog, and the positive
     * one reads mainId again from the row at position and sends attitude -1.
     */
    private void showAlertDialog(String mainId, int position) {
        mAlertDialog = new AlertDialog.Builder(getActivity())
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
                        reviewPlaceBooking(mMyReviewAdapter.getData().get(position).getMainId(), -1, position);
                    }
                }).create();
        mAlertDialog.show();
        // The buttons are styled after show, because AlertDialog creates its buttons only when the
        // dialog is shown.
        mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextAppearance(getActivity(), R.style.CustomTabTextAppearance);
        mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.blue_1866F5));
        mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.blue_1866F5));
    }
}
