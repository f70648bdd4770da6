/*
 * Builds one service cell per ServiceBean, with a name, a description and an icon loaded from a
 * URL. The English name and description are chosen when LanguageUtil reports English.
 */
package com.aldemex.msedu.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldemex.msedu.R;
import com.aldemex.msedu.model.bean.ServiceBean;
import com.aldemex.msedu.utils.LoadImageUtil;
import com.aldemex.msedu.utils.language.LanguageUtil;

import java.util.List;

public class ServiceAdapter extends SimpleBaseAdapter<ServiceBean> {
    private Activity sActivity;

    public ServiceAdapter(Activity activity, List<ServiceBean> list) {
        super(activity, list);
        sActivity = activity;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call and convertView is never reused, so no earlier
        // row's text can leak into this one.
        convertView = inflater.inflate(R.layout.item_services, parent, false);
        TextView tvName = convertView.findViewById(R.id.tv_item_service_name);
        TextView tvExplain = convertView.findViewById(R.id.tv_item_service_explain);
        ImageView ivIcon = convertView.findViewById(R.id.iv_item_services_icon);

        ServiceBean serviceBean = sList.get(position);
        String menu_name = serviceBean.getMENU_NAME();
        // The description getters return Object, so the text is produced with toString() further
        // down.
        Object menu_desp = serviceBean.getMENU_DESC();
        if(LanguageUtil.isEnglish()){
            menu_name=serviceBean.getMENU_ENAME();
            menu_desp=serviceBean.getMENU_EDESC();
        }
        tvName.setText(menu_name);


        // A null description leaves the explain text as the freshly inflated layout defines it.
        if (menu_desp != null) {
            tvExplain.setText(menu_desp.toString());
        }
        String iconUrl = serviceBean.getMENU_ICON_URL();
        LoadImageUtil.loadImageView(sActivity, iconUrl, ivIcon);
        return convertView;
    }


}
