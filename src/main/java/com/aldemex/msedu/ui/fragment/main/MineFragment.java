/*
 * Shows the signed-in user's profile card and a server-supplied list of service entries, and sends
 * taps on its views to other screens. initData sets up EventBus, the list adapter and
 * pull-to-refresh, then starts an automatic refresh that fetches the list through getOperateList.
 * The fetched entries are filtered into mOperateList, which the adapter holds by reference.
 * Profile text and avatar are read from MyConstants.userInfo each time the fragment becomes
 * visible or unhidden, and an avatar-change event replaces only the avatar. The strings cached by
 * setUserInfo are later forwarded to the user-info screen from onViewClicked.
 */
package com.aldemex.msedu.ui.fragment.main;

import android.Manifest;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.czt.mp3recorder.Log;
import com.google.zxing.integration.android.IntentIntegrator;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.aldemex.msedu.R;
import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.component.base.BaseFragment;
import com.aldemex.msedu.constants.Constants;
import com.aldemex.msedu.constants.MyConstants;
import com.aldemex.msedu.model.bean.CommonBean;
import com.aldemex.msedu.model.bean.OperateListBean;
import com.aldemex.msedu.model.bean.UserInfoBean;
import com.aldemex.msedu.model.bean.event.UserLogoChangeEvent;
import com.aldemex.msedu.model.http.RetrofitService;
import com.aldemex.msedu.model.http.SimpleCallback;
import com.aldemex.msedu.model.http.api.DataApi;
import com.aldemex.msedu.ui.activity.AboutUsActivity;
import com.aldemex.msedu.ui.activity.ScanActivity;
import com.aldemex.msedu.ui.activity.SettingActivity;
import com.aldemex.msedu.ui.activity.UserInfoActivity;
import com.aldemex.msedu.ui.activity.WebViewActivity;
import com.aldemex.msedu.ui.activity.visitor.VisitorRegisterActivity;
import com.aldemex.msedu.ui.adapter.main.OptionAdapter;
import com.aldemex.msedu.utils.LoadImageUtil;
import com.aldemex.msedu.utils.LogUtil;
import com.aldemex.msedu.utils.SPUtil;
import com.aldemex.msedu.utils.StringOperator;
import com.aldemex.msedu.utils.ToastUtil;
import com.aldemex.msedu.utils.language.LanguageUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

public class MineFragment extends BaseFragment {
    private static final String TAG = "MineFragment";
    @BindView(R.id.mine_ptr_frame)
    PtrClassicFrameLayout mPtrClassicFrameLayout;

