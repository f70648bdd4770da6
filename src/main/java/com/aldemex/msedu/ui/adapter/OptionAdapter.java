/*
 * Builds option rows from UiItemBean, showing an icon and a name. The icon comes from a remote URL
 * when one is given, or from a drawable resource id otherwise, and rows reuse views through a
 * tag-stored holder.
 */
package com.aldemex.msedu.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldemex.msedu.R;
import com.aldemex.msedu.model.bean.UiItemBean;
import com.aldemex.msedu.utils.LoadImageUtil;

import java.util.List;

public class OptionAdapter extends SimpleBaseAdapter<UiItemBean> {
    private Activity sActivity;

    public OptionAdapter(Activity activity, List<UiItemBean> list) {
        super(activity, list);
        this.sActivity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_option, parent, false);
            holder.mIvIcon = convertView.findViewById(R.id.iv_item_option_icon);
            holder.mTvName = convertView.findViewById(R.id.tv_item_option_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        UiItemBean optionBean = sList.get(position);
        String iconImgUrl=optionBean.getItem_icon_url();
        // TextUtils.isEmpty is true for both null and "", so either case falls back to the
        // resource id. That id must then be a valid drawable, or setImageResource cannot load it.
        if(!TextUtils.isEmpty(iconImgUrl)){
            LoadImageUtil.loadImageView(sActivity, iconImgUrl, holder.mIvIcon);
        }else {
            int iconId = optionBean.getItem_icon();
            holder.mIvIcon.setImageResource(iconId);
        }

        // The name is always the default item name, with no language switch in this adapter.
        String name = optionBean.getItem_name();
        holder.mTvName.setText(name);
        return convertView;
    }

    private class ViewHolder {
        ImageView mIvIcon;
        TextView mTvName;
    }
}
