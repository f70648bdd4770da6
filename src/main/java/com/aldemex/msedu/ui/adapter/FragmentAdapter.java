/*
 * Serves a caller-supplied list of fragments to a ViewPager, with an optional titles array, and
 * keeps references to both.
 */
package com.aldemex.msedu.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a ViewPager, one fragment each. With titles, page i is titled titles[i], which
 * TabLayout.setupWithViewPager shows on its tabs.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;
    private String[] mTitles;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        this(fm, fragments, null);
    }

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so the pager has no position to ask getItem for.
        return mFragments != null ? mFragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Example: with 3 fragments and 2 titles, page 2 gets a null title instead of an index
        // error.
        return mTitles != null && position < mTitles.length ? mTitles[position] : null;
    }
}
