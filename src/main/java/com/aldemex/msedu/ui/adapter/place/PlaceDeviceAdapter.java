/*
 * Shows each string in the list, one per item_place_device row, as the text of tv_device. The
 * adapter keeps no state beyond the list it is given and applies no formatting.
 */
package com.aldemex.msedu.ui.adapter.place;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.msedu.R;

import java.util.List;

public class PlaceDeviceAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public PlaceDeviceAdapter(@Nullable List<String> data) {
        super(R.layout.item_place_device, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {

        holder.setText(R.id.tv_device, item);

    }
}
