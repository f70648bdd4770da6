/*
 * Lists the user's visitor appointments page by page, with a status filter, pull-to-refresh and
 * per-row actions. initData registers for EventBus, then builds the popup, the refresh layout and
 * the list, in that order, before the first request. A filter change, a pull or a
 * VisitorRefreshEvent each do a full reload: they clear the adapter data, set mCurrentPage to 0
 * and call getData, which first advances the page. Row buttons either post events for other
 * listeners or fetch a QR code and show it in a popup.
 */
package com.aldemex.msedu.ui.fragment.vistor;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.aldemex.msedu.R;
import com.aldemex.msedu.component.base.BaseFragment;
import com.aldemex.msedu.model.bean.event.VisitorRefreshEvent;
import com.aldemex.msedu.model.bean.event.VisitorSwitchFragmentEvent;
import com.aldemex.msedu.model.bean.request.MyVisitorRequest;
import com.aldemex.msedu.model.bean.request.VisitorCodeRequest;
import com.aldemex.msedu.model.bean.response.MyVisitorBean;
import com.aldemex.msedu.model.bean.response.VisitorCodeBean;
import com.aldemex.msedu.model.http2.api.RetrofitUtil;
import com.aldemex.msedu.model.http2.api.observer.SimpleObserver;
import com.aldemex.msedu.ui.activity.visitor.VisitorDetailActivity;
import com.aldemex.msedu.ui.adapter.vistor.MyVisitorAdapter;
import com.aldemex.msedu.ui.widget.popup.BasePopupWindow;
import com.aldemex.msedu.ui.widget.popup.QrCodePopup;
import com.aldemex.msedu.ui.widget.popup.VisitorStatusPopup;
import com.aldemex.msedu.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 成客预约-我的预约
 */
public class VisitorMyFragment extends BaseFragment implements VisitorStatusPopup.OnItemClickListener {

