/*
 * Binds each MyReviewListBean into an item_place_my_review_history row with the same name,
 * applicant and time fields as the review list, plus a status label. Status 0 gives a gray
 * un-reviewed label, 1 a blue passed label and 2 a red refused label.
 */
package com.aldemex.msedu.ui.adapter.place;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.msedu.R;
import com.aldemex.msedu.model.bean.response.MyReviewListBean;
import com.aldemex.msedu.utils.TimeUtil;

import java.util.List;

/**
 * 审核历史  adapter
 */
public class MyReviewHistoryAdapter extends BaseQuickAdapter<MyReviewListBean, BaseViewHolder> {


    public MyReviewHistoryAdapter(@Nullable List<MyReviewListBean> data) {
        super(R.layout.item_place_my_review_history, data);

    }

    @Override
    protected void convert(BaseViewHolder holder, MyReviewListBean item) {
        holder.setText(R.id.tv_place_name, item.getName());
        // The applicant reads as the username followed by the role in parentheses: username u1
        // with role Teacher gives "u1(Teacher)".
        holder.setText(R.id.tv_apply_people, item.getUserInfo().getUsername() +
                "(" + item.getUserInfo().getRoleName() + ")");
        holder.setText(R.id.tv_apply_time, TimeUtil.getStringFromTime(item.getStartTime(), item.getEndTime()));

        //未审核-0  通过-1  不通过-2
        final TextView tvReviewStatus = holder.getView(R.id.tv_review_status);
        // Any other status has no case, so this bind leaves the label's text and background
        // unchanged.
        switch (item.getStatus()){
            case  0:
                tvReviewStatus.setBackgroundResource(R.drawable.shape_btn_corner_gray);
                tvReviewStatus.setText(mContext.getString(R.string.msedu_place_un_review));
                break;
            case  1:
                tvReviewStatus.setBackgroundResource(R.drawable.shape_btn_corner_blue);
                tvReviewStatus.setText(mContext.getString(R.string.msedu_place_booking_pass));
                break;
            case  2:
                tvReviewStatus.setBackgroundResource(R.drawable.shape_btn_corner_red);
                tvReviewStatus.setText(mContext.getString(R.string.msedu_place_booking_refuse2));
                break;
        }


    }
}
