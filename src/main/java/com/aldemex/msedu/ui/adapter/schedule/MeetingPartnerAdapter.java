/*
 * Lists meeting partners, one item_meeting_partner row each, showing the partner's user name and
 * user attribute. It keeps no state and handles no clicks.
 */
package com.aldemex.msedu.ui.adapter.schedule;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.msedu.R;
import com.aldemex.msedu.model.bean.response.MeetingPartnerBean;

import java.util.List;

public class MeetingPartnerAdapter extends BaseQuickAdapter<MeetingPartnerBean.InitBean, BaseViewHolder> {

    public MeetingPartnerAdapter(@Nullable List<MeetingPartnerBean.InitBean> data) {
        super(R.layout.item_meeting_partner, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MeetingPartnerBean.InitBean item) {
        // Both texts are set on every bind, so recycled rows never show a previous partner.
        helper.setText(R.id.tv_name, item.getUserName())
                .setText(R.id.tv_class, item.getUserAttribute());
    }
}