    @BindView(R.id.tv_status)
    TextView mTvStatus;
    @BindView(R.id.iv_down_arrow)
    ImageView mIvDownArrow;
    @BindView(R.id.ln_select_status)
    RelativeLayout mLnSelectStatus;
    @BindView(R.id.rv_my_visitor)
    RecyclerView mRvMyVisitor;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.mask)
    View mMaskView;
    @BindView(R.id.divider)
    View mDividerView;

    /**
     * Delays the reload after a filter is picked in onItemClick.
     */
    private Handler mHandler;
    private MyVisitorAdapter mMyVisitorAdapter;
    private ObjectAnimator mRoateObjectAnimator1;
    private ObjectAnimator mRoateObjectAnimator2;
    private VisitorStatusPopup mVisitorStatusPopup;
    /**
     * The list given to the adapter; the click handlers read rows from it by adapter position.
     */
    private List<MyVisitorBean.ListBean> mMyVisitorBeanList = new ArrayList<>();
    /**
     * Status sent with each request; -1 is what the All filter and VisitorRefreshEvent set, and
     * filters 1 to 3 set 0, 1 and 2.
     */
    private int mStatus = -1;//初始状态为-1
    /**
     * Last requested page; 0 means nothing is loaded, since getData increments before building the
     * request.
     */
    private int mCurrentPage = 0;
    /**
     * A page that returns exactly this many rows means more may follow.
     */
    private int mPerPageCount = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vistor_my;
    }

    @Override
    protected void initData() {
        // Registered here and unregistered in onDestroy, so onEventBus can receive refresh events
        // while the fragment exists.
        EventBus.getDefault().register(this);
        mHandler = new Handler();
        initPopup();
        initSwipeRefreshLayout();
        initRecycleView();
        // First load: the page goes from 0 to 1 with status -1.
        getData(mStatus, true);
    }

    private void initPopup() {
        mVisitorStatusPopup = new VisitorStatusPopup(getActivity(), this);
        // Hides the mask and divider that onViewClicked shows, however the popup closes.
        mVisitorStatusPopup.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mMaskView.setVisibility(View.GONE);
                mDividerView.setVisibility(View.GONE);
            }
        });
    }

    private void initRecycleView() {
        mMyVisitorAdapter = new MyVisitorAdapter(mMyVisitorBeanList);
        // Shown by the adapter when it holds no rows.
        mMyVisitorAdapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.empty_view_visitor, null));
        mRvMyVisitor.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvMyVisitor.setAdapter(mMyVisitorAdapter);
        mMyVisitorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VisitorDetailActivity.start(getActivity(), mMyVisitorBeanList.get(position).getId(), false);
            }
        });
        mMyVisitorAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.btn_repeat://重新预约
                        // Posts the switch event with index 0 first, then the row bean itself, so
                        // listeners get them in that order.
                        EventBus.getDefault().post(new VisitorSwitchFragmentEvent(0));
                        EventBus.getDefault().post(mMyVisitorBeanList.get(position));
                        break;
                    case R.id.btn_code://查看入场码/二维码
                        // Passes the position too, so the QR popup can read that row's start and
                        // end times.
                        createCode(mMyVisitorBeanList.get(position).getId(), position);
                        break;
                    default:
                        break;
                }

            }
        });
        mMyVisitorAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Continues with the current status; the page is not reset, so this asks for the
                // next page.
                getData(mStatus, true);
            }
        }, mRvMyVisitor);
    }

    private void initSwipeRefreshLayout() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue_1866F5);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the shown rows and resets paging before requesting page 1 again with the
                // same status filter.
                mMyVisitorAdapter.getData().clear();
                mMyVisitorAdapter.notifyDataSetChanged();
                mCurrentPage = 0;
                getData(mStatus, true);
            }
        });
    }

    /**
     * 请求数据
     *
     * @param status_code       状态码
     * @param isNeedRefreshLayout 是否显示SwipeRefresh
     */
    private void getData(int status_code, boolean isNeedRefreshLayout) {
        // Advanced before the request, so page numbers start at 1; onFailure undoes it, e.g. page
        // 2 fails, the page goes back to 1, and the next load asks for 2 again.
        mCurrentPage++;
        if (isNeedRefreshLayout) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        MyVisitorRequest myVisitorRequest = new MyVisitorRequest();
        myVisitorRequest.setStatus(status_code);
        myVisitorRequest.setPerPage(mPerPageCount);
        myVisitorRequest.setCurrentPage(mCurrentPage);
        addDisposable(RetrofitUtil.getInstance().getMyVisitorList(myVisitorRequest, new SimpleObserver<MyVisitorBean>() {
            @Override
            protected void onSuccess(MyVisitorBean myVisitorBean) throws Exception {
                // Only the call that turned the indicator on turns it off.
                if (isNeedRefreshLayout && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                mMyVisitorAdapter.addData(myVisitorBean.getList());
                // A full page keeps load-more active; a short or null list, e.g. 7 of 10 rows,
                // ends it.
                if (myVisitorBean.getList() != null && myVisitorBean.getList().size() == mPerPageCount) {
                    mMyVisitorAdapter.loadMoreComplete();
                } else {
                    mMyVisitorAdapter.loadMoreEnd();
                }
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                ToastUtil.showShortToast(getString(R.string.msedu_request_error_text));
                if (isNeedRefreshLayout && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // Rolls back the page so a retry asks for the same page.
                mCurrentPage--;
                mMyVisitorAdapter.loadMoreFail();
            }
        }));
    }

    /**
     * 查看入场码/二维码
     *
     * @param id       预约id
     * @param position 列表位置
     */
    private void createCode(String id, int position) {
        VisitorCodeRequest visitorCodeRequest = new VisitorCodeRequest();
        visitorCodeRequest.setId(id);
        addDisposable(RetrofitUtil.getInstance().getVisitorCode(visitorCodeRequest, new SimpleObserver<VisitorCodeBean>(getActivity(), true) {
            @Override
            protected void onSuccess(VisitorCodeBean bean) throws Exception {
                // With an empty URL nothing is shown.
                if (!TextUtils.isEmpty(bean.getUrl())) {
                    //显示二维码
                    QrCodePopup qrCodePopup = new QrCodePopup(getActivity(), bean.getUrl(), mMyVisitorBeanList.get(position).getStartTime(),
                            mMyVisitorBeanList.get(position).getEndTime(), new BasePopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {

                        }
                    });
                    // Centered over the activity's whole window.
                    qrCodePopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
            }

            @Override
            protected void onCodeError(int code, String message) throws Exception {
                // Runs the parent handling before showing the server message as a toast.
                super.onCodeError(code, message);
                ToastUtil.showShortToast(message);
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                ToastUtil.showShortToast(getString(R.string.msedu_request_error_text));
            }
        }));
    }

    /**
     * Maps the picked popup row to a label and a status: 0 to All with -1, 1 to 0, 2 to 1, 3 to 2;
     * any other row keeps the old status. The list and page are reset first, and the request is
     * sent 350 ms later through mHandler.
     */
    @Override
    public void onItemClick(final int position) {
        mVisitorStatusPopup.dismiss();
        mMyVisitorAdapter.getData().clear();
        mMyVisitorAdapter.notifyDataSetChanged();
        mCurrentPage = 0;
        switch (position) {
            case 0:
                mTvStatus.setText(getResources().getString(R.string.msedu_visitor_all));
                mStatus = -1;
                break;
            case 1:
                mTvStatus.setText(getResources().getString(R.string.msedu_visitor_un_arrived));
                mStatus = 0;
                break;
            case 2:
                mTvStatus.setText(getResources().getString(R.string.msedu_visitor_has_arrived));
                mStatus = 1;
                break;
            case 3:
                mTvStatus.setText(getResources().getString(R.string.msedu_visitor_has_leaved));
                mStatus = 2;
                break;
            default:
                break;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData(mStatus, true);
            }
        }, 350);
    }

    @OnClick(R.id.ln_select_status)
    public void onViewClicked() {
        mMaskView.setVisibility(View.VISIBLE);
        mDividerView.setVisibility(View.VISIBLE);
        // Anchors the status popup under the status row, after showing the mask and divider that
        // its dismiss listener hides.
        mVisitorStatusPopup.showAsDropDown(mLnSelectStatus);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; resets the filter to All and reloads from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(VisitorRefreshEvent event) {
        mMyVisitorAdapter.getData().clear();
        mMyVisitorAdapter.notifyDataSetChanged();
        mCurrentPage = 0;
        mStatus = -1;
        mTvStatus.setText(getResources().getString(R.string.msedu_visitor_all));
        getData(mStatus, true);
    }
}
