/*
 * Launch screen that requires a privacy agreement, then shows a three-page guide on first launch
 * or goes straight on to TransparentActivity. Two SharedPreferences flags control the path:
 * "AsscessServiceRule" records consent, and "IS_NOT_FIRST_LAUNCH" records that initLogin has run.
 * When consent is missing, init shows the agreement in a WebView and calls initView only after the
 * user agrees. initView then picks the guide or the login path, and initLogin sets the launch flag
 * and hands this activity to ActivityManager.
 */
package com.aldemex.msedu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hyphenate.chatuidemo.DemoHelper;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.aldemex.msedu.R;
import com.aldemex.msedu.component.base.ActivityManager;
import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.constants.MyConstants;
import com.aldemex.msedu.ui.adapter.FragmentAdapter;
import com.aldemex.msedu.ui.fragment.GuideFragment;
import com.aldemex.msedu.utils.SPUtil;
import com.aldemex.msedu.utils.language.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

public class StartActivity extends BaseActivity implements View.OnClickListener {


    private RadioGroup sRgIndicator;
    private TextView sTv2Login;
    private WebView webView;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_guide;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Runs before either branch, so the handler is set up even if the user then declines and
        // the activity finishes.
        DemoHelper.getInstance().initHandler(getMainLooper());
        if (!SPUtil.getBoolean("AsscessServiceRule")) {
            findViewById(R.id.service_rule_layout).setVisibility(View.VISIBLE);
            initWebView();
            ((TextView) findViewById(R.id.service_rule_agree)).setText(getString(R.string.privacy_policy));
            //我想再想想
            findViewById(R.id.service_rule_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining stores nothing, so the agreement appears again on the next start.
                    finish();
                }
            });
            //同意并进入
            findViewById(R.id.service_rule_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is saved before initView runs, so the agreement is not shown again
                    // on later starts. The grant is also reported to MobSDK and copied into
                    // MyConstants.aggreeServiceRule for code that reads it in memory.
                    SPUtil.put("AsscessServiceRule", true);
                    findViewById(R.id.service_rule_layout).setVisibility(View.GONE);
                    submitPrivacyGrantResult(true);
                    MyConstants.aggreeServiceRule = true;
                    //第一次进入
                    initView();
                }
            });
        } else {
            initView();
        }

    }

    private void initView() {
        // The guide keeps showing on each start until initLogin has run once and stored
        // IS_NOT_FIRST_LAUNCH.
        boolean isNotFirstLaunch = SPUtil.getBoolean("IS_NOT_FIRST_LAUNCH");
        if (!isNotFirstLaunch) {
            initGuide();
        } else {
            initLogin();
        }
    }

    private void initGuide() {
        ViewPager pager = (ViewPager) findViewById(R.id.vp);
        sRgIndicator = findViewById(R.id.rg_guide_all_point);
        sTv2Login = findViewById(R.id.tv_go_main);
        pager.setVisibility(View.VISIBLE);
        sRgIndicator.setVisibility(View.VISIBLE);
        List<Fragment> fragments = new ArrayList<>();
        // Both branches add exactly three pages, which match the three indicator radio ids and the
        // position 0 to 2 cases below.
        if (LanguageUtil.isEnglish()) {
            fragments.add(GuideFragment.newInstance(R.drawable.guide_page_1_english));
            fragments.add(GuideFragment.newInstance(R.drawable.guide_page_2_english));
            fragments.add(GuideFragment.newInstance(R.drawable.guide_page_3_english));
        } else {
            fragments.add(GuideFragment.newInstance(R.drawable.guide_page_1));
            fragments.add(GuideFragment.newInstance(R.drawable.guide_page_2));
            fragments.add(GuideFragment.newInstance(R.drawable.guide_page_3));
        }
        pager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        pager.setCurrentItem(0);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While dragging, onPageScrolled reports the page at the left edge, so the
                // indicator follows the scroll. The login text appears only when that page is the
                // third one, at position 2.
                switch (position) {
                    case 0:
                        sTv2Login.setVisibility(View.GONE);
                        sRgIndicator.check(R.id.lead_radio0);
                        break;
                    case 1:
                        sTv2Login.setVisibility(View.GONE);
                        sRgIndicator.check(R.id.lead_radio1);
                        break;
                    case 2:
                        sTv2Login.setVisibility(View.VISIBLE);
                        sRgIndicator.check(R.id.lead_radio2);
                        break;
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The login text is the only view registered with this listener, so onClick does not check
        // which view was clicked.
        sTv2Login.setOnClickListener(this);
    }

    private void initLogin() {
        Intent intent = new Intent();
        intent.setClass(this, TransparentActivity.class);
        startActivity(intent);
        // Zero enter and exit animations make the switch to TransparentActivity invisible.
        overridePendingTransition(0, 0);
        // Set here rather than at the end of the guide, so both the guide path and the
        // returning-user path mark later starts as not first.
        SPUtil.put("IS_NOT_FIRST_LAUNCH", true);
        ActivityManager.getInstance().popActivity(this);
    }

    @Override
    public void onClick(View v) {
        initLogin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webView is only assigned when the agreement was shown, so it stays null for users who
        // had already agreed.
        if (null != webView) {
            webView.removeAllViews();
            webView.clearCache(true);
            webView = null;
        }
    }

    /**
     * LOAD_NO_CACHE together with clearCache makes the agreement page load fresh each time it is
     * shown. The app-cache path points at the application's cache directory.
     */
    private void initWebView() {
        webView = findViewById(R.id.rule_txt);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.clearCache(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);

        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(getApplication().getCacheDir().getAbsolutePath());
        //加载隐私协议
	      webView.loadUrl("http://privacy.example/uk.html");
    }

    /**
     * The callbacks only log the outcome, and navigation neither waits for nor depends on it.
     */
    private void submitPrivacyGrantResult(boolean granted) {
        // 提交用户对隐私协议的授权结果
        MobSDK.submitPolicyGrantResult(granted, new OperationCallback<Void>() {
            @Override
            public void onComplete(Void data) {
                Log.d("dddd", "隐私协议授权结果提交：成功");
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("dddd", "隐私协议授权结果提交：失败");
            }
        });
    }
}
