package com.aldemex.msedu.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list of items; subclasses build the rows in getView from sList with
 * inflater.
 */
public abstract class SimpleBaseAdapter<T> extends BaseAdapter {
    protected LayoutInflater inflater;
    protected List<T> sList;

    public SimpleBaseAdapter(@NonNull Context context, List<T> list) {
        inflater = LayoutInflater.from(context);
        sList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero items.
        return sList != null ? sList.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return sList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
