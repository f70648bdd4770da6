/*
 * Base class for the vertical marquee's adapters. It holds the inflater and the item list for
 * subclasses and reports a count of zero when the list is null.
 */
package com.aldemex.msedu.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;

import com.aldemex.msedu.ui.widget.VerticalMarqueeView;

import java.util.List;

public abstract class SimpleMarqueeAdapter<T> implements VerticalMarqueeView.MarqueeBaseAdapter {
    protected LayoutInflater inflater;
    protected List<T> sList;

    public SimpleMarqueeAdapter(@NonNull Context context, List<T> list) {
        inflater = LayoutInflater.from(context);
        sList = list;
    }
    @Override
    public int getCount() {
        return sList != null ? sList.size() : 0;
    }

}
