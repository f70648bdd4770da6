/*
 * Binds each ServiceBean into an item_services row with a menu name, a description and an icon,
 * reading the English or Chinese fields depending on LanguageUtil.isEnglish().
 */
package com.aldemex.msedu.ui.adapter.main;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.msedu.R;
import com.aldemex.msedu.model.bean.ServiceBean;
import com.aldemex.msedu.utils.LoadImageUtil;
import com.aldemex.msedu.utils.language.LanguageUtil;

import java.util.List;

public class ServiceAdapter extends BaseQuickAdapter<ServiceBean, BaseViewHolder> {


    public ServiceAdapter(@Nullable List<ServiceBean> data) {
        super(R.layout.item_services, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ServiceBean item) {

        if (LanguageUtil.isEnglish()){
            holder.setText(R.id.tv_item_service_name, item.getMENU_ENAME());
            // A null description is written as an empty string rather than skipped, so a recycled
            // row cannot keep the previous item's text. The "" + concatenation passes the value on
            // as a String.
            if (item.getMENU_EDESC() != null){
                holder.setText(R.id.tv_item_service_explain,""+item.getMENU_EDESC());
            }else {
                holder.setText(R.id.tv_item_service_explain,"");
            }
        }else {
            holder.setText(R.id.tv_item_service_name, item.getMENU_NAME());
            // The Chinese description gets the same null handling: null becomes an empty string.
            if (item.getMENU_DESC() != null){
                holder.setText(R.id.tv_item_service_explain,""+item.getMENU_DESC());
            }else {
                holder.setText(R.id.tv_item_service_explain,"");
            }
        }

        LoadImageUtil.loadImageView(mContext, item.getMENU_ICON_URL(), (ImageView) holder.getView(R.id.iv_item_services_icon));

    }


}
