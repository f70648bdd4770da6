/*
 * Shows meeting log entries as a timeline. Each row displays the entry's creation time and
 * content. The dot at layout position 0 is solid and every later one is stroked, so the first row
 * stands out.
 */
package com.aldemex.msedu.ui.adapter.schedule;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.msedu.R;
import com.aldemex.msedu.model.bean.response.MeetingBean;

import java.util.List;

public class MeetingDynamicAdapter extends BaseQuickAdapter<MeetingBean.LogListBean, BaseViewHolder> {

    public MeetingDynamicAdapter(@Nullable List<MeetingBean.LogListBean> data) {
        super(R.layout.item_meeting_dynamic, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MeetingBean.LogListBean item) {
        ImageView view = helper.getView(R.id.iv_shaft);
        // Both drawables are chosen on every bind, so a recycled view moved to or from the first
        // position is restyled correctly.
        view.setBackgroundResource(helper.getLayoutPosition() == 0 ? R.drawable.shape_circle_solid_dot_gray : R.drawable.shape_circle_stroke_dot_gray);
        helper.setText(R.id.tv_date, item.getCreateTime())
                .setText(R.id.tv_dynamic, item.getContent());
    }
}
