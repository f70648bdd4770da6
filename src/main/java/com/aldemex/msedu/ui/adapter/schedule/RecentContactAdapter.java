/*
 * Binds contact entries into rows with a name checkbox and a class text. On every bind the stored
 * user id is compared with the item's id, so the signed-in user's row gets a suffix after the name
 * and, like unavailable contacts, the disabled check icon.
 */
package com.aldemex.msedu.ui.adapter.schedule;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.msedu.R;
import com.aldemex.msedu.model.bean.response.ContactBean;
import com.aldemex.msedu.utils.SPUtil;

import java.util.List;

public class RecentContactAdapter extends BaseQuickAdapter<ContactBean.UserListBean, BaseViewHolder> {
    public RecentContactAdapter(@Nullable List<ContactBean.UserListBean> data) {
        super(R.layout.item_recent_contact, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactBean.UserListBean item) {

        // Read again on each bind, so a changed stored id shows after the next refresh; under
        // TextUtils.equals a null here matches only items whose id is also null.
        String userId = SPUtil.getString("USER_ID");
        helper.setText(R.id.cb_name, TextUtils.equals(userId, item.getUserId()) ? item.getUserName() + mContext.getString(R.string.msedu_myself_text) : item.getUserName())
                .setChecked(R.id.cb_name, item.isSelected())
                .setText(R.id.tv_class, item.getUserAttribute());

        //the current user and unavailable contacts cannot be selected
        if (TextUtils.equals(userId, item.getUserId()) || item.isUnable()) {
            ((CheckBox) helper.getView(R.id.cb_name)).setButtonDrawable(R.drawable.icon_selected_unable);
        } else {
            ((CheckBox) helper.getView(R.id.cb_name)).setButtonDrawable(R.drawable.selector_checkbox_circle1);
        }
    }
}
