/*
 * Binds each PlaceListBean.ListBean into an item_meet_room row showing the company, the space name
 * and the capacity.
 */
package com.aldemex.msedu.ui.adapter.place;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.msedu.R;
import com.aldemex.msedu.model.bean.response.PlaceListBean;

import java.util.List;

/**
 * 会议室列表
 */

public class MeetRoomAdapter extends BaseQuickAdapter<PlaceListBean.ListBean, BaseViewHolder> {


    public MeetRoomAdapter(@Nullable List<PlaceListBean.ListBean> data) {
        super(R.layout.item_meet_room, data);

    }

    @Override
    protected void convert(BaseViewHolder holder, PlaceListBean.ListBean item) {
        // The capacity label is "(" + capacity + the msedu_people_text string + ")", so a capacity
        // of 10 gives "(10", that string, then ")".
        holder.setText(R.id.tv_company, item.getCompanyName())
                .setText(R.id.tv_room_name, item.getSpaceName())
                .setText(R.id.tv_room_device, "(" + item.getCapacity() + mContext.getString(R.string.msedu_people_text) + ")");
    }
}
