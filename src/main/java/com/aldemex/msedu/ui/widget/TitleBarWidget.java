package com.aldemex.msedu.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldemex.msedu.R;

/**
 * Fills the title bar that a screen includes (layout include_title_bar: back iv_left_1, close
 * iv_left_2, title tv_title_name, right text tv_right). Every setter returns this, so calls chain.
 */
public class TitleBarWidget {
    private View mRoot;
    private Activity mActivity;

    private TitleBarWidget(View root, Activity activity) {
        mRoot = root;
        mActivity = activity;
    }

    /**
     * The title bar inside the activity's content; the content view must already be set.
     */
    public static TitleBarWidget injectActivity(Activity activity) {
        return new TitleBarWidget(activity.getWindow().getDecorView(), activity);
    }

    /**
     * The title bar inside root, e.g. a fragment's view.
     */
    public static TitleBarWidget injectView(View root) {
        Context context = root.getContext();
        return new TitleBarWidget(root, context instanceof Activity ? (Activity) context : null);
    }

    public TitleBarWidget setBackground(int colorRes) {
        View bar = (View) mRoot.findViewById(R.id.tv_title_name).getParent();
        bar.setBackgroundColor(mRoot.getResources().getColor(colorRes));
        return this;
    }

    public TitleBarWidget setTitle(int stringRes, int color) {
        return setTitle(mRoot.getResources().getString(stringRes), color);
    }

    public TitleBarWidget setTitle(String title, int color) {
        TextView titleView = mRoot.findViewById(R.id.tv_title_name);
        titleView.setText(title);
        titleView.setTextColor(color);
        return this;
    }

    public TitleBarWidget setTitle(int stringRes, int color, View.OnClickListener listener) {
        setTitle(stringRes, color);
        mRoot.findViewById(R.id.tv_title_name).setOnClickListener(listener);
        return this;
    }

    /**
     * Shows the back button; a tap closes the activity.
     */
    public TitleBarWidget setBackButton(int drawableRes) {
        return setBackButton(drawableRes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity != null) {
                    mActivity.finish();
                }
            }
        });
    }

    public TitleBarWidget setBackButton(int drawableRes, View.OnClickListener listener) {
        return setButton(R.id.iv_left_1, drawableRes, listener);
    }

    public TitleBarWidget setCloseButton(int drawableRes, View.OnClickListener listener) {
        return setButton(R.id.iv_left_2, drawableRes, listener);
    }

    private TitleBarWidget setButton(int id, int drawableRes, View.OnClickListener listener) {
        ImageView button = mRoot.findViewById(id);
        button.setImageResource(drawableRes);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(listener);
        return this;
    }
}
