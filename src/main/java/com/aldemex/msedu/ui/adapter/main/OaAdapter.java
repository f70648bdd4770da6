/*
 * Fills one item_grid_oa grid cell per OABean with the module name and icon, choosing the English
 * or Chinese name by LanguageUtil.isEnglish() each time a cell is bound.
 */
package com.aldemex.msedu.ui.adapter.main;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.msedu.R;
import com.aldemex.msedu.model.bean.OABean;
import com.aldemex.msedu.utils.LoadImageUtil;
import com.aldemex.msedu.utils.language.LanguageUtil;

import java.util.List;

/***
 * OA的adpter
 */
public class OaAdapter extends BaseQuickAdapter<OABean, BaseViewHolder> {


    public OaAdapter(@Nullable List<OABean> data) {
        super(R.layout.item_grid_oa, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, OABean item) {
        if (LanguageUtil.isEnglish()) {
            holder.setText(R.id.tv_item_oa_name, item.getModule_ename());
        } else {
            holder.setText(R.id.tv_item_oa_name, item.getModule_name());
        }
        // The icon is loaded by URL through LoadImageUtil into iv_item_oa_icon whatever the
        // language.
        LoadImageUtil.loadImageView(mContext, item.getModule_icon(), (ImageView) holder.getView(R.id.iv_item_oa_icon));

    }


}
