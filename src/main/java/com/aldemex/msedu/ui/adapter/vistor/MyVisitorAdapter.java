package com.aldemex.msedu.ui.adapter.vistor;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.msedu.R;
import com.aldemex.msedu.model.bean.response.MyVisitorBean;
import com.aldemex.msedu.utils.DateUtil;

import java.util.List;

/**
 * Binds one visitor row; row clicks on the two buttons reach the adapter's child-click listener,
 * not the item-click listener.
 */
public class MyVisitorAdapter extends BaseQuickAdapter<MyVisitorBean.ListBean, BaseViewHolder> {
    public MyVisitorAdapter(@Nullable List<MyVisitorBean.ListBean> beans) {
        super(R.layout.item_visitor_my, beans);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyVisitorBean.ListBean item) {
        // Both buttons must be registered on every bind, or clicks on them are not reported.
        helper.addOnClickListener(R.id.btn_repeat);
        helper.addOnClickListener(R.id.btn_code);
        helper.setText(R.id.tv_visitor_name, item.getName());
        // Status 0, 1 and 2 each set text and badge background together; any other value sets
        // neither, so the status view keeps what a recycled row last showed.
        switch (item.getStatus()) {
            case 0: {
                helper.setText(R.id.tv_visit_status, mContext.getString(R.string.msedu_visitor_un_arrived));
                helper.setBackgroundRes(R.id.tv_visit_status, R.drawable.shape_btn_corner_yellow);
            }
            break;
            case 1: {
                helper.setText(R.id.tv_visit_status, mContext.getString(R.string.msedu_visitor_has_arrived));
                helper.setBackgroundRes(R.id.tv_visit_status, R.drawable.shape_btn_corner_blue);
            }
            break;
            case 2: {
                helper.setText(R.id.tv_visit_status, mContext.getString(R.string.msedu_visitor_has_leaved));
                helper.setBackgroundRes(R.id.tv_visit_status, R.drawable.shape_btn_corner_black);
            }
            break;
            default:
                break;
        }

        // For visitorNum 3 this shows "3", the people label, " | ", then the company name.
        helper.setText(R.id.tv_company, item.getVisitorNum() + mContext.getString(R.string.msedu_people) + " | " + item.getCompanyName());
        helper.setText(R.id.tv_start_date, DateUtil.getYearMounthDay(item.getStartTime()));
        helper.setText(R.id.tv_start_time, DateUtil.getHM(item.getStartTime()));
        helper.setText(R.id.tv_end_date, DateUtil.getYearMounthDay(item.getEndTime()));
        helper.setText(R.id.tv_end_time, DateUtil.getHM(item.getEndTime()));
    }
}
