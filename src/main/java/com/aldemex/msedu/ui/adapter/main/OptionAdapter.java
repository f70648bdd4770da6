/*
 * Binds each OperateListBean into an item_option row, showing the service name in English or
 * Chinese according to LanguageUtil.isEnglish() and loading the service logo into the row's icon.
 */
package com.aldemex.msedu.ui.adapter.main;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.msedu.R;
import com.aldemex.msedu.model.bean.OperateListBean;
import com.aldemex.msedu.utils.LoadImageUtil;
import com.aldemex.msedu.utils.language.LanguageUtil;

import java.util.List;

/***
 *设施运营 adapter
 */
public class OptionAdapter extends BaseQuickAdapter<OperateListBean, BaseViewHolder> {


    public OptionAdapter(@Nullable List<OperateListBean> data) {
        super(R.layout.item_option, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, OperateListBean item) {
        if (LanguageUtil.isEnglish()){
            holder.setText(R.id.tv_item_option_name, item.getServicesEname());
        }else {
            holder.setText(R.id.tv_item_option_name, item.getServicesName());
        }
        // The logo URL is the same for both languages, so the image load sits outside the language
        // branch.
        LoadImageUtil.loadImageView(mContext, item.getServicesLogo(), (ImageView) holder.getView(R.id.iv_item_option_icon));

    }


}