    @BindView(R.id.iv_user_logo)
    ImageView mIvUserLogo;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.tv_user_type)
    TextView mTvUserType;
    @BindView(R.id.tv_user_school)
    TextView mTvUserSchool;
    @BindView(R.id.rv_option)
    RecyclerView mRvOption;

    @BindView(R.id.ln_setting)
    LinearLayout mLnSetting;
    @BindView(R.id.ln_help)
    LinearLayout mLnHelp;
    @BindView(R.id.ln_about)
    LinearLayout mLnAbout;

    @BindView(R.id.rl_mine_info)
    RelativeLayout mRlUserInfo;

    private String mUserName;
    private String mUserType;
    private String mUserPhone;
    private String mUserLogo;
    private String mUserSchool;
    /**
     * The adapter holds this same list object, so getOperateList changes it in place; assigning a
     * new list here would leave the adapter showing the old one.
     */
    private List<OperateListBean> mOperateList = new ArrayList<>();
    private OptionAdapter mOptionAdapter;
    /**
     * Assigned in initData before the first refresh; getOperateList dereferences it without a
     * check.
     */
    private DataApi sDataApi;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine2;
    }

    @Override
    protected void initData() {
        // Must come before autoRefresh below, because the refresh handler calls getOperateList,
        // which uses sDataApi.
        sDataApi = RetrofitService.getInstance().getApi();
        // 注册 EventBus
        EventBus.getDefault().register(this);
        // The adapter must exist before autoRefresh, since the response handler calls
        // mOptionAdapter.notifyDataSetChanged.
        initRecycleView();
        // 初始化下拉刷新
        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getOperateList();
                // The refresh header is closed after a fixed 1000 ms whether or not the request
                // has finished, so the list can update after the spinner is gone.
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
        // Fires onRefreshBegin immediately, so the list loads once without the user pulling.
        mPtrClassicFrameLayout.autoRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            setUserInfo(MyConstants.userInfo);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setUserInfo(MyConstants.userInfo);
        }
    }

    private void initRecycleView() {
        mOptionAdapter = new OptionAdapter(mOperateList);
        mRvOption.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvOption.setAdapter(mOptionAdapter);
        // RV 的点击事件
        mOptionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mOperateList directly, which is valid because the adapter was
                // built on this same list.
                final OperateListBean bean = mOperateList.get(position);
                String servicesType = bean.getServicesType();
                // A null or empty type makes the tap do nothing, and so does any value other than
                // "1" or "2".
                if (!TextUtils.isEmpty(servicesType)) {
                    // 类型 1：跳转网页 2：跳转原生
                    if ("1".equals(servicesType)){
                        Intent intent = new Intent();
                        // servicesPath is passed through Constants.getWebUrl before
                        // it goes into "page_url".
                        intent.putExtra("page_url", Constants.getWebUrl(bean.getServicesPath()));
                        intent.setClass(getActivity(), WebViewActivity.class);
                        startActivity(intent);
                    } else if (servicesType.equals("2")){
                        // Type 2 ignores servicesPath and opens visitor registration with the flag
                        // set to true.
                        VisitorRegisterActivity.start(getActivity(), true);
                    }
                }
            }
        });
    }

    /**
     * Fills the profile views from the bean and caches the shown values in fields that
     * onViewClicked passes to UserInfoActivity. A null bean leaves both the views and the cached
     * values unchanged.
     */
    public void setUserInfo(UserInfoBean bean) {
        if (bean == null) return;
        mUserName = bean.getName();
        Log.e("lllllll",mUserName);
        mUserSchool = bean.getSchool_name();
        // In English mode both name and school are replaced by their English variants, so the
        // "USER_NAME" entry saved below holds the English name.
        if(LanguageUtil.isEnglish()) {
            mUserName = bean.getEname();
            mUserSchool = bean.getSchool_ename();
        }
        mTvUserSchool.setText(mUserSchool);
        mTvUserName.setText(mUserName);
        SPUtil.put("USER_NAME", mUserName);
        // Maps 1, 2 and 3 to the student, teacher and parent labels; any other value leaves
        // mUserType as set by an earlier call, or null on the first call.
        switch (bean.getUSER_TYPE()) {
            case 1:
                mUserType = getContext().getResources().getString(R.string.msedu_student);
                break;
            case 2:
                mUserType = getContext().getResources().getString(R.string.msedu_teacher);
                break;
            case 3:
                mUserType = getContext().getResources().getString(R.string.msedu_parent);
                break;
            default:
                break;
        }
        mTvUserType.setText(mUserType);
        mUserPhone = bean.getMobile();
        mUserLogo = bean.getUSER_IMAGE();
        // A null or empty URL shows the bundled default logo; otherwise the URL is loaded with
        // logo_default_circle passed as the extra drawable.
        if (TextUtils.isEmpty(mUserLogo)) {
            LoadImageUtil.loadCricleImage(getActivity(), R.drawable.logo_default, mIvUserLogo);
        } else {
            LoadImageUtil.loadCricleImage(getActivity(), mUserLogo, mIvUserLogo, R.drawable.logo_default_circle);
        }
    }

    private void getOperateList() {
        // The user id is read from SPUtil on every refresh rather than cached.
        String userId = SPUtil.getString("USER_ID");
        Call<CommonBean<List<OperateListBean>>> operateList = sDataApi.getOperateList(userId);
        addCalls(operateList);
        operateList.enqueue(new SimpleCallback<List<OperateListBean>>(getContext()){
            @Override
            public void onResponse(@NonNull Call<CommonBean<List<OperateListBean>>> call, @NonNull Response<CommonBean<List<OperateListBean>>> response) {
                // SimpleCallback's own handling runs first; the code below then reads the body.
                super.onResponse(call, response);
                CommonBean<List<OperateListBean>> bean = response.body();
                // A null body or null data returns without touching mOperateList, so the previous
                // rows stay on screen.
                if(bean==null){
                    return;
                }
                LogUtil.json(bean.toString());
                List<OperateListBean> data = bean.getData();
                if(data==null){
                    return;
                }
                List<OperateListBean> beanList = new ArrayList<>();
                // Keeps entries whose name is null or lacks the fixed text; for example names "A",
                // null and one containing that text yield two rows.
                for (OperateListBean operateListBean : data) {
                    if (operateListBean.getServicesName() == null || !operateListBean.getServicesName().contains("访客")) {
                        beanList.add(operateListBean);
                    }
                }
                // Clears and refills the shared list instead of replacing it, keeping the
                // adapter's reference valid; the full notify redraws every row.
                mOperateList.clear();
                mOperateList.addAll(beanList);
                mOptionAdapter.notifyDataSetChanged();
            }
        });
    }
    @OnClick({R.id.ln_setting, R.id.ln_help, R.id.ln_about,R.id.ln_scan_code,R.id.privacy_services,R.id.rl_mine_info})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ln_about:
                intent = new Intent();
                intent.setClass(getActivity(), AboutUsActivity.class);
                startActivity(intent);
                break;

            case R.id.ln_help:
                intent = new Intent();
                // The help page address goes through StringOperator.append and is opened in
                // WebViewActivity under "page_url".
                intent.putExtra("page_url", StringOperator.append("http://portal.example/UI/Help/HelpAndFeedback.aspx"));
                intent.setClass(getActivity(), WebViewActivity.class);
                startActivity(intent);
                break;
            case R.id.ln_scan_code:
                // Camera permission comes from RxPermissions. If granted, a scan starts with
                // ScanActivity as the capture screen. The scan is launched from the host activity,
                // so the result goes to that activity rather than this fragment. getContext() must
                // be a BaseActivity for the cast to succeed.
                new RxPermissions(this).request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            new IntentIntegrator((BaseActivity) getContext()).setCaptureActivity(ScanActivity.class).initiateScan();
                        } else {
                            // If permission is denied, a long toast explains why scanning cannot
                            // start and nothing else happens.
                            ToastUtil.showLongToast(getString(R.string.msedu_refuse_per_scan_camera));
                        }
                    }
                });
                break;
            case R.id.ln_setting:
                intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.privacy_services:
                // The privacy page is opened with a "type" extra of 1 as well as "page_url",
                // unlike the help entry.
                intent=new Intent(mContext, WebViewActivity.class);
                intent.putExtra("page_url","http://portal.example/uk.html");
                intent.putExtra("type",1);
                startActivity(intent);

                break;
            case R.id.rl_mine_info:
                intent = new Intent();
                FragmentActivity activity = getActivity();
                // Returns early when the fragment is detached, since setClass needs a non-null
                // context.
                if(activity == null){
                    return;
                }
                intent.setClass(activity, UserInfoActivity.class);
                // These extras are whatever setUserInfo or onChangeUserLogo last cached; before
                // either has run, they are null.
                intent.putExtra("user_logo",mUserLogo);
                intent.putExtra("user_name",mUserName);
                intent.putExtra("user_phone",mUserPhone);
                intent.putExtra("user_type",mUserType);
                intent.putExtra("user_school",mUserSchool);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onChangeUserLogo(UserLogoChangeEvent event){
        mUserLogo = event.url;
        if (TextUtils.isEmpty(mUserLogo)) {
            LoadImageUtil.loadCricleImage(getActivity(), R.drawable.logo_default, mIvUserLogo);
        } else {
            LoadImageUtil.loadCricleImage(getActivity(), mUserLogo, mIvUserLogo, R.drawable.logo_default_circle);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in initData; after this the fragment receives no more
        // UserLogoChangeEvent posts.
        EventBus.getDefault().unregister(this);
    }
}
