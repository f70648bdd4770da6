/*
 * Hosts two fragment pages, the user's bookings and the bookings they review, in a ViewPager
 * linked to a TabLayout whose tabs use a custom inflated view. Setup runs from init. The fragments
 * and titles go into a FragmentAdapter, the TabLayout is bound to the pager, and each tab then
 * gets its custom view. One message-loop turn later, the tab row is re-laid out through reflection
 * so that the tabs share the width equally, less fixed side margins. The close button finishes the
 * activity.
 */
package com.aldemex.msedu.ui.activity.place;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aldemex.msedu.R;
import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.ui.adapter.FragmentAdapter;
import com.aldemex.msedu.ui.fragment.place.PlaceMyBookingFragment;
import com.aldemex.msedu.ui.fragment.place.PlaceMyReviewFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 预定管理
 */
public class PlaceBookingManageActivity extends BaseActivity {
    @BindView(R.id.tl_booking_manage)
    TabLayout mTabLayout;
    @BindView(R.id.btn_close)
    ImageView mBtnClose;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    private PlaceMyBookingFragment mPlaceMyBookingFragment;
    private PlaceMyReviewFragment mPlaceMyReviewFragment;
    private FragmentTransaction mFragmentTransaction;
    private FragmentManager mFragmentManager;


    /**
     * Starts the screen with no extras; init ignores its bundle.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PlaceBookingManageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_place_booking_manage;
    }

    @Override
    protected void init(Bundle bundle) {
        initTabLayout();
    }

    private void initTabLayout() {
        // The order of pagerList fixes the tab order: index 0 is bookings and index 1 is reviews.
        // This matches pageTitles and the getTabAt calls below.
        mPlaceMyBookingFragment = new PlaceMyBookingFragment();
        mPlaceMyReviewFragment = new PlaceMyReviewFragment();
        List<Fragment> pagerList = new ArrayList<>();
        pagerList.add(mPlaceMyBookingFragment);
        pagerList.add(mPlaceMyReviewFragment);
        String[] pageTitles = {getResources().getString(R.string.msedu_my_booking_text), getResources().getString(R.string.msedu_my_review_text)};
        mViewpager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), pagerList, pageTitles));
        // Both tabs inflate the same layout. Only myReview's tv_tab_title is overwritten, so
        // myBooking shows whatever text that layout file holds.
        View myBooking = LayoutInflater.from(this).inflate(R.layout.tab_place_book_manage, null);
        View myReview = LayoutInflater.from(this).inflate(R.layout.tab_place_book_manage, null);
        TextView title = myReview.findViewById(R.id.tv_tab_title);
        title.setText(R.string.msedu_my_review_text);
        // setupWithViewPager rebuilds the tab list from the adapter, so the custom views must be
        // attached after this call. If they were set earlier, they would be discarded.
        mTabLayout.setupWithViewPager(mViewpager);
        TabLayout.Tab tab1 = mTabLayout.getTabAt(0);
        TabLayout.Tab tab2 = mTabLayout.getTabAt(1);
        tab1.setCustomView(myBooking);
        tab2.setCustomView(myReview);
        // Posting defers the margin change until after init has returned and the tab views set
        // above are in the hierarchy.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(mTabLayout, 40, 40);
            }
        });
    }

    /**
     * 设置TabLayout下划线宽度
     *
     * @param tabs      TabLayout
     * @param leftDip   左间距
     * @param rightDip  右间距
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // Reads the private field named mTabStrip, declared on the TabLayout's runtime class, and
        // treats it as the LinearLayout holding one child view per tab. Exceptions from the
        // reflective steps are printed, and execution continues.
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        tabStrip.setAccessible(true);
        LinearLayout ll_tab = null;
        try {
            ll_tab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Converts dip to pixels with the system display metrics and truncates to int. For
        // example, 40 dip at density 2.0 gives 80 px, and at density 1.5 it gives 60 px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < ll_tab.getChildCount(); i++) {
            View child = ll_tab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // A width of 0 with weight 1 makes the tabs share the strip's remaining width equally.
            // With two tabs, 80 px margins on each side and a 1080 px strip, 1080 minus 320 leaves
            // 760, so each tab is 380 px wide. Padding is zeroed so that only the margins space
            // the tabs apart.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * Bound to btn_close; ends the activity without setting a result.
     */
    @OnClick(R.id.btn_close)
    public void onViewClicked() {
        finish();
    }
}
