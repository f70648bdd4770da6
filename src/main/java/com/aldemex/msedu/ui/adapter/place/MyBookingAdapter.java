/*
 * Binds each MyBookingListBean into an item_place_my_booking row: the time range from TimeUtil, a
 * status tag whose text and background follow the status, and, when space info exists, an image,
 * type name and address. The image and the room texts are cleared before the space-info check, so
 * a recycled row never shows another booking's place.
 */
package com.aldemex.msedu.ui.adapter.place;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.msedu.R;
import com.aldemex.msedu.model.bean.response.MyBookingListBean;
import com.aldemex.msedu.utils.LoadImageUtil;
import com.aldemex.msedu.utils.TimeUtil;

import java.util.List;

/**
 * 我的预定adapter
 */

public class MyBookingAdapter extends BaseQuickAdapter<MyBookingListBean, BaseViewHolder> {


    public MyBookingAdapter(@Nullable List<MyBookingListBean> data) {
        super(R.layout.item_place_my_booking, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MyBookingListBean item) {

        holder.setText(R.id.tv_booking_date, TimeUtil.getStringFromTime(item.getStartTime(), item.getEndTime()));

        final TextView ivReviewTag = holder.getView(R.id.iv_review_tag);
        // The tag is made visible on every bind. Only statuses 0 to 3 change its text and
        // background, mapped to the reviewing, pass, refuse2 and revoke strings.
        ivReviewTag.setVisibility(View.VISIBLE);
        if (item.getStatus() == 0) {
            ivReviewTag.setText(mContext.getString(R.string.msedu_place_booking_reviewing));
            ivReviewTag.setBackgroundResource(R.drawable.shape_review_tag_reviewing);
        } else if (item.getStatus() == 1) {
            ivReviewTag.setText(mContext.getString(R.string.msedu_place_booking_pass));
            ivReviewTag.setBackgroundResource(R.drawable.shape_review_tag_passsed);
        } else if (item.getStatus() == 2) {
            ivReviewTag.setText(mContext.getString(R.string.msedu_place_booking_refuse2));
            ivReviewTag.setBackgroundResource(R.drawable.shape_review_tag_reject);
        } else if (item.getStatus() == 3) {
            ivReviewTag.setText(mContext.getString(R.string.msedu_place_booking_revoke));
            ivReviewTag.setBackgroundResource(R.drawable.shape_review_tag_revoke);
        }

        // Glide's clear cancels any pending load into iv_place and empties it. Without this, a row
        // with no images or no space info would show the previous picture.
        Glide.with(mContext).clear((ImageView) holder.getView(R.id.iv_place));
        holder.setText(R.id.tv_room_name, "");
        holder.setText(R.id.tv_room_address, "");
        if (item.getSpaceInfo() == null) {
            return;
        }

        //获取图片
        if (item.getSpaceInfo().getImages() != null && item.getSpaceInfo().getImages().size() != 0) {
            String url = item.getSpaceInfo().getImages().get(0);
            LoadImageUtil.loadCornerImage(mContext, url, (ImageView) holder.getView(R.id.iv_place), 3);
        }
        if (!TextUtils.isEmpty(item.getSpaceInfo().getSpaceTypeName())) {
            holder.setText(R.id.tv_room_name, item.getSpaceInfo().getSpaceTypeName());
        }
        // The space name and the address are joined with no separator.
        holder.setText(R.id.tv_room_address, item.getSpaceInfo().getSpaceName() + item.getSpaceInfo().getSpaceAddress());
    }
}
