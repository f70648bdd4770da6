/*
 * Loads the user's IM contacts from the server before showing the contact list. On success it
 * turns the grouped response into one map keyed by IM uid and leaves out the current user. It
 * saves that map as JSON, hands it to DemoHelper and only then adds ContactListFragment, so the
 * fragment starts with its contact data in place. Each outcome hides the loading view, and
 * failures show their message as a toast.
 */
package com.aldemex.msedu.im.ui;

import android.os.Bundle;

import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.ui.ContactListFragment;
import com.hyphenate.easeui.domain.EaseUser;
import com.aldemex.msedu.R;
import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.im.model.IMFriendsBean;
import com.aldemex.msedu.model.http2.api.RetrofitUtil;
import com.aldemex.msedu.model.http2.api.observer.SimpleObserver;
import com.aldemex.msedu.utils.AppUtil;
import com.aldemex.msedu.utils.GsonUtil;
import com.aldemex.msedu.utils.SharedPreferencesUtil;
import com.aldemex.msedu.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactActivity extends BaseActivity {

    private ContactListFragment mContactListFragment;

    @Override
    protected void init(Bundle savedInstanceState) {
        mContactListFragment = new ContactListFragment();
        // The loading view stays up until the request succeeds, fails or is refused.
        showLoading();
        getIMFriends();
    }

    private void getIMFriends() {
        RetrofitUtil.getInstance().getIMContact(new SimpleObserver<List<IMFriendsBean>>() {
            @Override
            protected void onSuccess(List<IMFriendsBean> imFriendsBeans) throws Exception {
                // A uid that appears in several groups collapses to one entry, and the last one
                // seen wins.
                Map<String, EaseUser> userMap = new HashMap<>();
                for (IMFriendsBean friendsBean : imFriendsBeans) {
                    for (IMFriendsBean.Users user : friendsBean.getUsers()) {
                        // The current user is recognised by comparing userId with
                        // AppUtil.getUserId(), not by uid.
                        if (user.getUserId().equals(AppUtil.getUserId())) {
                            continue;
                        }
                        EaseUser easeUser = new EaseUser(user.getUid());
                        easeUser.setNickname(user.getName());
                        easeUser.setAvatar(user.getUserImage());
                        easeUser.setUserId(user.getUserId());
                        userMap.put(user.getUid(), easeUser);
                    }
                }
                // The same map is saved under "SP_IM_User_Info" and set as DemoHelper's contact
                // list.
                SharedPreferencesUtil.getInstance().putString("SP_IM_User_Info", GsonUtil.toJson(userMap));
                DemoHelper.getInstance().setContactList(userMap);
                // The fragment is added only here, so after a failure or an error code the
                // container stays empty.
                getSupportFragmentManager().beginTransaction().add(R.id.container, mContactListFragment).commit();
                hideLoading();
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                ToastUtil.showShortToast(e.getMessage());
                hideLoading();
            }

            @Override
            protected void onCodeError(int code, String msg) throws Exception {
                // msg is the message that came with the error code.
                ToastUtil.showShortToast(msg);
                hideLoading();
            }
        });
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_im_contact;
    }
}
