/*
 * Base class for the app's screens that wires each one into shared lifecycle plumbing. On create
 * it registers itself with ActivityManager, listens for the logout broadcast, fixes portrait
 * orientation and applies the saved language. It then inflates the subclass layout from
 * getLayoutID, binds views and hands off to init. Retrofit calls and Rx disposables registered
 * through addCalls and addDisposable are cancelled in onDestroy, which also drops the
 * ActivityManager entry, the receiver and the WLAN listener. Two network signals, the WLAN
 * listener and the NetworkLiveData observer, can each start the Wi-Fi auto sign-on, and the shared
 * WIFI_SIGN_ON_OK preference keeps screens from repeating it after a success.
 */
package com.aldemex.msedu.component.base;

import android.Manifest;
import android.arch.lifecycle.Observer;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jpush.android.api.TagAliasCallback;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.aldemex.msedu.App;
import com.aldemex.msedu.R;
import com.aldemex.msedu.component.WLANListener;
import com.aldemex.msedu.component.WLANStatusListener;
import com.aldemex.msedu.component.WifiComponent;
import com.aldemex.msedu.constants.PermissionGroup;
import com.aldemex.msedu.model.bean.CommonBean;
import com.aldemex.msedu.model.http.RetrofitService;
import com.aldemex.msedu.model.http.SimpleCallback;
import com.aldemex.msedu.ui.activity.LoginActivity;
import com.aldemex.msedu.utils.LogUtil;
import com.aldemex.msedu.utils.SPUtil;
import com.aldemex.msedu.utils.StringOperator;
import com.aldemex.msedu.utils.ToastUtil;
import com.aldemex.msedu.utils.language.LanguageUtil;
import com.aldemex.msedu.utils.net_status.NetType;
import com.aldemex.msedu.utils.net_status.NetworkLiveData;
import com.aldemex.msedu.utils.statusbar.StatusBarUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Response;

public abstract class BaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks, TagAliasCallback, WLANStatusListener {
    public SVProgressHUD mProgressHUD;
    private Unbinder mUnbinder;
    private CompositeDisposable mDisposables;
    private List<Call> mCalls;
    protected WLANListener sWLanListener;
    private final Handler mHandler = new Handler();

    /**
     * Each permission set joins one group with the storage group, ready to pass to a single
     * permission request: audio here, location and camera below.
     */
    public static final String[] record_permissions = StringOperator.concatArray(
            PermissionGroup.PERMISSION_AUDIO.getValue(),
            PermissionGroup.PERMISSION_READ_WHITE_STORAGE.getValue()
    );
    public static final String[] location_permissions = StringOperator.concatArray(
            PermissionGroup.PERMISSION_LOCATION.getValue(),
            PermissionGroup.PERMISSION_READ_WHITE_STORAGE.getValue()
    );

    public static final String[] camera_permissions = StringOperator.concatArray(
            PermissionGroup.PERMISSION_CAMERA.getValue(),
            PermissionGroup.PERMISSION_READ_WHITE_STORAGE.getValue()
    );

    // 用于检测权限
    private RxPermissions rxPermissions;

