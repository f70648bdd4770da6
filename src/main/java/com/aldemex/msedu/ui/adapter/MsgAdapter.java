/*
 * Shows one message-category row per MsgBean, with an icon, a name, a description and an unread
 * badge. The row view is reused through a tag-stored holder, and the English name and description
 * are chosen when LanguageUtil reports English.
 */
package com.aldemex.msedu.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldemex.msedu.R;
import com.aldemex.msedu.model.bean.MsgBean;
import com.aldemex.msedu.utils.LoadImageUtil;
import com.aldemex.msedu.utils.LogUtil;
import com.aldemex.msedu.utils.language.LanguageUtil;

import java.util.List;

public class MsgAdapter extends SimpleBaseAdapter<MsgBean> {
    private Activity sActivity;

    public MsgAdapter(Activity activity, List<MsgBean> list) {
        super(activity, list);
        this.sActivity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new view is inflated only when there is none to recycle. The holder kept in the view's
        // tag saves repeated findViewById calls on reused rows.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_msg, parent, false);
            holder.mIvMsgIcon = convertView.findViewById(R.id.iv_item_icon);
            holder.mTvMsgName = convertView.findViewById(R.id.tv_item_name);
            holder.mTvExplain = convertView.findViewById(R.id.tv_item_explain);
            holder.mTvMsgCount = convertView.findViewById(R.id.tv_item_msg_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MsgBean msgBean = sList.get(position);
        // A null entry skips all setters, so a recycled row keeps whatever the earlier row had
        // shown.
        if (msgBean != null) {
            int msg_count = msgBean.getMESSAGE_COUNT();
            String imgUrl = msgBean.getMESSAGE_IMAGE_URL();
            String name = msgBean.getMESSAGE_TYPE_NAME();
            String exp= msgBean.getMESSAGE_TYPE_DESC();
            if(LanguageUtil.isEnglish()){
                name=msgBean.getMESSAGE_TYPE_ENAME();
                exp=msgBean.getMESSAGE_TYPE_EDESC();
            }
            // The description is trimmed only when the name is non-null; with a null name the
            // description is shown as it is.
            if(name!=null){
                name=name.trim();
                exp=exp==null?null:exp.trim();
            }
            LogUtil.d("msg_count="+msg_count);
            // The badge hides at zero or below and caps its text: 42 shows "42", 150 shows "99+".
            if (msg_count > 0) {
                holder.mTvMsgCount.setVisibility(View.VISIBLE);
                if(msg_count>99){
                    holder.mTvMsgCount.setText("99+");
                }else {
                    holder.mTvMsgCount.setText(String.valueOf(msg_count));
                }
            } else {
                holder.mTvMsgCount.setVisibility(View.GONE);
            }
            LoadImageUtil.loadImageView(sActivity, imgUrl, holder.mIvMsgIcon);
            holder.mTvMsgName.setText(name);
            holder.mTvExplain.setText(exp);
        }

        return convertView;
    }

    private class ViewHolder {
        ImageView mIvMsgIcon;
        TextView mTvMsgName;
        TextView mTvExplain;
        TextView mTvMsgCount;
    }
}
