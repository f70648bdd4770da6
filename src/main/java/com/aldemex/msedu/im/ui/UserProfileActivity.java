/*
 * Shows one contact's profile, loaded from the IM service either by IM account (the "username"
 * extra) or by app user id (the "user_id" extra). The two static methods start the screen with one
 * or the other. init uses the account when present, otherwise the user id, and closes the screen
 * if neither is given. Each lookup stores the returned UserInfoBean, builds an EaseUserExt from it
 * the first time, and renders through setupViews. chatTo handles two views: the phone row dials
 * the shown number after a confirmation and a CALL_PHONE permission request, and the chat button
 * opens ChatActivity for imAccount.
 */
package com.aldemex.msedu.im.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.easeui.domain.EaseUserExt;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.aldemex.msedu.R;
import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.constants.Constants;
import com.aldemex.msedu.im.model.IMRetrofitService;
import com.aldemex.msedu.im.model.IMUserInfo;
import com.aldemex.msedu.im.model.network.IMDefaultDisposableObserver;
import com.aldemex.msedu.model.bean.UserInfoBean;
import com.aldemex.msedu.ui.widget.TitleBarWidget;
import com.aldemex.msedu.utils.LoadImageUtil;
import com.aldemex.msedu.utils.ToastUtil;
import com.aldemex.msedu.utils.language.LanguageUtil;

/**
 * 联系人详情
 */