    /**
     * 退出登录：AppUtil.logout 与网络回调（403/406/-1001）发出的 ACTION_LOG_OUT。每个打开的界面都收听，
     * 第一个收到的清除登录、关闭所有界面并打开登录页（其余界面因此已不在 ActivityManager 中，不再处理）；
     * 非正常退出（common_logout 不为 true）时提示原因。
     */
    private final BroadcastReceiver mLogoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!ActivityManager.getInstance().isActivityAlive(BaseActivity.this)) return;
            // Overwrites the stored key and clears the user and company ids, so any later
            // wifiSignOn finds them empty and sends nothing.
            SPUtil.put("SECRET_KEY", "test");
            SPUtil.put("USER_ID", null);
            SPUtil.put("COMPANY_ID", null);
            if (!intent.getBooleanExtra("common_logout", false)) {
                ToastUtil.showLongToast(getString(R.string.msedu_logout_forced));
            }
            ActivityManager.getInstance().popAllActivity();
            // LoginActivity is itself a BaseActivity, so its own onCreate pushes it onto the stack
            // this screen just emptied.
            startActivity(new Intent(BaseActivity.this, LoginActivity.class));
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushing before registering the receiver means the logout receiver's alive check already
        // passes for this screen when it first receives a broadcast.
        ActivityManager.getInstance().pushActivity(this);
        // Declaring the permission limits delivery to senders that hold it; onDestroy unregisters
        // the receiver.
        registerReceiver(mLogoutReceiver, new IntentFilter("com.aldemex.msedu.ACTION_LOG_OUT"),
                "com.aldemex.msedu.permission.PRIVATE_BROADCAST", null);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Must exist before monitorNetStatus, because its observer requests location permissions
        // through this instance.
        rxPermissions = new RxPermissions(this);

        monitorNetStatus();

        // 设置语言
        LanguageUtil.checkAppLanguage(this);
        // The language is chosen before setContentView, so the layout is inflated only after the
        // locale call has run.
        if (LanguageUtil.isEnglish()) {
            LanguageUtil.setLanguageIsEnglish(this);
        } else {
            LanguageUtil.setLanguageIsChinese(this);
        }


        setContentView(getLayoutID());
        // Binding has to follow setContentView so the annotated views exist.
        mUnbinder = ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);

        mProgressHUD = new SVProgressHUD(this);
        // init runs after the HUD and view binding, so subclasses can call showLoading and use
        // bound views inside it.
        init(savedInstanceState);

        //注册　监听wifi状态变化
        sWLanListener = new WLANListener(this);
        sWLanListener.register(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which reports back through onPermissionsGranted or
        // onPermissionsDenied; both are empty here so subclasses can override them.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void gotResult(int responseCode, String alias, Set<String> tags) {

    }

    protected abstract int getLayoutID();

    protected abstract void init(Bundle savedInstanceState);

    /**
     * 显示Loading
     */
    public void showLoading() {
        if (mProgressHUD != null) {
            mProgressHUD.showWithStatus(getString(R.string.msedu_loading_status));
        }
    }

    /**
     * 隐藏loading
     */
    public void hideLoading() {
        // Dismisses only when the HUD is showing, so extra calls do nothing.
        if (mProgressHUD != null && mProgressHUD.isShowing()) mProgressHUD.dismiss();
    }

    /**
     * Picks each character uniformly from the 62 letters and digits in base; for example length 4
     * could give "aZ3k", and a length of zero or less returns an empty string.
     */
    public static String getRandomString(int length) { //length表示生成字符串的长度
        String base = "zxcvbnmlkjhgfdsaqwertyuiopQWERTYUIOPASDFGHJKLZXCVBNM1234567890";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    public static RequestBody toRequestBody(String value) {
        // Wraps a plain string as a form-data part body for multipart Retrofit requests.
        return RequestBody.create(MediaType.parse("multipart/form-data"), value);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposables and cancelling calls here stops pending callbacks from acting on
        // the finished screen.
        removeDisposable();
        cancelCalls();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ActivityManager.getInstance().removeActivity(this);

        if (sWLanListener != null) sWLanListener.unregister();
        // Dropping queued messages also cancels a pending 3000 ms auto sign-on posted by
        // onWifiEnable.
        mHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(mLogoutReceiver);
    }

    /**
     * 添加多个Call
     *
     * @param call
     */
    public void addCalls(Call call) {
        if (mCalls == null) {
            mCalls = new ArrayList<>();
        }
        mCalls.add(call);
    }

    /**
     * 取消Call
     */
    private void cancelCalls() {
        if (mCalls == null || mCalls.size() <= 0) {
            return;
        }
        for (Call call : mCalls) {
            // Already-cancelled calls are skipped; the list is then cleared so the same calls are
            // not cancelled again.
            if (!call.isCanceled()) {
                call.cancel();
            }
        }
        mCalls.clear();
    }

    /**
     * 添加多个Disposable
     *
     * @param disposable
     */
    public void addDisposable(Disposable disposable) {
        if (mDisposables == null) {
            mDisposables = new CompositeDisposable();
        }
        mDisposables.add(disposable);
    }

    /**
     * 取消Disposable
     */
    protected void removeDisposable() {
        if (mDisposables != null && !mDisposables.isDisposed()) {
            // clear disposes the members but leaves the composite usable, so later addDisposable
            // calls still work; a disposed composite would dispose new additions immediately.
            mDisposables.clear();
        }
    }

    /**
     * 显示键盘
     *
     * @param view
     */
    public void showSoftInput(View view) {
        // Focus is requested first so the input method has a view to attach to.
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        manager.showSoftInput(view, 0);
    }

    /**
     * 隐藏键盘
     *
     * @param view
     */
    public void hideSoftInput(View view) {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 网络监听
     */
    @Override
    public void onWifiEnable() {
        boolean wifiSign = SPUtil.getBoolean("WIFI_SIGN_ON_OK");
        LogUtil.d("ddddddonWifiEnable=" + wifiSign);
        // Unless a sign-on already succeeded, and never on the login screen, it waits 3000 ms and
        // rereads the flag, so a sign-on finished meanwhile by the network observer is not sent
        // twice.
        if (!wifiSign) {
            if (!(this instanceof LoginActivity)) {
                LogUtil.d("ddddddonWifiEnable=" + "准备自动打卡");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!SPUtil.getBoolean("WIFI_SIGN_ON_OK")) {
                            Log.e("ddddddonWifiEnable", "准备自动打卡");
                            wifiSignOn();
                        }
                    }
                }, 3000);
            }
        }
    }

    @Override
    public void onWifiDisable() {
        // Resetting the flag lets the next Wi-Fi enable try the sign-on again.
        SPUtil.put("WIFI_SIGN_ON_OK", false);
    }

    /**
     * 监听网络类型
     */
    private void monitorNetStatus() {
        // Observing with this activity as lifecycle owner stops updates once it is destroyed; only
        // WIFI triggers work, and other network types are ignored.
        NetworkLiveData.get(this).observe(this, new Observer<NetType>() {
            @Override
            public void onChanged(@Nullable NetType netType) {
                if (netType == null) {
                    return;
                }
                switch (netType) {
                    case WIFI:
                        Log.e("ddddNetStatus", "WIFI网络");
                        boolean wifiSignOn = SPUtil.getBoolean("WIFI_SIGN_ON_OK");
                        if (!wifiSignOn) {
                            if (!(BaseActivity.this instanceof LoginActivity)) {
                                // Location permission is requested before every attempt; if it is
                                // refused, a toast is shown and nothing is sent.
                                rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                                        .subscribe(new Consumer<Boolean>() {
                                            @Override
                                            public void accept(Boolean aBoolean) throws Exception {
                                                if (aBoolean) {
                                                    Log.e("ddddddNetStatus", "准备自动打卡");
                                                    wifiSignOn();
                                                } else {
                                                    ToastUtil.showLongToast("自动打卡需要获取定位权限哦");
                                                }
                                            }
                                        });
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 自动打卡 并保存打卡结果
     */
    public void wifiSignOn() {
        Map<String, String> params = new HashMap<>();
        WifiInfo wifiInfo = WifiComponent.getInstance().getConnectedWifiInfo(App.getAppContext());
        // With no WifiInfo there is no network to report, so nothing is sent.
        if (wifiInfo == null) return;
        Log.e("ddddddddd", "准备自动打卡参数");
        String ssid = wifiInfo.getSSID();
        params.put("wifi_name", ssid);
        String bssid = wifiInfo.getBSSID();
        params.put("wifi_mac", bssid);
        String companyId = SPUtil.getString("COMPANY_ID");
        params.put("company_id", companyId);
        String userId = SPUtil.getString("USER_ID");
        params.put("user_id", userId);
        LogUtil.d("wifi_name=" + ssid + ",wifi_mac=" + bssid + ",company_id=" + companyId
                + ",user_id=" + userId);
        // The SSID is sent but not checked; a missing BSSID, user id or company id stops the
        // request, as happens right after logout clears the ids.
        if (TextUtils.isEmpty(bssid) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(companyId)) {
            Log.e("ddddddddd", "自动打卡参数部分参数为空");
            return;
        }

        Call<CommonBean<Object>> call = RetrofitService.getInstance().getApi().autoSignOn(params);
        // Tracking the call lets onDestroy cancel it if the screen closes before the reply.
        addCalls(call);
        Log.e("dddddddd", "开始自动打卡");
        call.enqueue(new SimpleCallback<Object>() {
            @Override
            public void onResponse(@NonNull Call<CommonBean<Object>> call, @NonNull Response<CommonBean<Object>> response) {
                super.onResponse(call, response);
                CommonBean<Object> result = response.body();
                if (result == null) return;
                Log.e("ddddddddd自动打卡结果=", result.toString());
                // Only status code 200 marks success; any other code resets the flag so the next
                // Wi-Fi trigger retries, while a null body or a network failure leaves the flag as
                // it was.
                if (result.getStatusCode() != 200) {
                    SPUtil.put("WIFI_SIGN_ON_OK", false);
                } else {
                    SPUtil.put("WIFI_SIGN_ON_OK", true);
                }
            }

            @Override
            public void onFailure(@NonNull Call<CommonBean<Object>> call, @NonNull Throwable t) {
                super.onFailure(call, t);
                Log.e("ddddddddd自动打卡失败", call.toString() + " : " + t.toString());
            }
        });
    }

}
