/*
 * Binds each MyReviewListBean into an item_place_my_review row with the place name, the applicant
 * and role, and the time range. Its agree and disagree buttons are exposed as child clicks.
 */
package com.aldemex.msedu.ui.adapter.place;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.msedu.R;
import com.aldemex.msedu.model.bean.response.MyReviewListBean;
import com.aldemex.msedu.utils.TimeUtil;

import java.util.List;

/**
 * 待审核 adapter
 */

public class MyReviewAdapter extends BaseQuickAdapter<MyReviewListBean, BaseViewHolder> {


    public MyReviewAdapter(@Nullable List<MyReviewListBean> data) {
        super(R.layout.item_place_my_review, data);

    }

    @Override
    protected void convert(BaseViewHolder holder, MyReviewListBean item) {
        holder.setText(R.id.tv_place_name, item.getName());
        holder.setText(R.id.tv_apply_people, item.getUserInfo().getUsername() +
                "(" + item.getUserInfo().getRoleName() + ")");
        holder.setText(R.id.tv_apply_time, TimeUtil.getStringFromTime(item.getStartTime(), item.getEndTime()));
        // Registering these two ids sends taps to the adapter's item-child click listener, where
        // the handler tells disagree from agree by view id.
        holder.addOnClickListener(R.id.tv_disagree);
        holder.addOnClickListener(R.id.tv_agree);
    }
}
