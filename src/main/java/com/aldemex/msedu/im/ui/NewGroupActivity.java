/*
 * Lets the user name a new chat group, pick its members and create it, first on the Hyphenate IM
 * server and then by notifying the app's own backend. save checks the name and opens
 * SelectUserActivity. onActivityResult parses the returned JSON member list and hands it to
 * createGroup, which runs the IM call on a worker thread and then passes the new group id to
 * createGroupNoticeToService. The two checkboxes are read at creation time to choose the group
 * style. The screen closes with RESULT_OK once the backend call returns, whether it succeeded or
 * failed, while an IM failure keeps it open and shows a toast.
 */
package com.aldemex.msedu.im.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMGroupOptions;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.hyphenate.easeui.widget.EaseAlertDialog;
import com.hyphenate.exceptions.HyphenateException;
import com.aldemex.msedu.R;
import com.aldemex.msedu.constants.Constants;
import com.aldemex.msedu.im.IMLoginHelper;
import com.aldemex.msedu.im.model.CreateGroup;
import com.aldemex.msedu.im.model.IMResult;
import com.aldemex.msedu.im.model.IMRetrofitService;
import com.aldemex.msedu.im.model.IMUserBean;
import com.aldemex.msedu.im.model.IMUserResponse;
import com.aldemex.msedu.im.model.network.IMDefaultDisposableObserver;
import com.aldemex.msedu.model.bean.ShareToUser;
import com.aldemex.msedu.model.http.RetrofitService;
import com.aldemex.msedu.ui.activity.SelectUserActivity;
import com.aldemex.msedu.ui.activity.WebViewActivity;
import com.aldemex.msedu.utils.AppUtil;
import com.aldemex.msedu.utils.TimeUtil;
import com.aldemex.msedu.utils.VersionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewGroupActivity extends BaseActivity {

    private EditText groupNameEditText;
    /**
     * Created by showLoading and null until then, which is why hideLoading checks it before
     * dismissing.
     */
    private ProgressDialog progressDialog;
    private EditText introductionEditText;
    /**
     * Public-or-private choice: besides picking the group style in createGroup, toggling it swaps
     * the hint text in secondTextView.
     */
    private CheckBox publibCheckBox;
    /**
     * Its meaning depends on publibCheckBox: for a public group it turns on join approval, and for
     * a private one it lets members invite.
     */
    private CheckBox memberCheckbox;
    private TextView secondTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_new_group);
        groupNameEditText = (EditText) findViewById(R.id.edit_group_name);
        introductionEditText = (EditText) findViewById(R.id.edit_group_introduction);
        publibCheckBox = (CheckBox) findViewById(R.id.cb_public);
        memberCheckbox = (CheckBox) findViewById(R.id.cb_member_inviter);
        secondTextView = (TextView) findViewById(R.id.second_desc);

        // Fires only on changes, so the hint shown before the first toggle is whatever the layout
        // sets.
        publibCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    secondTextView.setText(R.string.join_need_owner_approval);
                } else {
                    secondTextView.setText(R.string.Open_group_members_invited);
                }
            }
        });
    }

    /**
     * Only a non-empty name is required here, and the text is checked untrimmed, while createGroup
     * trims it when it reads it again. Creation itself waits until member selection comes back
     * through onActivityResult.
     */
    public void save(View v) {
        String name = groupNameEditText.getText().toString();
        if (TextUtils.isEmpty(name)) {
            new EaseAlertDialog(this, R.string.Group_name_cannot_be_empty).show();
        } else {
            // 选择群成员
            toSelectUser();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String st = getResources().getString(R.string.Is_to_create_a_group_chat);
        String st1 = getResources().getString(R.string.Failed_to_create_groups);
        // Only RC_APP_SELECT_USER with RESULT_OK is handled. If the "json" extra is missing, nothing
        // happens.
        if (resultCode == RESULT_OK && requestCode == Constants.RequestCodes.RC_APP_SELECT_USER) {
            String json = data.getStringExtra("json");
            if (json == null) {
                return;
            }
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // ShareToUser objects rather than plain maps.
            ArrayList<ShareToUser> shareToUserArrayList = RetrofitService.buildGson().fromJson(json, new TypeToken<ArrayList<ShareToUser>>() {
            }.getType());
            createGroup(shareToUserArrayList);
        }
    }
    private void showLoading(){
        String st = getResources().getString(R.string.Is_to_create_a_group_chat);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(st);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }
    private void hideLoading(){
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }

    /**
     * Builds two arrays in the same order. members holds IM usernames, which are the user ids with
     * every hyphen removed (e.g. "12-ab-3" becomes "12ab3"), and membersUserId keeps the ids
     * unchanged for the backend. An empty list gives empty arrays, and the group is still created.
     */
    private void createGroup(List<ShareToUser> shareToUserArrayList) {
        final String st1 = getResources().getString(R.string.Failed_to_create_groups);
      final String[] members = new String[shareToUserArrayList.size()];
        final String[] membersUserId = new String[shareToUserArrayList.size()];
        int position = 0;
        for (ShareToUser user:shareToUserArrayList) {
            members[position] = user.getUserId().replace("-", "");
            membersUserId[position] = user.getUserId();
            Log.e("dddddd==createGroup==", members[position]);
            position ++;
        }
        // The Hyphenate createGroup call blocks and throws on failure, so it runs off the UI
        // thread. The name, description and checkboxes are read inside this thread, at creation
        // time.
        new Thread(new Runnable() {
            public void run() {
                final String groupName = groupNameEditText.getText().toString().trim();
                final String desc = introductionEditText.getText().toString();
                try {
                    // 创建群组
                    EMGroupOptions option = new EMGroupOptions();
                    // Member capacity sent to the IM server for the new group.
                    option.maxUsers = 2000;
                    // 群是否需要审核同意，不需要
                    option.inviteNeedConfirm = false;
                    // The invitation reason is the current IM user, then the localized invite
                    // text, then the group name, joined with no separators.
                    String reason = getString(R.string.invite_join_group);
                    reason = EMClient.getInstance().getCurrentUser() + reason + groupName;
                    // 按公开/成员邀请选项设置群类型
                    if (publibCheckBox.isChecked()) {
                        // Mapping: public and checked gives PublicJoinNeedApproval, and public and
                        // unchecked gives PublicOpenJoin. Private and checked gives
                        // PrivateMemberCanInvite, and private and unchecked gives
                        // PrivateOnlyOwnerInvite.
                        option.style = memberCheckbox.isChecked() ? EMGroupManager.EMGroupStyle
                                .EMGroupStylePublicJoinNeedApproval : EMGroupManager.EMGroupStyle.EMGroupStylePublicOpenJoin;
                    } else {
                        option.style = memberCheckbox.isChecked() ? EMGroupManager.EMGroupStyle
                                .EMGroupStylePrivateMemberCanInvite : EMGroupManager.EMGroupStyle.EMGroupStylePrivateOnlyOwnerInvite;
                    }
                    EMGroup emGroup = EMClient.getInstance().groupManager().createGroup(groupName, desc, members, reason, option);
                    // Runs only after the IM group exists, so the backend gets its real group id
                    // along with the unmodified user ids; that method is what ends the activity.
                    createGroupNoticeToService(emGroup.getGroupId(), groupName,desc,membersUserId);
                } catch (final HyphenateException e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            hideLoading();
                            Toast.makeText(NewGroupActivity.this, st1 + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }

            }
        }).start();
    }

    /**
     * Finishing without setResult leaves the caller with RESULT_CANCELED.
     */
    @Override
    public void back(View view) {
        finish();
    }

    /**
     * The request code here is the one onActivityResult filters on, so the selected users come
     * back there as a "json" extra.
     */
    private void toSelectUser() {
        Intent intent = new Intent(this, SelectUserActivity.class);
        startActivityForResult(intent, Constants.RequestCodes.RC_APP_SELECT_USER);
    }
    private void openH5SelectUser() {
        String url = "https://app.example//selectUser/index.html?userid=" + AppUtil.getUserId();
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("page_url", url);
        startActivityForResult(intent, Constants.RequestCodes.RC_APP_SELECT_USER);
    }

    private void registerGroupUsers(List<ShareToUser> users) {
        if (users == null || users.size() == 0) {
            return;
        }
        showLoading();
        // 批量注册xxt用户
        Map<String, IMUserBean> imUserBeanMap = new HashMap<>();
        for (ShareToUser user : IMLoginHelper.filterQueryXXTUser(users)) {
            String uuid = user.getMobile();
            IMUserBean userBean = new IMUserBean();
            userBean.setChatFaceUrl(user.getUserImage());
            userBean.setUserType(user.getUserType());
            if (user.getUserType() != Constants.UserType.PARENT) {
                uuid = user.getUserId();
            }
            userBean.setUuid(uuid);
            userBean.setNickname(user.getName());
            userBean.setNickename(user.getEname());
            userBean.setAppType("Android " + Build.MODEL);
            userBean.setAppVersion(VersionUtil.getVersionName());
            userBean.setTimestamp(TimeUtil.getCurrentTime("yyyyMMddHHmmss"));

            imUserBeanMap.put(userBean.getUuid(), userBean);
        }

        List<IMUserBean> userBeanList = Arrays.asList(imUserBeanMap.values().toArray(new IMUserBean[0]));
        IMRetrofitService.getInstance().registerUsers(userBeanList, new IMDefaultDisposableObserver<IMUserResponse>(this) {
            @Override
            public void onSuccess(IMUserResponse imUserResponse) {
                List<IMUserBean> userBeans = imUserResponse.getUsers();

                // 组装用户名集合
                List<String> xmppIdList = new ArrayList<>();
                for (IMUserBean userBean : userBeans) {
                    xmppIdList.add(userBean.getUsername());
                }
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                super.onFailure(e, isNetWorkError);
               hideLoading();
            }

            @Override
            protected void onBusinessError(int errorCode, String errorMsg) throws Exception {
                super.onBusinessError(errorCode, errorMsg);
             hideLoading();
            }

        });
    }
    /**
     * Sends the backend a CreateGroup record linking the IM group id to the name, description,
     * member user ids and the current app user as owner.
     */
    private void createGroupNoticeToService(String imGroupId,String groupName,String groupDesc,String[] userIds) {
        CreateGroup createGroup = new CreateGroup();
        createGroup.setImGroupId(imGroupId);
        createGroup.setGroupDesc(groupDesc);
        createGroup.setGroupName(groupName);
        createGroup.setUserIds(Arrays.asList(userIds));
        createGroup.setOwnerUserId(AppUtil.getUserId());

        IMRetrofitService.getInstance().createGroupNoticeToService(createGroup, new IMDefaultDisposableObserver<IMResult>(this) {
            @Override
            protected void onSuccess(IMResult result) throws Exception {
                runOnUiThread(new Runnable() {
                    public void run() {
                        hideLoading();
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                // Failure still reports RESULT_OK, because by this point the IM group has already
                // been created. super.onFailure runs first for the observer's default handling.
                super.onFailure(e, isNetWorkError);
                runOnUiThread(new Runnable() {
                    public void run() {
                        hideLoading();
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        });
    }

}