public class UserProfileActivity extends BaseActivity {
    /**
     * Filled in UserProfileActivity_ViewBinding by these ids; a missing view makes binding fail.
     */
    @BindView(R.id.iv_user_logo)
    ImageView mIvUserLogo;
    @BindView(R.id.rl_user_name)
    View mRlUserName;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.rl_user_phone)
    View mRlUserPhone;
    @BindView(R.id.tv_user_phone)
    TextView mTvUserPhone;
    @BindView(R.id.rl_user_type)
    View mRlUserType;
    @BindView(R.id.tv_user_type)
    TextView mTvUserType;
    @BindView(R.id.rl_user_school)
    View mRlUserSchool;
    @BindView(R.id.tv_user_school)
    TextView mTvUserSchool;
    @BindView(R.id.btn_chat)
    Button mChatBtn;

    /**
     * Built from the first successful lookup and reused afterwards; setupViews reads it only while
     * mUserInfoBean is null.
     */
    private EaseUserExt mEaseUserExt;
    /**
     * IM account used by the chat button. It comes from the "username" extra or, after a user-id
     * lookup, from the returned uid, and it stays empty if neither supplies it.
     */
    private String imAccount;
    /**
     * Latest profile from the server; once it is set, setupViews takes every displayed value from
     * it.
     */
    private UserInfoBean mUserInfoBean;

    public static void showProfileByImAccount(Context context, String imAccount) {
        context.startActivity(new Intent(context, UserProfileActivity.class)
                .putExtra("username", imAccount));
    }

    public static void showProfileByUserId(Context context, String userId) {
        context.startActivity(new Intent(context, UserProfileActivity.class)
                .putExtra("user_id", userId));
    }

    /**
     * Extra precedence example: an Intent carrying both "username" and "user_id" is looked up by
     * username only. One carrying neither finishes at once without any request.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        int color = getResources().getColor(R.color.color_0f1c33);
        TitleBarWidget.injectActivity(this)
                .setBackground(android.R.color.white)
                .setTitle(R.string.title_user_profile, color)
                .setBackButton(R.drawable.icon_back);

        imAccount = getIntent().getStringExtra("username");
        if (!TextUtils.isEmpty(imAccount)) {
            getIMUser(imAccount);
        } else {
            String userId = getIntent().getStringExtra("user_id");
            if (!TextUtils.isEmpty(userId)) {
                getUserInfo(userId);
            } else {
                finish();
            }
        }
    }

    /**
     * On a null data payload, the user is told the contact does not exist and the screen closes.
     * Otherwise imAccount is replaced by the returned uid, so the chat button works on screens
     * opened by user id.
     */
    private void getUserInfo(String userId) {
        IMRetrofitService.getInstance().getIMUserInfo(userId, new IMDefaultDisposableObserver<IMUserInfo>(UserProfileActivity.this) {
            @Override
            protected void onSuccess(IMUserInfo imUserInfo) throws Exception {
                UserInfoBean userInfoBean = imUserInfo.getData();
                if (userInfoBean == null) {
                    ToastUtil.showShortToast(getString(R.string.msedu_user_not_exist));
                    finish();
                    return;
                }
                mUserInfoBean = userInfoBean;
                imAccount = userInfoBean.getUid();
                if (mEaseUserExt == null) {
                    // This path fills the nickname from getName, while getIMUser uses
                    // getUserNickname.
                    EaseUserExt easeUser = new EaseUserExt(mUserInfoBean.getUid());
                    easeUser.setUuid(mUserInfoBean.getUser_id());
                    easeUser.setNickname(mUserInfoBean.getName());
                    easeUser.setNickename(mUserInfoBean.getEname());
                    easeUser.setUserType(mUserInfoBean.getUserType());
                    easeUser.setAvatar(mUserInfoBean.getUserImage());
                    EaseCommonUtils.setUserInitialLetter(easeUser);
                    mEaseUserExt = easeUser;
                    setupViews();
                } else {
                    setupViews();
                }
            }
        });
    }

    /**
     * The parameter shadows the field, which already holds the same value from init, so unlike
     * getUserInfo this path leaves imAccount unchanged.
     */
    private void getIMUser(String imAccount) {
        IMRetrofitService.getInstance().getIMUserInfoByImId(imAccount, new IMDefaultDisposableObserver<IMUserInfo>(UserProfileActivity.this) {
            @Override
            protected void onSuccess(IMUserInfo imUserInfo) throws Exception {
                UserInfoBean userInfoBean = imUserInfo.getData();
                if (userInfoBean == null) {
                    ToastUtil.showShortToast(getString(R.string.msedu_user_not_exist));
                    finish();
                    return;
                }
                mUserInfoBean = userInfoBean;
                if (mEaseUserExt == null) {
                    EaseUserExt easeUser = new EaseUserExt(mUserInfoBean.getUid());
                    easeUser.setUuid(mUserInfoBean.getUser_id());
                    easeUser.setNickname(mUserInfoBean.getUserNickname());
                    easeUser.setNickename(mUserInfoBean.getEname());
                    easeUser.setUserType(mUserInfoBean.getUserType());
                    easeUser.setAvatar(mUserInfoBean.getUserImage());
                    EaseCommonUtils.setUserInitialLetter(easeUser);
                    mEaseUserExt = easeUser;
                    setupViews();
                } else {
                    setupViews();
                }
            }
        });
    }

    /**
     * Starts from nulls and userType -1, so anything not filled renders empty. With a
     * UserInfoBean, the name for parents is objectName falling back to name, and for others it is
     * userNickname falling back to name. In English, a non-empty ename replaces either, and
     * school_ename replaces school_name the same way. Example: a parent with empty objectName,
     * name "X" and ename "Y" shows "Y" in English and "X" otherwise. Without a bean, values come
     * from mEaseUserExt.
     */
    private void setupViews() {
        int userType = -1;
        String avatar = null;
        String school = null;
        String phoneNumber = null;
        String name = null;
        if (mUserInfoBean == null) {
            if (mEaseUserExt != null) {
                userType = mEaseUserExt.getUserType();
                avatar = mEaseUserExt.getAvatar();
                name = mEaseUserExt.getNickname();
                if (LanguageUtil.isEnglish() && !TextUtils.isEmpty(mEaseUserExt.getNickename())) {
                    name = mEaseUserExt.getNickename();
                }
                // For parents, the uuid is what appears in the phone field.
                if (userType == Constants.UserType.PARENT) {
                    phoneNumber = mEaseUserExt.getUuid();
                }
            }
        } else {
            userType = mUserInfoBean.getUserType();
            avatar = mUserInfoBean.getUserImage();
            if (userType == Constants.UserType.PARENT) {
                name = TextUtils.isEmpty(mUserInfoBean.getObjectName()) ? mUserInfoBean.getName() : mUserInfoBean.getObjectName();
            } else {
                name = TextUtils.isEmpty(mUserInfoBean.getUserNickname()) ? mUserInfoBean.getName() : mUserInfoBean.getUserNickname();
            }
            school = mUserInfoBean.getSchool_name();
            phoneNumber = mUserInfoBean.getMobile();
            if (LanguageUtil.isEnglish() && !TextUtils.isEmpty(mUserInfoBean.getEname())) {
                name = mUserInfoBean.getEname();
            }

            if (LanguageUtil.isEnglish() && !TextUtils.isEmpty(mUserInfoBean.getSchool_ename())) {
                school = mUserInfoBean.getSchool_ename();
            }
        }
        mTvUserName.setText(name);
        mTvUserPhone.setText(phoneNumber);

        String userTypeStr = "";
        // Codes 1, 2 and 3 map to student, teacher and parent; any other value, including the
        // initial -1, leaves the type text empty.
        switch (userType) {
            case 1:
                userTypeStr = getResources().getString(R.string.msedu_student);
                break;
            case 2:
                userTypeStr = getResources().getString(R.string.msedu_teacher);
                break;
            case 3:
                userTypeStr = getResources().getString(R.string.msedu_parent);
                break;
        }
        mTvUserType.setText(userTypeStr);

        // An empty school hides its whole row instead of showing a blank value.
        if (!TextUtils.isEmpty(school)) {
            mTvUserSchool.setText(school);
        } else {
            mRlUserSchool.setVisibility(View.GONE);
        }

        // No avatar URL means the local default logo; otherwise the URL is loaded with the default
        // circle drawable passed along as the fallback.
        if (TextUtils.isEmpty(avatar)) {
            LoadImageUtil.loadCricleImage(this, R.drawable.logo_default, mIvUserLogo);
        } else {
            LoadImageUtil.loadCricleImage(this, avatar, mIvUserLogo, R.drawable.logo_default_circle);
        }
    }

    /**
     * Both views share this handler and are told apart by id.
     */
    @OnClick({R.id.btn_chat, R.id.rl_user_phone})
    public void chatTo(View view) {
        switch (view.getId()) {
            case R.id.rl_user_phone:
                // Calling takes two steps, a confirmation dialog and then the runtime CALL_PHONE
                // permission; a refusal at either step does nothing more.
                new AlertDialog.Builder(this).setTitle(R.string.msedu_confirm_call_phone)
                        .setPositiveButton(R.string.msedu_sure, new DialogInterface.OnClickListener() {
                            @SuppressLint({"CheckResult", "MissingPermission"})
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new RxPermissions(UserProfileActivity.this)
                                        .request(Manifest.permission.CALL_PHONE)
                                        .subscribe(granted -> {
                                            if (granted) {
                                                Intent intent = new Intent(Intent.ACTION_CALL);
                                                // The number is taken from the displayed text, so it
                                                // is whatever setupViews last put there, possibly
                                                // empty.
                                                intent.setData(Uri.parse("tel:" + mTvUserPhone.getText().toString()));
                                                startActivity(intent);
                                            }
                                        });
                            }
                        }).setNegativeButton(R.string.msedu_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
                break;
            case R.id.btn_chat:
                // Chat opens with the IM account the screen was started with, or the one of the
                // user loaded by user id.
                if (!TextUtils.isEmpty(imAccount)) {
                    Intent intent = new Intent(this, ChatActivity.class);

                    intent.putExtra("userId", imAccount);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_user_profile;
    }
}
