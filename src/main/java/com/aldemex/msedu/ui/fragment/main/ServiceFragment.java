/*
 * Builds the service home screen from four server lists: an auto-playing image banner, a flipping
 * strip of news headlines, a four-column grid of OA entries and a vertical list of services.
 * initData gets the API first, then sets up each widget and starts its first load, and
 * pull-to-refresh repeats all four loads. Each load reads ids and user type from SPUtil, registers
 * its Call with addCalls and, when the response body is non-null, replaces the backing data and
 * refreshes the matching view. Taps open WebViewActivity with a page_url built by
 * Constants.getWebUrl, or open a native screen for some services.
 */
package com.aldemex.msedu.ui.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.aldemex.msedu.R;
import com.aldemex.msedu.component.base.BaseFragment;
import com.aldemex.msedu.constants.Constants;
import com.aldemex.msedu.model.bean.BannerBean;
import com.aldemex.msedu.model.bean.CommonBean;
import com.aldemex.msedu.model.bean.NewsBean;
import com.aldemex.msedu.model.bean.OABean;
import com.aldemex.msedu.model.bean.ServiceBean;
import com.aldemex.msedu.model.http.RetrofitService;
import com.aldemex.msedu.model.http.SimpleCallback;
import com.aldemex.msedu.model.http.api.DataApi;
import com.aldemex.msedu.ui.activity.WebViewActivity;
import com.aldemex.msedu.ui.activity.place.PlaceReserveActivity;
import com.aldemex.msedu.ui.activity.visitor.VisitorRegisterActivity;
import com.aldemex.msedu.ui.adapter.main.OaAdapter;
import com.aldemex.msedu.ui.adapter.main.ServiceAdapter;
import com.aldemex.msedu.utils.LoadImageUtil;
import com.aldemex.msedu.utils.LogUtil;
import com.aldemex.msedu.utils.SPUtil;
import com.aldemex.msedu.utils.StringOperator;
import com.aldemex.msedu.utils.language.LanguageUtil;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.loader.ImageLoader;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ServiceFragment extends BaseFragment {
    @BindView(R.id.service_ptr_frame)
    PtrClassicFrameLayout mPtrClassicFrameLayout;
    @BindView(R.id.mBanner)
    Banner mBanner;
    @BindView(R.id.mViewFlipper)
    ViewFlipper mViewFlipper;
    @BindView(R.id.rv_oa)
    RecyclerView mRvOa;
    @BindView(R.id.rv_service)
    RecyclerView mRvService;
    @BindView(R.id.tv_more)
    TextView mTvMore;

    /**
     * The banner, OA and service lists are cleared and refilled in place, so the same list objects
     * passed to the adapters are the ones refilled; mNewsList is instead replaced by each news
     * response.
     */
    private List<BannerBean> mBannerList = new ArrayList<>();
    private List<NewsBean> mNewsList = new ArrayList<>();
    private List<OABean> mOAList = new ArrayList<>();
    private List<ServiceBean> mServiceList = new ArrayList<>();
    private OaAdapter mOaAdapter;
    private ServiceAdapter mServiceAdapter;
    /**
     * Set in initData before any loader runs; every get method sends its request through it.
     */
    private DataApi sDataApi;
    Unbinder unbinder;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service2;
    }

    @Override
    protected void initData() {
        // Must come first, because each init call below starts a request through sDataApi.
        sDataApi = RetrofitService.getInstance().getApi();
        initBanner();
        initViewFlipper();
        initOARecycleView();
        initServiceRecycleView();
        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // The four requests run asynchronously, and nothing here waits for their results.
                getBanner();
                getNewsList();
                getOAList();
                getServiceList();
                // The refresh header closes after a fixed 1000 ms whether or not the requests have
                // finished, and late responses update the views afterwards.
                frame.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (frame != null) {
                            frame.refreshComplete();
                        }
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the views are bound, hiding the fragment stops both auto-advancing widgets and
        // showing it again restarts them.
        if (mViewFlipper != null) {
            if (hidden) {
                mViewFlipper.stopFlipping();
                mBanner.stopAutoPlay();
            } else {
                mViewFlipper.startFlipping();
                mBanner.startAutoPlay();
            }
        }
    }

    private void initBanner() {
        //设置banner样式
        mBanner.setBannerStyle(BannerConfig.NOT_INDICATOR);
        //设置自动轮播，默认为true
        mBanner.isAutoPlay(true);
        //设置轮播时间
        mBanner.setDelayTime(5000);
        // Banner image paths are strings, which GlideImageLoader casts before loading.
        mBanner.setImageLoader(new GlideImageLoader());
        getBanner();
    }

    private void getBanner() {
        String companyId = SPUtil.getString("COMPANY_ID");
        // USER_TYPE falls back to 2 here when nothing is stored, while the news and service loads
        // use the single-argument getter.
        int userType = SPUtil.getInt("USER_TYPE", 2);
        Call<CommonBean<List<BannerBean>>> call = sDataApi.getBanner(companyId, userType);
        addCalls(call);
        call.enqueue(new SimpleCallback<List<BannerBean>>(getContext()) {
            @Override
            public void onResponse(@NonNull Call<CommonBean<List<BannerBean>>> call, @NonNull Response<CommonBean<List<BannerBean>>> response) {
                // The shared callback handling runs first; a null body or null data then leaves
                // the current banner unchanged.
                super.onResponse(call, response);
                //如果这里获取数据失败，需要怎么处理需要调查一下
                CommonBean<List<BannerBean>> commonBean = response.body();
                if (commonBean == null)
                    return;

                List<BannerBean> data = commonBean.getData();
                if (data == null)
                    return;
                mBannerList.clear();
                mBannerList.addAll(data);
                // Only each item's path is shown, in the order received; for example, items with
                // paths a and b give images [a, b].
                List<String> images = new ArrayList<>();
                for (BannerBean bannerBean : mBannerList) {
                    images.add(bannerBean.getPath());
                }
                LogUtil.d(images.toString());
                //设置图片集合
                mBanner.setImages(images);
                // start is called after each setImages so the banner rebuilds from the new list.
                mBanner.start();
            }
        });
    }

    private void initViewFlipper() {
        // Headlines advance every 3000 ms and begin flipping on their own once the flipper is
        // attached.
        mViewFlipper.setFlipInterval(3000);
        mViewFlipper.setAutoStart(true);
        getNewsList();
    }

    private void getNewsList() {
        String userId = SPUtil.getString("USER_ID");
        int userType = SPUtil.getInt("USER_TYPE");
        String companyId = SPUtil.getString("COMPANY_ID");
        // The language sent is "en" when LanguageUtil reports English and "cn" otherwise.
        String language = LanguageUtil.isEnglish() ? "en" : "cn";
        Call<CommonBean<List<NewsBean>>> call = sDataApi.getNewsList(userId, userType, companyId, language);
        addCalls(call);
        call.enqueue(new SimpleCallback<List<NewsBean>>(getContext()) {
            @Override
            public void onResponse(@NonNull Call<CommonBean<List<NewsBean>>> call, @NonNull Response<CommonBean<List<NewsBean>>> response) {
                super.onResponse(call, response);
                //如果这里获取数据失败，需要怎么处理需要调查一下
                CommonBean<List<NewsBean>> commonBean = response.body();
                if (commonBean == null)
                    return;
                // Unlike the other loaders, this replaces the list reference itself, and the new
                // value may be null or empty.
                mNewsList = commonBean.getData();

                // A null or empty list leaves the headlines already shown in place.
                if (mNewsList != null && mNewsList.size() != 0) {
                    // drop the items of an earlier load so a refresh does not duplicate them
                    mViewFlipper.removeAllViews();
                    for (int i = 0; i < mNewsList.size(); i++) {
                        // One view is inflated per headline, so n news items give n flipper
                        // children.
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_fliper_ad, null);
                        TextView tvAd = (TextView) view.findViewById(R.id.tv_ad);
                        // Captured per iteration so that each headline's click opens its own item.
                        final NewsBean dataBean = mNewsList.get(i);
                        tvAd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dataBean == null)
                                    return;
                                // Content_URL becomes a full address through Constants.getWebUrl
                                // before WebViewActivity receives it as page_url.
                                String url = Constants.getWebUrl(dataBean.getContent_URL());
                                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                intent.putExtra("page_url", url);
                                startActivity(intent);
                            }
                        });
                        tvAd.setText(mNewsList.get(i).getContent_Title());
                        mViewFlipper.addView(view);
                    }
                }
                // Flipping is restarted even when no new headlines arrived.
                mViewFlipper.startFlipping();
            }
        });
    }

    private void initOARecycleView() {
        mOaAdapter = new OaAdapter(mOAList);
        // Four columns, so for example 10 OA entries fill three rows, the last holding two.
        mRvOa.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mRvOa.setAdapter(mOaAdapter);
        // Nested scrolling is off so the list does not scroll on its own inside its scrolling
        // parent.
        mRvOa.setNestedScrollingEnabled(false);
        mOaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OABean bean = mOAList.get(position);
                String mobileUrl = bean.getMobileurl();
                // An entry with an empty mobileurl does nothing when tapped.
                if (!TextUtils.isEmpty(mobileUrl)) {
                    String url = Constants.getWebUrl(mobileUrl);
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("page_url", url);
                    startActivity(intent);
                }
            }
        });
        getOAList();
    }

    private void getOAList() {
        String companyId = SPUtil.getString("COMPANY_ID");
        String userId = SPUtil.getString("USER_ID");
        Call<CommonBean<List<OABean>>> call = sDataApi.getOAList(userId, companyId);
        addCalls(call);
        call.enqueue(new SimpleCallback<List<OABean>>(getContext()) {
            @Override
            public void onResponse(@NonNull Call<CommonBean<List<OABean>>> call, @NonNull Response<CommonBean<List<OABean>>> response) {
                super.onResponse(call, response);
                //如果这里获取数据失败，需要怎么处理需要调查一下
                CommonBean<List<OABean>> commonBean = response.body();
                if (commonBean == null)
                    return;
                List<OABean> data = commonBean.getData();
                if (data == null)
                    return;
                // Clearing before addAll keeps a refresh from appending duplicates; the same holds
                // for the banner and service lists.
                mOAList.clear();
                mOAList.addAll(data);
                mOaAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initServiceRecycleView() {
        mServiceAdapter = new ServiceAdapter(mServiceList);
        mRvService.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvService.setAdapter(mServiceAdapter);
        mRvService.setNestedScrollingEnabled(false);
        mServiceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ServiceBean serviceBean = mServiceList.get(position);
                // APP_TYPE 2 opens a native screen chosen by APP_ID: "21" opens
                // PlaceReserveActivity, "22" opens VisitorRegisterActivity, and any other id does
                // nothing. APP_TYPE 1 opens MENU_URL in WebViewActivity, and any other type is
                // ignored.
                if (serviceBean.getAPP_TYPE() == 2) {
                    if (serviceBean.getAPP_ID().equals("21")) {
                        startActivity(new Intent(getActivity(),PlaceReserveActivity.class));
                    } else if (serviceBean.getAPP_ID().equals("22")) {
                        VisitorRegisterActivity.start(getActivity(), false);
                    }
                }else if (serviceBean.getAPP_TYPE() == 1){
                    String url = Constants.getWebUrl(serviceBean.getMENU_URL());
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("page_url", url);
                    startActivity(intent);
                }
            }
        });
        getServiceList();
    }

    private void getServiceList() {
        int userType = SPUtil.getInt("USER_TYPE");
        String userId = SPUtil.getString("USER_ID");

        Call<CommonBean<List<ServiceBean>>> call = sDataApi.getServiceList(userId, userType);
        addCalls(call);
        call.enqueue(new SimpleCallback<List<ServiceBean>>(getContext()) {
            @Override
            public void onResponse(@NonNull Call<CommonBean<List<ServiceBean>>> call, @NonNull Response<CommonBean<List<ServiceBean>>> response) {
                super.onResponse(call, response);
                //如果这里获取数据失败，需要怎么处理需要调查一下
                CommonBean<List<ServiceBean>> commonBean = response.body();
                if (commonBean == null)
                    return;
                List<ServiceBean> data = commonBean.getData();
                if (data == null)
                    return;
                mServiceList.clear();
                mServiceList.addAll(data);
                mServiceAdapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick(R.id.tv_more)
    public void onViewClicked() {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        // The more link opens a fixed news-list page passed through StringOperator.append rather
        // than Constants.getWebUrl.
        intent.putExtra("page_url", StringOperator.append("http://portal.example/UI/Services/NewsList.aspx"));
        startActivity(intent);
    }

    /**
     * Lets the banner load each image through LoadImageUtil with the fragment's activity; path
     * must be a String, which getBanner supplies.
     */
    private class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            LoadImageUtil.loadImageView(getActivity(), (String) path, imageView);
        }
    }

}
