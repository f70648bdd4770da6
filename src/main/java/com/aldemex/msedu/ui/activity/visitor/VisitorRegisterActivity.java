/*
 * Hosts a two-page ViewPager with tabs, page 0 holding VisitorRegisterFragment and page 1
 * VisitorMyFragment, and switches pages on request. init builds both fragments, hands them with
 * their titles to FragmentAdapter, links the TabLayout, and opens page 1 when started with
 * isMyVisitor true. It registers with EventBus in init and unregisters in onDestroy, so a
 * VisitorSwitchFragmentEvent posted while it lives selects the page it carries. setIndicator
 * reaches into TabLayout by reflection to set tab margins.
 */
package com.aldemex.msedu.ui.activity.visitor;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.aldemex.msedu.R;
import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.model.bean.event.VisitorSwitchFragmentEvent;
import com.aldemex.msedu.ui.adapter.FragmentAdapter;
import com.aldemex.msedu.ui.fragment.vistor.VisitorMyFragment;
import com.aldemex.msedu.ui.fragment.vistor.VisitorRegisterFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VisitorRegisterActivity extends BaseActivity {
    /**
     * Intent key shared by start and init.
     */
    private static final String EXTRA_MY_VISITOR = "EXTRA_MY_VISITOR";
    @BindView(R.id.btn_close)
    ImageView mBtnClose;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    private FragmentAdapter mFragmentAdapter;
    private VisitorRegisterFragment mVistorRegisterFragment;
    private VisitorMyFragment mVisitorMyFragment;
    /**
     * Copied from the intent; true opens page 1 instead of page 0.
     */
    private boolean isMyVisitor = false;

    public static void start(Context context, boolean isMyVisitor) {
        Intent intent = new Intent(context, VisitorRegisterActivity.class);
        intent.putExtra(EXTRA_MY_VISITOR, isMyVisitor);
        context.startActivity(intent);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        isMyVisitor = getIntent().getBooleanExtra(EXTRA_MY_VISITOR, false);
        EventBus.getDefault().register(this);
        // Titles are listed in the same order as the fragments, so title i belongs to page i.
        String[] strings = new String[]{getResources().getString(R.string.msedu_visitor_register_title),
                getResources().getString(R.string.msedu_visitor_my_title)};
        mVistorRegisterFragment = new VisitorRegisterFragment();
        mVisitorMyFragment = new VisitorMyFragment();
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(mVistorRegisterFragment);
        fragments.add(mVisitorMyFragment);

        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments, strings);
        mViewpager.setAdapter(mFragmentAdapter);
        mTabLayout.setupWithViewPager(mViewpager);
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
            }
        });
        // Otherwise the pager stays on its default page 0.
        if (isMyVisitor) {
            mViewpager.setCurrentItem(1);
        }
    }

    /**
     * Spreads the tabs evenly by reading TabLayout's private "mTabStrip" field and giving each tab
     * child zero padding, equal weight and the given left and right margins converted from dip to
     * pixels with the system display metrics; at density 2.0, 10 dip becomes 20 px. It relies on
     * that field existing in the TabLayout class in use.
     */
    public void setIndicator(TabLayout tabLayout, int leftDip, int rightDip) {
        Class<?> tabLayout1 = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout1.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        int left = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics()));
        int right = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics()));

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 makes every tab take an equal share of the strip, with its
            // margins taken from that share.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_visitor_register;
    }

    @OnClick(R.id.btn_close)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in init, so this activity stops receiving events once destroyed.
        EventBus.getDefault().unregister(this);

    }

    /**
     * MAIN mode delivers on the UI thread, which setCurrentItem needs; page numbers follow the
     * fragments list, 0 for VisitorRegisterFragment and 1 for VisitorMyFragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(VisitorSwitchFragmentEvent switchFragmentEvent) {
        mViewpager.setCurrentItem(switchFragmentEvent.getPage());
    }
}
