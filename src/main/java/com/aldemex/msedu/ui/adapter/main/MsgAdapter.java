/*
 * Binds each MsgBean to one item_msg row. convert picks the Chinese or English name and
 * description by LanguageUtil.isEnglish(), fills the two text views, shows or hides the count
 * badge and loads the icon through LoadImageUtil.
 */
package com.aldemex.msedu.ui.adapter.main;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.msedu.R;
import com.aldemex.msedu.model.bean.MsgBean;
import com.aldemex.msedu.utils.LoadImageUtil;
import com.aldemex.msedu.utils.language.LanguageUtil;

import java.util.List;

/***
 * 消息页面
 */
@Deprecated
public class MsgAdapter extends BaseQuickAdapter<MsgBean, BaseViewHolder> {


    public MsgAdapter(@Nullable List<MsgBean> data) {
        super(R.layout.item_msg, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MsgBean item) {
        int message_count = item.getMESSAGE_COUNT();
        String message_image_url = item.getMESSAGE_IMAGE_URL();
        String message_type_name = item.getMESSAGE_TYPE_NAME();
        String message_type_desc = item.getMESSAGE_TYPE_DESC();

        // English mode replaces only the name and the description. The count and the image URL are
        // the same for both languages.
        if (LanguageUtil.isEnglish()) {
            message_type_name = item.getMESSAGE_TYPE_ENAME();
            message_type_desc = item.getMESSAGE_TYPE_EDESC();
        }


        //设置数据
        holder.setText(R.id.tv_item_name, message_type_name);
        holder.setText(R.id.tv_item_explain, message_type_desc);

        //消息数量，超过99显示99+
        if (message_count <= 0) {
            // A count of zero or less hides the badge. Visibility is set in both branches because
            // a recycled row keeps the previous item's state.
            holder.setVisible(R.id.tv_item_msg_count, false);
        } else {
            holder.setVisible(R.id.tv_item_msg_count, true);
            // For example, 150 shows as "99+", while 99 shows as "99".
            if (message_count > 99) {
                holder.setText(R.id.tv_item_msg_count, "99+");
            } else {
                holder.setText(R.id.tv_item_msg_count, message_count + "");

            }

        }


        LoadImageUtil.loadImageView(mContext, message_image_url, holder.getView(R.id.iv_item_icon));


    }


}
