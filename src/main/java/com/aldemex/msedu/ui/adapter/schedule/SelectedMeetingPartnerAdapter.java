/*
 * Row adapter over hour entries that inflates the selected-partner layout. Its bind step sets
 * nothing, so every row shows the layout's default content whatever the entry holds.
 */
package com.aldemex.msedu.ui.adapter.schedule;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.msedu.R;
import com.aldemex.msedu.model.bean.response.HourBean;

import java.util.List;

public class SelectedMeetingPartnerAdapter extends BaseQuickAdapter<HourBean, BaseViewHolder> {
    public SelectedMeetingPartnerAdapter(@Nullable List<HourBean> data) {
        super(R.layout.item_selected_meeting_partner, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HourBean item) {

    }
}
