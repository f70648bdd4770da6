package com.aldemex.msedu.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aldemex.msedu.R;

/**
 * One page of the guide pager, showing a single drawable passed in by resource id.
 */
public class GuideFragment extends ViewPagerFragment {

    private int imgId = 0;
    private boolean showGoMain = false;
    private ImageView iv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_guide, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iv = view.findViewById(R.id.iv_guide);
        // An id of 0 means no image was given, so the layout's own drawable stays.
        if (imgId != 0) {
            iv.setImageDrawable(getResources().getDrawable(imgId));
        }
    }

    /**
     * Arguments are read here, before onViewCreated, so imgId is ready when the image is set.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (null != arguments) {
            imgId = arguments.getInt("IMG_ID", 0);
            showGoMain = arguments.getBoolean("SHOW_TV", false);
        }
    }

    /**
     * The "IMG_ID" key must match the one read in onCreate.
     */
    public static GuideFragment newInstance(int imgId) {
        Bundle args = new Bundle();
        args.putInt("IMG_ID", imgId);
        GuideFragment fragment = new GuideFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
