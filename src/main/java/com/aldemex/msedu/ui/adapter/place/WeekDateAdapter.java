/*
 * Binds WeekDateBean items as date chips. The chip at layout position 0 shows the msedu_today_text
 * string instead of its date, and each chip shows its week label. A selected item gets white text
 * on the blue gradient background, and every other item gets black text on the gray stroked
 * background.
 */
package com.aldemex.msedu.ui.adapter.place;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.msedu.R;
import com.aldemex.msedu.model.bean.response.WeekDateBean;

import java.util.List;

public class WeekDateAdapter extends BaseQuickAdapter<WeekDateBean, BaseViewHolder> {

    public WeekDateAdapter(@Nullable List<WeekDateBean> data) {
        super(R.layout.item_week_date, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeekDateBean item) {
        // All five setters run on every bind, so a recycled chip never keeps the look of a
        // previously selected item.
        helper.setText(R.id.tv_date, helper.getLayoutPosition() == 0 ? mContext.getString(R.string.msedu_today_text) : item.getDate())
                .setText(R.id.tv_week, item.getWeek())
                .setTextColor(R.id.tv_date, ContextCompat.getColor(mContext, item.isSelected() ? R.color.white : R.color.common_black))
                .setTextColor(R.id.tv_week, ContextCompat.getColor(mContext, item.isSelected() ? R.color.white : R.color.common_black))
                .setBackgroundRes(R.id.root_view, item.isSelected() ? R.drawable.shape_graident_5dp_blue : R.drawable.shape_stroke_5dp_gray);
    }
}
