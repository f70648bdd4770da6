/*
 * Builds one grid cell per OABean, with an icon loaded from a URL and a module name. The English
 * module name is chosen when LanguageUtil reports English.
 */
package com.aldemex.msedu.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldemex.msedu.R;
import com.aldemex.msedu.model.bean.OABean;
import com.aldemex.msedu.utils.LoadImageUtil;
import com.aldemex.msedu.utils.language.LanguageUtil;

import java.util.List;

public class OaAdapter extends SimpleBaseAdapter<OABean> {

    private Activity sActivity;

    public OaAdapter(Activity activity, List<OABean> list) {
        super(activity, list);
        this.sActivity = activity;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The passed-in convertView is ignored and a new cell is inflated on every call; the
        // SuppressLint annotation silences the lint warning about that.
        convertView = inflater.inflate(R.layout.item_grid_oa, parent, false);
        ImageView icon = convertView.findViewById(R.id.iv_item_oa_icon);
        TextView name = convertView.findViewById(R.id.tv_item_oa_name);
        OABean oaBean = sList.get(position);
        String strName = oaBean.getModule_name();
        // English mode shows the English module name instead of the default one, even when that
        // name is null.
        if(LanguageUtil.isEnglish()){
            strName=oaBean.getModule_ename();
        }
        name.setText(strName);
        String iconUrl = oaBean.getModule_icon();//图标url
        LoadImageUtil.loadImageView(sActivity, iconUrl, icon);
        return convertView;
    }


}
