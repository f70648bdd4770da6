/*
 * Shows each string as the text of tv_time in an item_place_table row and always gives that cell
 * the blue 5dp background, so rows differ only by their text.
 */
package com.aldemex.msedu.ui.adapter.place;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.msedu.R;

import java.util.List;

public class TimeSelectorAdapter2 extends BaseQuickAdapter<String , BaseViewHolder> {

    public TimeSelectorAdapter2(@Nullable List<String> data) {
        super(R.layout.item_place_table, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
       helper.setText(R.id.tv_time , item);
       helper.setBackgroundRes(R.id.tv_time , R.drawable.shape_solid_5dp_blue);
    }
}
