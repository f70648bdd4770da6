/*
 * Binds reminder-time choices into rows showing the time text and a check icon for selected
 * entries.
 */
package com.aldemex.msedu.ui.adapter.schedule;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.msedu.R;
import com.aldemex.msedu.model.bean.response.RemindTimeBean;

import java.util.List;

public class RemindTimeAdapter extends BaseQuickAdapter<RemindTimeBean, BaseViewHolder> {
    public RemindTimeAdapter(@Nullable List<RemindTimeBean> data) {
        super(R.layout.item_select_remind_time, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RemindTimeBean item) {
        TextView tv_time = helper.getView(R.id.tv_time);
        // setVisible switches between visible and invisible, so an unselected row keeps the icon's
        // space and the rows stay aligned.
        helper.setText(R.id.tv_time, item.getTime()).setVisible(R.id.iv_select_status, item.isSelected());
    }
}
