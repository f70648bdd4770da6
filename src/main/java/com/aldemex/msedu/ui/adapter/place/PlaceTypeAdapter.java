/*
 * Lists PlaceTypeBean entries in item_visitor_status rows. The selected entry gets blue text and a
 * visible right arrow, and the others get gray text and a hidden arrow.
 */
package com.aldemex.msedu.ui.adapter.place;

import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.msedu.R;
import com.aldemex.msedu.model.bean.response.PlaceTypeBean;

import java.util.List;

/***
 * 场地类型adapter
 */

public class PlaceTypeAdapter extends BaseQuickAdapter<PlaceTypeBean, BaseViewHolder> {


    public PlaceTypeAdapter(@Nullable List<PlaceTypeBean> data) {
        super(R.layout.item_visitor_status, data);

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void convert(BaseViewHolder holder, PlaceTypeBean item) {
        holder.setText(R.id.tv_room_type, item.getName());
        // Colour and arrow are both set on every bind, so a recycled row always matches its item's
        // isSelected value.
        holder.setTextColor(R.id.tv_room_type, ContextCompat.getColor(mContext,
                item.isSelected() ? R.color.common_text_blue : R.color.common_text_gray));
        holder.setVisible(R.id.iv_right_arrow, item.isSelected());

    }
}
