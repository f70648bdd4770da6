package com.aldemex.msedu.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.HMSPushHelper;
import com.hyphenate.chatuidemo.runtimepermissions.PermissionsManager;
import com.hyphenate.chatuidemo.runtimepermissions.PermissionsResultAction;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.service.MessageService;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.util.EMLog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.aldemex.msedu.App;
import com.aldemex.msedu.R;
import com.aldemex.msedu.component.JPushReceiver;
import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.constants.Constants;
import com.aldemex.msedu.constants.MyConstants;
import com.aldemex.msedu.im.IMLoginHelper;
import com.aldemex.msedu.im.OfflineMessageHelper;
import com.aldemex.msedu.im.ui.GroupsActivity;
import com.aldemex.msedu.model.bean.CommonBean;
import com.aldemex.msedu.model.bean.response.UserInfoBean;
import com.aldemex.msedu.model.http.RetrofitService;
import com.aldemex.msedu.model.http.SimpleCallback;
import com.aldemex.msedu.model.http.base.DefaultDisposableObserver;
import com.aldemex.msedu.model.http2.api.RetrofitUtil;
import com.aldemex.msedu.model.http2.api.observer.SimpleObserver;
import com.aldemex.msedu.ui.fragment.main.FriendCircleFragment;
import com.aldemex.msedu.ui.fragment.main.MineFragment;
import com.aldemex.msedu.ui.fragment.main.MsgFragment;
import com.aldemex.msedu.ui.fragment.main.ScheduleFragment;
import com.aldemex.msedu.ui.fragment.main.ServiceFragment;
import com.aldemex.msedu.utils.AppUtil;
import com.aldemex.msedu.utils.GsonUtil;
import com.aldemex.msedu.utils.LogUtil;
import com.aldemex.msedu.utils.SPUtil;
import com.aldemex.msedu.utils.SharedPreferencesUtil;
import com.aldemex.msedu.utils.ToastUtil;
import com.aldemex.msedu.utils.language.LanguageUtil;
import com.aldemex.msedu.utils.statusbar.StatusBarUtil;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Response;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private static final String TAG = "MainActivity";
    private FragmentManager sFragmentManager;

    private MsgFragment mMsgFragment;
    private ScheduleFragment mScheduleFragment;
    private ServiceFragment mServiceFragment;
    private FriendCircleFragment mFriendCircleFragment;
    private MineFragment mMineFragment;
    private List<Fragment> sListFragments = new ArrayList<>();
    private boolean isExit = false;
    private Handler sMainHandler = new Handler();
    private int mMsgUnReadCount;
    private int mScheduleMsgUnReadCount;
    int index = 1;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_main;
    }


    @Override
    @DebugLog
    protected void init(Bundle savedInstanceState) {
        /**
         * 启动服务获取消息
         */
        startService(new Intent(this, MessageService.class));
        if (Build.VERSION.SDK_INT >= 23) {
            String packageName = getPackageName();
            PowerManager powerManager = (PowerManager) this.getSystemService(POWER_SERVICE);
            if (!powerManager.isIgnoringBatteryOptimizations(packageName)) {
                try {
                    @SuppressLint("BatteryLife") Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + packageName));
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        }
        if (getIntent() != null && (getIntent().getBooleanExtra("account_removed", false) || getIntent()
                .getBooleanExtra("kicked_by_change_password", false) || getIntent().getBooleanExtra(
                "kicked_by_another_device", false))) {
            /* 清除数据*/
            AppUtil.logout(this, false);
            return;
        } else if (getIntent() != null && getIntent().getBooleanExtra("isConflict", false)) {
            AppUtil.logout(this, false);
            return;
        }
        mMsgFragment = new MsgFragment();
        mScheduleFragment = new ScheduleFragment();
        mServiceFragment = new ServiceFragment();
        mFriendCircleFragment = new FriendCircleFragment();
        mMineFragment = new MineFragment();
        sListFragments.add(mMsgFragment);
        sListFragments.add(mScheduleFragment);
        sListFragments.add(mServiceFragment);
        sListFragments.add(mFriendCircleFragment);
        sListFragments.add(mMineFragment);
        sFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = sFragmentManager.beginTransaction();
        transaction.add(R.id.fl_main, mMsgFragment);
        transaction.add(R.id.fl_main, mScheduleFragment);
        transaction.add(R.id.fl_main, mServiceFragment);
        transaction.add(R.id.fl_main, mFriendCircleFragment);
        transaction.add(R.id.fl_main, mMineFragment);
        transaction.commit();
        ((RadioButton) rgModules.getChildAt(0)).setChecked(true);
        hideFragment();
        showFragment(0);
        rgModules.setOnCheckedChangeListener(this);
        getUserInfo();
        checkPermission();
        registerBroadcastReceiver();

        HMSPushHelper.getInstance().getHMSToken(this);
        AppUtil.startJPush(this);
        openPushPage();
    }

    private void openPushPage() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("push_extra");
        if (null != bundle) {
            JPushReceiver.openNotification(this, bundle);
        }
    }

    public void hideFragment() {
        FragmentTransaction fragmentTransaction = sFragmentManager.beginTransaction();
        for (int i = 0; i < sListFragments.size(); i++) {
            fragmentTransaction = fragmentTransaction.hide(sListFragments.get(i));
        }
        fragmentTransaction.commit();
    }

    public void showFragment(int num) {
        sFragmentManager.beginTransaction().show(sListFragments.get(num)).commit();
        //教务蒙蔽页
        if (1 == num && !SPUtil.getBoolean("IS_NOT_SHOW_MASK")) {
            ImageView maskLayout = (ImageView) findViewById(R.id.guide_view);
            final int userType = SPUtil.getInt("USER_TYPE", Constants.UserType.TEACHER);
            StatusBarUtil.setColor(MainActivity.this, getResources().getColor(R.color.transparent), 0);
            if (userType == Constants.UserType.STUDENT) {
                maskLayout.setVisibility(View.VISIBLE);
                maskLayout.setBackgroundResource(LanguageUtil.isEnglish() ? R.mipmap.bg_guide_student1_english : R
                        .mipmap.bg_guide_student1);
                maskLayout.bringToFront();
                maskLayout.setOnClickListener(v -> {
                    if (index == 1) {
                        index++;
                        maskLayout.setBackgroundResource(LanguageUtil.isEnglish() ? R.mipmap
                                .bg_guide_student2_english : R.mipmap.bg_guide_student2);
                    } else {
                        maskLayout.setVisibility(View.GONE);
                        index = 1;
                        SPUtil.put("IS_NOT_SHOW_MASK", true);
                        StatusBarUtil.setColor(MainActivity.this, getResources().getColor(R.color.white), 0);
                    }
                });
            } else if (userType == Constants.UserType.TEACHER || userType == Constants.UserType.PARENT) {
                maskLayout.setVisibility(View.VISIBLE);
                maskLayout.setBackgroundResource(LanguageUtil.isEnglish() ? R.mipmap.bg_guide_teacher1_english : R
                        .mipmap.bg_guide_teacher1);
                maskLayout.bringToFront();
                maskLayout.setOnClickListener(v -> {
                    if (index == 1) {
                        index++;
                        maskLayout.setBackgroundResource(LanguageUtil.isEnglish() ? R.mipmap
                                .bg_guide_teacher2_english : R.mipmap.bg_guide_teacher2);
                    } else {
                        maskLayout.setVisibility(View.GONE);
                        index = 1;
                        SPUtil.put("IS_NOT_SHOW_MASK", true);
                        StatusBarUtil.setColor(MainActivity.this, getResources().getColor(R.color.white), 0);
                    }
                });
            }
        }
    }

    @BindView(R.id.rg_modules)
    RadioGroup rgModules;
    @BindView(R.id.unread_msg_number)
    TextView unreadLabel;

    @BindView(R.id.unread_dynamic_newst_number)
    TextView unreadDynamicLabel;

    /**
     * 底部按钮的点击事件
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        hideFragment();
        switch (checkedId) {
            case R.id.rb_2:
                currentTabIndex = 1;
                break;
            case R.id.rb_3:
                currentTabIndex = 2;
                break;
            case R.id.rb_4:
                currentTabIndex = 3;
                break;
            case R.id.rb_5:
                currentTabIndex = 4;
                break;
            default:
                currentTabIndex = 0;
                break;
        }
        showFragment(currentTabIndex);
    }

    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    private int currentTabIndex;

    private void getUserInfo() {
        addDisposable(RetrofitUtil.getInstance().getUserInfo(new SimpleObserver<UserInfoBean>() {
            @Override
            protected void onSuccess(UserInfoBean data) throws Exception {
                SPUtil.put("SCHEDULE_ACCOUNT_BIND_STATUS", data.getIsBindAccount());
                SPUtil.put("SCHEDULE_SYNC_STATUS", data.getSyncClassSchedule());
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
            }
        }));
        getAldemexUserInfo();
        checkPostDynamicPermission();
    }

    /**
     * 获取用户信息并登录环信
     */
    private void getAldemexUserInfo() {
        String userId = SPUtil.getString("USER_ID");
        Call<CommonBean<List<com.aldemex.msedu.model.bean.UserInfoBean>>> calls = RetrofitService.getInstance().getApi().getUserInfo(userId);
        addCalls(calls);
        calls.enqueue(new SimpleCallback<List<com.aldemex.msedu.model.bean.UserInfoBean>>(this) {
            @Override
            public void onResponse(@NonNull Call<CommonBean<List<com.aldemex.msedu.model.bean.UserInfoBean>>> call, @NonNull Response<CommonBean<List<com.aldemex.msedu.model.bean.UserInfoBean>>> response) {
                super.onResponse(call, response);
                final CommonBean<List<com.aldemex.msedu.model.bean.UserInfoBean>> body = response.body();
                if (body == null) {
                    return;
                }
                LogUtil.json(body.toString());
                List<com.aldemex.msedu.model.bean.UserInfoBean> mUserInfo = body.getData();
                if (mUserInfo == null || mUserInfo.size() == 0) {
                    return;
                }
                MyConstants.userInfo = mUserInfo.get(0);
                if (MyConstants.userInfo == null) {
                    return;
                }
                if (mMineFragment != null) {
                    mMineFragment.setUserInfo(MyConstants.userInfo);
                }

                IMLoginHelper.loginIm(MainActivity.this, MyConstants.userInfo.getUser_id(), new IMLoginHelper.LoginCallBack() {

                    @Override
                    public void onGetAccountError() {
                        ToastUtil.showShortToastCenter((getString(R.string.msedu_login_im_error)));
                    }

                    @Override
                    public void onLoginSuccess() {
                        Log.e("dddddddd环信登录", "登录成功" + MyConstants.userInfo.getUser_id());
                        String userInfoJson = SharedPreferencesUtil.getInstance().getString("SP_IM_User_Info", "");
                        if (!TextUtils.isEmpty(userInfoJson)) {
                            Map<String, EaseUser> userContactList = GsonUtil.toClass(userInfoJson, new
                                    TypeToken<Map<String, EaseUser>>() {
                                    }.getType());
                            if (userContactList != null) {
                                DemoHelper.getInstance().setContactList(userContactList);
                                Log.e("dddddddd环信登录", "获取昵称成功" + MyConstants.userInfo.getUser_id());
                            }
                        }
                        OfflineMessageHelper.recovery(MainActivity.this);
                        OfflineMessageHelper.saveLastLoginTime();

                        //环信登录完成拉取联系人列表
                        if (AppUtil.getUserType() == Constants.UserType.TEACHER) {
                            IMLoginHelper.getContactListFromServer(AppUtil.getUserId());
                        } else {
                            IMLoginHelper.getContactListFromGroupChat();
                        }

                        if (mMsgFragment != null) {
                            mMsgFragment.refresh();
                        }
                    }

                    @Override
                    public void onLoginError(final int code, final String message) {
                        if (code != 200) {
                            ToastUtil.showShortToastCenter(message);
                        }
                        Log.e("dddddddd环信登录", "登录失败===" + code + "=" + message);
                    }
                });

            }
        });
    }

    private void checkPostDynamicPermission() {
        String userId = AppUtil.getUserId();
        addDisposable(RetrofitService.getInstance().hasDynamicPermission(userId, new DefaultDisposableObserver<Integer>(this) {
            @Override
            public void onSuccess(Integer data) {
                if (1 == data) {
                    AppUtil.hasPostDynamicPermission = true;
                    if (null != mFriendCircleFragment) {
                        mFriendCircleFragment.toggleDynamicBtn(View.VISIBLE);
                    }
                } else {
                    AppUtil.hasPostDynamicPermission = false;
                    if (null != mFriendCircleFragment) {
                        mFriendCircleFragment.toggleDynamicBtn(View.GONE);
                    }
                }
            }
        }));
    }

    //权限
    private String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private void checkPermission() {
        if (!EasyPermissions.hasPermissions(App.getAppContext(), perms)) {
            // Ask for both permissions
            EasyPermissions.requestPermissions(this, getString(R.string.msedu_alert_permissions_msg), 0, perms);
        }
    }

    @TargetApi(23)
    private void requestPermissions() {
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(String permission) {
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == IntentIntegrator.REQUEST_CODE) {
                IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                LogUtil.d("result:" + result);
                if (result != null && !TextUtils.isEmpty(result.getContents())) {
                    String url = Constants.getWebUrl(result.getContents(), true);
                    Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                    intent.putExtra("page_url", url);
                    MainActivity.this.startActivity(intent);
                }
            } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                List<Parcelable> selectVideoFirstFrameList = (List<Parcelable>) data.getSerializableExtra("extra_result_media_video_first_frame");
                for (LocalMedia media : selectList) {
                    Log.i("图片-----》", media.getPath());
                }
                Intent intent = new Intent(this, SaveDynamicActivity.class);
                intent.putParcelableArrayListExtra("selectList", new ArrayList<>(selectList));
                if (selectVideoFirstFrameList != null) {
                    intent.putParcelableArrayListExtra("selectVideoFirstFrameList", new ArrayList<>
                            (selectVideoFirstFrameList));
                    intent.putExtra("type_dynamic", 3);
                }
                startActivity(intent);
            }
        }
    }

    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver broadcastReceiver;
    private BroadcastReceiver internalDebugReceiver;
    //环信消息监听
    EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                DemoHelper.getInstance().getNotifier().vibrateAndPlayTone(message);
            }
            refreshUIWithMessage();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            refreshUIWithMessage();
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            refreshUIWithMessage();
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    private void refreshUIWithMessage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // refresh unread count
                updateUnreadLabel();
                if (currentTabIndex == 0) {
                    // refresh conversation list
                    if (mMsgFragment != null) {
                        mMsgFragment.refresh();
                    }
                }
            }
        });
    }

    private void registerBroadcastReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_contact_changed");
        intentFilter.addAction("action_group_changed");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateUnreadLabel();
                if (currentTabIndex == 0) {
                    // refresh conversation list
                    if (mMsgFragment != null) {
                        mMsgFragment.refresh();
                    }
                } else if (currentTabIndex == 1) {
                }
                String action = intent.getAction();
                if (action.equals("action_group_changed")) {
                    //通知GroupsActivity界面
                    if (EaseCommonUtils.getTopActivity(MainActivity.this).equals(GroupsActivity.class.getName())) {
                        GroupsActivity.instance.onResume();
                    }
                }
            }
        };
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    private void unregisterBroadcastReceiver() {
        // init may return before the receiver is registered
        if (broadcastManager != null && broadcastReceiver != null) {
            broadcastManager.unregisterReceiver(broadcastReceiver);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (exceptionBuilder != null) {
            exceptionBuilder.create().dismiss();
            exceptionBuilder = null;
            isExceptionDialogShow = false;
        }
        unregisterBroadcastReceiver();
    }

    /**
     * update unread message count
     */
    public void updateUnreadLabel() {
        updateUnreadLabel(mMsgUnReadCount, mScheduleMsgUnReadCount);
    }

    /**
     * update unread message count
     */
    public void updateUnreadLabel(int msgUnReadCount, int scheduleMsgUnReadCount) {
        mMsgUnReadCount = msgUnReadCount;
        mScheduleMsgUnReadCount = scheduleMsgUnReadCount;
        int count = getUnreadMsgCountTotal() + msgUnReadCount + scheduleMsgUnReadCount;
        if (count > 0) {
            if (count >= 99) {
                unreadLabel.setText("99+");
            } else {
                unreadLabel.setText(String.valueOf(count));
            }
            unreadLabel.setVisibility(View.VISIBLE);
        } else {
            unreadLabel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 环信未读消息总数
     */
    public int getUnreadMsgCountTotal() {
        return EMClient.getInstance().chatManager().getUnreadMsgsCount();
    }

    /**
     * update unread dynamic count
     */
    public void updateDynamicUnreadLabel(int count) {
        if (count > 0) {
            if (count >= 99) {
                unreadDynamicLabel.setText("99+");
            } else {
                unreadDynamicLabel.setText(String.valueOf(count));
            }
            unreadDynamicLabel.setVisibility(View.VISIBLE);
        } else {
            unreadDynamicLabel.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isConflict && !isCurrentAccountRemoved) {
        }

        // register the event listener when enter the foreground
        DemoHelper.getInstance().pushActivity(this);

        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    protected void onPause() {
        super.onPause();

        EMClient.getInstance().chatManager().removeMessageListener(messageListener);

        DemoHelper.getInstance().popActivity(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isConflict", isConflict);
        outState.putBoolean("account_removed", isCurrentAccountRemoved);
        super.onSaveInstanceState(outState);
    }

    public boolean isConflict = false;
    private boolean isCurrentAccountRemoved = false;

    private int getExceptionMessageId(String exceptionType) {
        if (exceptionType.equals("conflict")) {
            return R.string.connect_conflict;
        } else if (exceptionType.equals("account_removed")) {
            return R.string.em_user_remove;
        } else if (exceptionType.equals("user_forbidden")) {
            return R.string.user_forbidden;
        }
        return R.string.Network_error;
    }

    private android.app.AlertDialog.Builder exceptionBuilder;
    private boolean isExceptionDialogShow = false;

    private void showExceptionDialog(String exceptionType) {
        isExceptionDialogShow = true;
        DemoHelper.getInstance().logout(false, null);
        String st = getResources().getString(R.string.Logoff_notification);
        if (!MainActivity.this.isFinishing()) {
            try {
                if (exceptionBuilder == null)
                    exceptionBuilder = new android.app.AlertDialog.Builder(MainActivity.this);
                exceptionBuilder.setTitle(st);
                exceptionBuilder.setMessage(getExceptionMessageId(exceptionType));
                exceptionBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        exceptionBuilder = null;
                        isExceptionDialogShow = false;
                        /* 清除数据*/
                        finish();
                        AppUtil.logout(MainActivity.this, false);
                    }
                });
                exceptionBuilder.setCancelable(false);
                exceptionBuilder.create().show();
                isConflict = true;
            } catch (Exception e) {
                EMLog.e(TAG, "---------color conflictBuilder error" + e.getMessage());
            }

        }
    }

    private void showExceptionDialogFromIntent(Intent intent) {
        EMLog.e(TAG, "showExceptionDialogFromIntent");
        if (!isExceptionDialogShow && intent.getBooleanExtra("isConflict", false)) {
            showExceptionDialog("conflict");
        } else if (!isExceptionDialogShow && intent.getBooleanExtra("account_removed", false)) {
            showExceptionDialog("account_removed");
        } else if (!isExceptionDialogShow && intent.getBooleanExtra("user_forbidden", false)) {
            showExceptionDialog("user_forbidden");
        } else if (intent.getBooleanExtra("kicked_by_change_password", false) ||
                intent.getBooleanExtra("kicked_by_another_device", false)) {
            /* 清除数据*/
            finish();
            AppUtil.logout(MainActivity.this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showExceptionDialogFromIntent(intent);
    }
}
