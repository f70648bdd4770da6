/*
 * Builds one title row per NewsBean for the vertical marquee view, using the inflater and list
 * held by SimpleMarqueeAdapter.
 */
package com.aldemex.msedu.ui.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.aldemex.msedu.R;
import com.aldemex.msedu.model.bean.NewsBean;
import com.aldemex.msedu.utils.language.LanguageUtil;

import java.util.List;

public class NewsAdapter extends SimpleMarqueeAdapter<NewsBean> {
    private Activity sActivity;

    public NewsAdapter(@NonNull Activity activity, List<NewsBean> list) {
        super(activity, list);
        this.sActivity = activity;
    }

    @Override
    public View getView(int position) {
        // A fresh view is inflated on every call, with no parent, so nothing is recycled.
        View view = inflater.inflate(R.layout.item_news_marquee, null, false);
        TextView tvTitle=view.findViewById(R.id.tv_news_title);
        String title=sList.get(position).getContent_Title();
        LanguageUtil.isEnglish();
        tvTitle.setText(title);
        return view;
    }

}
