/*
 * Shows one post, fetched by its id. init styles the title bar and attaches a DynamicAdapter to a
 * vertical list, then sends a single request whose observer is handed to addDisposable. The
 * loading indicator goes up before the call and comes down in each of the three outcomes. A
 * missing post or one without an id closes the screen with a toast; otherwise the list holds just
 * that post.
 */
package com.aldemex.msedu.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.aldemex.msedu.R;
import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.model.bean.DynamicListResponse.Dynamic;
import com.aldemex.msedu.model.http.RetrofitService;
import com.aldemex.msedu.model.http.base.DefaultDisposableObserver;
import com.aldemex.msedu.ui.adapter.DynamicAdapter;
import com.aldemex.msedu.ui.widget.TitleBarWidget;
import com.aldemex.msedu.utils.AppUtil;
import com.aldemex.msedu.utils.ToastUtil;

import java.util.Collections;

/**
 * 动态详情：一条动态，与朋友圈列表中的显示相同（点赞、回复、删除）
 */
public class DynamicDetailActivity extends BaseActivity {
    /**
     * Intent key of the post id; it is read with getStringExtra, so the caller must put a String.
     */
    public static final String EXTRA_MSG_ID = "msgId";

    private DynamicAdapter mAdapter;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_dynamic_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        int color = getResources().getColor(R.color.color_0f1c33);
        TitleBarWidget.injectActivity(this)
                .setBackground(android.R.color.white)
                .setTitle(R.string.msedu_dynamic_detail, color)
                .setBackButton(R.drawable.icon_back);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DynamicAdapter(this);
        recyclerView.setAdapter(mAdapter);

        // Null when the extra is absent; it is sent to the request as is.
        String msgId = getIntent().getStringExtra(EXTRA_MSG_ID);
        // Every outcome below hides this indicator before it does anything else.
        showLoading();
        addDisposable(RetrofitService.getInstance().queryOneDynamicInfo(AppUtil.getUserId(), msgId,
                new DefaultDisposableObserver<Dynamic>(this) {
                    @Override
                    protected void onSuccess(Dynamic data) throws Exception {
                        hideLoading();
                        // No post comes back for one that has been deleted.
                        if (data == null || data.getMsgId() == null) {
                            ToastUtil.showShortToastCenter(getString(R.string.msedu_dynamic_has_deleted));
                            // Nothing is left to display, so the screen closes right after the
                            // toast.
                            finish();
                            return;
                        }
                        // The adapter takes a list, so the one post is wrapped in a single-item
                        // list.
                        mAdapter.notifyDataChanged(Collections.singletonList(data), true);
                    }

                    @Override
                    protected void onFailure(Throwable throwable, boolean isNetWorkError) throws Exception {
                        hideLoading();
                        // With the indicator gone, the base observer's default error handling
                        // runs.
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
