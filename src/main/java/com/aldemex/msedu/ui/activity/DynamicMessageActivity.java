/*
 * Lists the likes and replies on the user's posts since a given time. init sets up the title bar,
 * the list and the empty view, formats the beginTime extra as a date string and sends one request.
 * On success the shared list is cleared, refilled from the response and redrawn, and the empty
 * view is shown only when nothing came back. Each of the three outcomes hides the loading
 * indicator first; errors then go on to the observer's default handling.
 */
package com.aldemex.msedu.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aldemex.msedu.R;
import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.model.bean.DynamicMessageBean;
import com.aldemex.msedu.model.bean.QueryTimespanInfoResponse;
import com.aldemex.msedu.model.http.RetrofitService;
import com.aldemex.msedu.model.http.base.DefaultDisposableObserver;
import com.aldemex.msedu.ui.adapter.DynamicMessageAdapter;
import com.aldemex.msedu.ui.widget.TitleBarWidget;
import com.aldemex.msedu.utils.AppUtil;
import com.aldemex.msedu.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友圈新消息：自 beginTime 以来别人对我的动态的点赞和回复
 */
public class DynamicMessageActivity extends BaseActivity {
    /** long, ms: the time the unread count was counted from */
    public static final String EXTRA_BEGIN_TIME = "beginTime";

    /**
     * Handed to the adapter once at construction and afterwards cleared and refilled in place,
     * never reassigned, so notifyDataSetChanged is what shows the new rows.
     */
    private List<DynamicMessageBean> mList = new ArrayList<>();
    private DynamicMessageAdapter mAdapter;
    private View mEmptyView;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_dynamic_message;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        int color = getResources().getColor(R.color.color_0f1c33);
        TitleBarWidget.injectActivity(this)
                .setBackground(android.R.color.white)
                .setTitle(R.string.msedu_tab_msg, color)
                .setBackButton(R.drawable.icon_back);

        // Toggled after each successful load; failures leave it as it was.
        mEmptyView = findViewById(R.id.tv_empty);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DynamicMessageAdapter(this, mList);
        recyclerView.setAdapter(mAdapter);

        // Defaults to 0 ms when the extra is missing, so the query then starts at the epoch.
        long beginTime = getIntent().getLongExtra(EXTRA_BEGIN_TIME, 0);
        // Same format as the count poll in FriendCircleFragment.
        String begin = TimeUtil.getFormatTimeFromTimestamp(beginTime, "yyyy/MM/dd HH:mm:ss");
        showLoading();
        addDisposable(RetrofitService.getInstance().queryTimespanInfo(AppUtil.getUserId(), begin,
                new DefaultDisposableObserver<QueryTimespanInfoResponse>(this) {
                    @Override
                    protected void onSuccess(QueryTimespanInfoResponse data) throws Exception {
                        hideLoading();
                        // Clearing first keeps a load from adding to old rows; a null response or
                        // a null list leaves the list empty and the empty view visible.
                        mList.clear();
                        if (data != null && data.getList() != null) {
                            mList.addAll(data.getList());
                        }
                        mAdapter.notifyDataSetChanged();
                        mEmptyView.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    protected void onFailure(Throwable throwable, boolean isNetWorkError) throws Exception {
                        hideLoading();
                        // hideLoading runs before the default handling here and in
                        // onBusinessError, so the indicator does not stay up after an error.
                        super.onFailure(throwable, isNetWorkError);
                    }

                    @Override
                    protected void onBusinessError(int code, String info) throws Exception {
                        hideLoading();
                        super.onBusinessError(code, info);
                    }
                }));
    }
}
