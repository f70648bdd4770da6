package com.aldemex.msedu.ui.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the pages shown in a ViewPager. A subclass inflates its page into rootView.
 */
public abstract class ViewPagerFragment extends Fragment {
    protected View rootView;
}
