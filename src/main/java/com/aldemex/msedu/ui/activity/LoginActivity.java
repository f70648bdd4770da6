/*
 * Runs the login screen, which offers two sign-in routes that both need the privacy checkbox
 * ticked. The password route (btn_login) applies a one-second debounce and the input checks in
 * showTips, resets the stored session entries, and then calls onLogin. onLogin sends the account,
 * an MD5 of the password, the MAC address and a device ID; on success it stores the session in
 * SPUtil and opens MainActivity. The WeChat route runs checkWXTokenEffective, then either
 * checkWXBind or refreshWXToken followed by checkWXBind, and falls back to
 * WXLoginComponent.requestBindWX when stored data is missing, a request fails or the account is
 * not bound. The fields account and pwd are shared by the text watchers, onClick and the requests.
 */
package com.aldemex.msedu.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.TagAliasCallback;

import com.aldemex.msedu.R;
import com.aldemex.msedu.component.WXLoginComponent;
import com.aldemex.msedu.component.WifiComponent;
import com.aldemex.msedu.component.base.ActivityManager;
import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.constants.MyConstants;
import com.aldemex.msedu.model.bean.CheckWXTokenEffectiveBean;
import com.aldemex.msedu.model.bean.CommonBean;
import com.aldemex.msedu.model.bean.LoginBean;
import com.aldemex.msedu.model.bean.WXBindCheckBean;
import com.aldemex.msedu.model.bean.WXRefreshTokenBean;
import com.aldemex.msedu.model.http.RetrofitService;
import com.aldemex.msedu.model.http.SimpleCallback;
import com.aldemex.msedu.model.http.api.DataApi;
import com.aldemex.msedu.utils.AppUtil;
import com.aldemex.msedu.utils.LogUtil;
import com.aldemex.msedu.utils.MD5Util;
import com.aldemex.msedu.utils.NetWorkUtil;
import com.aldemex.msedu.utils.SPUtil;
import com.aldemex.msedu.utils.StringOperator;
import com.aldemex.msedu.utils.ToastUtil;
import com.aldemex.msedu.utils.UniqueIDUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every clickable view registered in init uses this one listener, and onClick dispatches on the
 * view id; the TagAliasCallback hook gotResult has an empty body.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, TagAliasCallback {

    private ImageButton ivClearAccount, ivClearPwd;
    private EditText etAccount, etPwd;

    /**
     * Starts as the stored "ACCOUNT" and is updated by the account watcher only while the field is
     * non-empty, so clearing the field leaves the last non-empty value here until a login click
     * re-reads the field.
     */
    private String account;
    /**
     * Like account, only non-empty text updates this, and the login click re-reads the field
     * before it is used.
     */
    private String pwd;

    private ImageView ivVisiblePwd;
    /**
     * True while the password is shown in plain text; the eye button flips it.
     */
    private boolean pwd_visible = false;

    /**
     * Set by the first back press and cleared again 1200 ms later by sMainHandler; a second press
     * while it is true exits.
     */
    private boolean isExit = false;
    private Handler sMainHandler = new Handler();

    private CheckBox btnPrivacyCk;
    private LinearLayout btnPrivacyLayout;
    private TextView btnPrivacyText;

    private TextView tvLoginWX;//微信登录
    /** The push ("push_extra") this screen was opened with when WeChat sign-in began; BindAccountActivity hands it on. */
    static Bundle sPushExtra;

    /**
     * Debounce window in milliseconds; a click passes only if it comes more than this long after
     * the previous click, whether or not that click was accepted.
     */
    private static final long MIN_PRESSED_PERIOD = 1 * 1000;// 最小操作延时
    /**
     * Starts at 0, so the first click always passes because currentTimeMillis is far above 1000;
     * every click overwrites it. For example, clicks at 0, 600 and 1200 ms: the second and third
     * fall 600 ms after the one before them and are both ignored.
     */
    private long last_pressed_time = 0;// 上一次操作的时间

    @Override
    protected int getLayoutID() {
        return R.layout.activity_login;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        // The field itself is not filled from this value. Because checkWXBind writes account back
        // to "ACCOUNT", a WeChat sign-in made without typing keeps the previously saved account.
        account = SPUtil.getString("ACCOUNT");

        ivClearAccount = (ImageButton) findViewById(R.id.iv_clear_account);
        etAccount = (EditText) findViewById(R.id.et_account);
        ivClearPwd = (ImageButton) findViewById(R.id.iv_clear_pwd);
        tvLoginWX = (TextView) findViewById(R.id.tv_login_wx);//微信

        btnPrivacyCk = (CheckBox) findViewById(R.id.btn_privacy_ck);
        btnPrivacyLayout = (LinearLayout) findViewById(R.id.btn_privacy_layout);
        btnPrivacyText = (TextView) findViewById(R.id.btn_privacy_txt);
        tvLoginWX.setOnClickListener(this);
        btnPrivacyLayout.setOnClickListener(this);
        btnPrivacyText.setOnClickListener(this);



        // Tapping empty space on the root layout hides the keyboard through the onClick case for
        // long_root_layout.
        View panel = findViewById(R.id.long_root_layout);
        panel.setOnClickListener(this);

        etPwd = (EditText) findViewById(R.id.et_pwd);
        // The typeface is set to DEFAULT here and again on every visibility toggle, so the font
        // stays the same in masked and plain modes.
        etPwd.setTypeface(Typeface.DEFAULT);
        etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // Consent is held in the static MyConstants.aggreeServiceRule, which onKeyDown clears on a
        // double-back exit; this checkbox only starts from that value.
        btnPrivacyCk.setChecked(MyConstants.aggreeServiceRule);

        ivVisiblePwd = (ImageView) findViewById(R.id.iv_visible_pwd);
        ivVisiblePwd.setImageResource(R.drawable.pwd_invisible);
        ivVisiblePwd.setOnClickListener(this);

        Button btnLogin = (Button) findViewById(R.id.btn_login);
        TextView tvForgotPwd = (TextView) findViewById(R.id.tv_forgot_pwd);
        tvForgotPwd.setOnClickListener(this);

        // onTextChanged and afterTextChanged do the same work, showing the clear button only for
        // non-empty text and copying that text into account.
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && !TextUtils.isEmpty(s)) {
                    account = s.toString();
                    ivClearAccount.setVisibility(View.VISIBLE);
                } else {
                    ivClearAccount.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null && !TextUtils.isEmpty(editable)) {
                    account = editable.toString();
                    ivClearAccount.setVisibility(View.VISIBLE);
                } else {
                    ivClearAccount.setVisibility(View.GONE);
                }
            }
        });
        etAccount.setOnFocusChangeListener(this);

        // The clear and eye buttons are shown only while the password is non-empty, and pwd
        // follows each non-empty change.
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && !TextUtils.isEmpty(s)) {
                    ivClearPwd.setVisibility(View.VISIBLE);
                    ivVisiblePwd.setVisibility(View.VISIBLE);
                    pwd = s.toString();
                    // Moves the cursor to the end after each change, so the caret stays after the
                    // last character.
                    etPwd.setSelection(pwd.length());
                } else {
                    ivClearPwd.setVisibility(View.GONE);
                    ivVisiblePwd.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null && !TextUtils.isEmpty(editable)) {
                    pwd = editable.toString();
                    ivClearPwd.setVisibility(View.VISIBLE);
                    ivVisiblePwd.setVisibility(View.VISIBLE);

                } else {
                    ivClearPwd.setVisibility(View.GONE);
                    ivVisiblePwd.setVisibility(View.GONE);
                }
            }
        });
        etPwd.setOnFocusChangeListener(this);

        btnLogin.setOnClickListener(this);
        ivClearAccount.setOnClickListener(this);
        ivClearPwd.setOnClickListener(this);
    }

    /**
     * Fills both fields and fires a real click on btn_login, so it goes through the same consent,
     * debounce and showTips checks as a manual tap.
     */
    private void autoLogin() {
        etAccount.setText("demo_user");
        etPwd.setText("YOUR_PASSWORD");
        findViewById(R.id.btn_login).performClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login_wx:
                // Without consent the WeChat route stops here, and nothing is read or requested.
                if (!btnPrivacyCk.isChecked()) {
                    ToastUtil.showLongToast("请先阅读并同意隐私条款");
                    return;
                }
                // Kept in a static field so that a later screen in the WeChat flow can pass on the
                // push bundle; it may be null.
                sPushExtra = getIntent().getBundleExtra("push_extra");
                //本地存储的open_id
                String openID = SPUtil.getString("WX_OPEN_ID");
                String wXToken = SPUtil.getString("WX_TOKEN");
                String wXRefreshToken = SPUtil.getString("WX_REFRESH_TOKEN");
                SPUtil.getBoolean("WX_BIND");
                // All three stored values must be non-empty for the saved token to be checked; if
                // any one is empty, a full WeChat authorization starts instead.
                if (!TextUtils.isEmpty(openID) && !TextUtils.isEmpty(wXToken) && !TextUtils.isEmpty(wXRefreshToken)) {
                    LogUtil.e("本地存储了微信的open_id");
                    checkWXTokenEffective();
                } else {
                    //微信登录
                    LogUtil.e("本地没有存open_id");
                    WXLoginComponent.getInstance().requestBindWX();
                }

                break;

            case R.id.btn_login:
                if (!btnPrivacyCk.isChecked()) {
                    ToastUtil.showLongToast("请先阅读并同意隐私条款");
                    return;
                }
                // Example: a tap 400 ms after the previous one fails the check but still becomes
                // the new last_pressed_time.
                long pressed_time = System.currentTimeMillis();
                if (pressed_time - last_pressed_time > MIN_PRESSED_PERIOD) {
                    account = etAccount.getText().toString();
                    pwd = etPwd.getText().toString();
                    // The session entries are reset only when there is a network and both inputs
                    // are non-empty; onLogin's success handler then writes them again.
                    if (showTips()) {
                        SPUtil.put("USER_ID", null);
                        SPUtil.put("SECRET_KEY", "test");
                        SPUtil.put("USER_TYPE", -1);
                        SPUtil.put("COMPANY_ID", null);
                        SPUtil.put("LOGOUT", false);
                        onLogin();
                    }
                }
                last_pressed_time = pressed_time;
                break;

            case R.id.iv_visible_pwd:
                // Switches between the masked and plain-text methods and the matching eye icon.
                if (pwd_visible) {
                    pwd_visible = false;
                    ivVisiblePwd.setImageResource(R.drawable.pwd_invisible);
                    ivVisiblePwd.setVisibility(View.VISIBLE);
                    etPwd.setTypeface(Typeface.DEFAULT);
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    pwd_visible = true;
                    ivVisiblePwd.setImageResource(R.drawable.pwd_visible);
                    ivVisiblePwd.setVisibility(View.VISIBLE);
                    etPwd.setTypeface(Typeface.DEFAULT);
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.tv_forgot_pwd:
                // Forgot password shows a centred custom toast with the help text and does not
                // navigate anywhere.
                int color = getResources().getColor(R.color.color_0f1c33);
                int drawable = R.drawable.layer_bg_custom_toast;
                String simpleContent = getResources().getString(R.string.msedu_call_for_help);
                ToastUtil.showLongCustomToastCenter(simpleContent, drawable, color);
                break;

            case R.id.iv_clear_account:
                // Setting null empties the field, and the watcher then also hides the button.
                etAccount.setText(null);
                ivClearAccount.setVisibility(View.GONE);
                break;
            case R.id.iv_clear_pwd:
                etPwd.setText(null);
                ivClearPwd.setVisibility(View.GONE);
                break;
            case R.id.long_root_layout:
                hideSoftInput(view);
                break;
            case R.id.btn_privacy_txt:
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                // Opens the privacy policy page in WebViewActivity, passing a type value of 1.
                intent.putExtra("page_url", "http://policy.example/uk.html");
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.btn_privacy_layout:
                // Tapping the row can only tick the box; unticking has to be done on the checkbox
                // itself.
                btnPrivacyCk.setChecked(true);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isExit) {
                isExit = true;
                ToastUtil.showShortToastCenter(getString(R.string.msedu_exit_app));
                sMainHandler.postDelayed(() -> isExit = false, 1200);
            } else {
                MyConstants.aggreeServiceRule = false;   //退出应用，需重新点击同意
                ActivityManager.getInstance().popAllActivity();
            }
            return true;
        }
        return false;
    }

    /**
     * Checks in order: network first, then account, then password. The first failure shows its
     * toast and returns false, so with Wi-Fi on and an empty account, only the account toast
     * appears.
     */
    private boolean showTips() {
        if (NetWorkUtil.isWifiAvailable() || NetWorkUtil.is4GAvailable()) {
            if (TextUtils.isEmpty(account)) {
                ToastUtil.showShortToastCenter(getResources().getString(R.string.msedu_account_failure));
                return false;
            } else if (TextUtils.isEmpty(pwd)) {
                ToastUtil.showShortToastCenter(getResources().getString(R.string.msedu_pwd_failure));
                return false;
            } else {
                return true;
            }
        } else {
            ToastUtil.showShortToastCenter(getResources().getString(R.string.msedu_network_failure));
            return false;
        }
    }

    //根据手机唯一码以及mac地址登录
    private void onLogin() {
        // The MAC address and device ID are read fresh for each attempt and sent together with the
        // account and hashed password.
        DataApi api = RetrofitService.getInstance().getApi();
        String mac = WifiComponent.getLocalMacAddress();
        LogUtil.i("device_mac=" + mac);
        String deviceId = UniqueIDUtils.getUniqueID(this);
        // Special characters are removed from the ID; checkWXBind does the same, so both requests
        // send the same form of the ID.
        deviceId = StringOperator.removeSpecialChar(deviceId);
        Log.e("dddddddddddddd", "device_id=" + deviceId);
        // Only the MD5 of pwd is sent, together with the platform string "android".
        Call<CommonBean<LoginBean>> call = api.onLogin(account, MD5Util.md5(pwd), mac, deviceId, "android");
        addCalls(call);
        call.enqueue(new SimpleCallback<LoginBean>() {
            @Override
            public void onResponse(@NonNull Call<CommonBean<LoginBean>> call, @NonNull Response<CommonBean<LoginBean>> response) {
                super.onResponse(call, response);
                // Any HTTP status other than 200 shows the network-failure toast; the server's own
                // status code inside the body is checked separately below.
                if (response.code() != 200) {
                    ToastUtil.showShortToastCenter(getString(R.string.msedu_network_failure));
                    return;
                }

                CommonBean<LoginBean> loginBeanShowRespBean = response.body();
                // A null body, or null data further on, returns quietly with no toast.
                if (loginBeanShowRespBean == null) return;

                LogUtil.d(loginBeanShowRespBean.toString());
                int code = loginBeanShowRespBean.getStatusCode();
                if (code == 200) {
                    LoginBean loginBean = loginBeanShowRespBean.getData();
                    if (loginBean == null) return;

                    SPUtil.put("SECRET_KEY", loginBean.getSecretKey());
                    SPUtil.put("COMPANY_ID", loginBean.getCompanyID());
                    String userId = loginBean.getUserID();
                    SPUtil.put("USER_ID", userId);
                    String userName = loginBean.getUserNickName();

                    // Falls back to the user ID for the display name; for example, an empty
                    // nickname with user ID "u1" stores USER_NAME "u1".
                    userName = TextUtils.isEmpty(userName) ? userId : userName;
                    SPUtil.put("USER_NAME", userName);
                    SPUtil.put("ACCOUNT", account);

                    // JPush starts and wifiSignOn runs only after the key, company and user
                    // entries are stored; USER_TYPE and USER_Image are written after them.
                    AppUtil.startJPush(LoginActivity.this);

                    wifiSignOn();

                    SPUtil.put("USER_TYPE", loginBean.getUserType());
                    SPUtil.put("USER_Image", loginBean.getUserImage());
                    Intent intent = new Intent();
                    // The push bundle is passed to MainActivity only when one came with this
                    // screen's intent.
                    Bundle bundle = getIntent().getBundleExtra("push_extra");
                    if (bundle != null) {
                        intent.putExtra("push_extra", bundle);
                    }
                    intent.setClass(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    // After MainActivity starts, this screen is removed through ActivityManager.
                    ActivityManager.getInstance().popActivity(LoginActivity.this);
                } else {
                    // For a non-200 server status, the server's info text is shown as the toast.
                    ToastUtil.showShortToastCenter(loginBeanShowRespBean.getInfo());
                }
            }

            @Override
            public void onFailure(@NonNull Call<CommonBean<LoginBean>> call, @NonNull Throwable t) {
                super.onFailure(call, t);
                LogUtil.e("Call:" + call);
                LogUtil.e("Exception:" + t);
            }
        });
    }


    @Override
    public void onFocusChange(View view, boolean b) {
        if (view == etAccount) {
            ivVisiblePwd.setVisibility(View.GONE);
            ivClearPwd.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(etAccount.getText().toString())) {
                ivClearAccount.setVisibility(View.VISIBLE);
            } else {
                ivClearAccount.setVisibility(View.GONE);
            }
        } else if (view == etPwd) {
            ivClearAccount.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(etPwd.getText().toString())) {
                ivVisiblePwd.setVisibility(View.VISIBLE);
                ivClearPwd.setVisibility(View.VISIBLE);
            } else {
                ivVisiblePwd.setVisibility(View.GONE);
                ivClearPwd.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void gotResult(int i, String s, Set<String> set) {
    }

    /**
     * Asks the server whether the stored WeChat open ID is bound to an account, sending the MAC
     * and the cleaned device ID as onLogin does.
     */
    private void checkWXBind() {
        DataApi api = RetrofitService.getInstance().getApi();
        String device_mac = WifiComponent.getLocalMacAddress();
        String wxOpenId = SPUtil.getString("WX_OPEN_ID");
        Call<CommonBean<WXBindCheckBean>> call = api.checkWXBind(wxOpenId, device_mac, StringOperator.removeSpecialChar(UniqueIDUtils.getUniqueID(this)), "android");
        addCalls(call);
        call.enqueue(new SimpleCallback<WXBindCheckBean>() {
            @Override
            public void onResponse(@NonNull Call<CommonBean<WXBindCheckBean>> call, @NonNull Response<CommonBean<WXBindCheckBean>> response) {
                super.onResponse(call, response);
                CommonBean<WXBindCheckBean> loginBeanShowRespBean = response.body();

                if (loginBeanShowRespBean == null) return;
                LogUtil.json(loginBeanShowRespBean.toString());
                int code = loginBeanShowRespBean.getStatusCode();

                // A 200 status stores the session much as onLogin does, without USER_Image, and
                // opens MainActivity.
                if (code == 200) {
                    LogUtil.e("帐号绑定了微信");
                    WXBindCheckBean loginBean = loginBeanShowRespBean.getData();

                    SPUtil.put("SECRET_KEY", loginBean.getSecretKey());
                    SPUtil.put("COMPANY_ID", loginBean.getCompanyID());
                    String userId = loginBean.getUserID();
                    SPUtil.put("USER_ID", userId);
                    String userName = loginBean.getUserNickName();

                    userName = TextUtils.isEmpty(userName) ? userId : userName;
                    SPUtil.put("USER_NAME", userName);
                    // Uses the current account field value, which comes from init or the last
                    // watcher update and is not re-read from the input.
                    SPUtil.put("ACCOUNT", account);

                    AppUtil.startJPush(LoginActivity.this);
                    wifiSignOn();

                    SPUtil.put("USER_TYPE", loginBean.getUserType());

                    Intent intent = new Intent();
                    // The bundle is put without checking it, so MainActivity can receive a null
                    // value under "push_extra".
                    intent.putExtra("push_extra", getIntent().getBundleExtra("push_extra"));
                    intent.setClass(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    ActivityManager.getInstance().popActivity(LoginActivity.this);

                } else {
                    //重新绑定
                    LogUtil.e("帐号未绑定微信，重新绑定");
                    // Any status other than 200 starts WeChat authorization again.
                    WXLoginComponent.getInstance().requestBindWX();
                }
            }
        });
    }

    /**
     * Checks the stored access token and open ID against the WeChat service through the separate
     * getWxInstance client. An errcode of 0 moves on to checkWXBind; any other value triggers a
     * refresh. A null body ends the flow quietly.
     */
    private void checkWXTokenEffective() {
        DataApi api = RetrofitService.getWxInstance();
        Map<String, String> queries = new HashMap<>();
        String openId = SPUtil.getString("WX_OPEN_ID");
        queries.put("access_token", SPUtil.getString("WX_TOKEN"));
        queries.put("openid", openId);

        Call<CheckWXTokenEffectiveBean> call = api.checkWXTokenEffective(queries);
        // A plain Retrofit Callback is used here, and the call is not passed to addCalls.
        call.enqueue(new Callback<CheckWXTokenEffectiveBean>() {
            @Override
            public void onResponse(@NonNull Call<CheckWXTokenEffectiveBean> call, @NonNull Response<CheckWXTokenEffectiveBean> response) {
                CheckWXTokenEffectiveBean bean = response.body();
                if (bean == null) return;

                LogUtil.json(bean.toString());
                int code = bean.getErrcode();
                //0即正常
                if (code == 0) {
                    //继续验证本地存的open_id
                    LogUtil.e("本地存的open_id有效");
                    checkWXBind();
                } else {
                    //刷新token
                    LogUtil.e("本地存的open_id已经过期了");
                    refreshWXToken();
                }

            }

            @Override
            public void onFailure(@NonNull Call<CheckWXTokenEffectiveBean> call, @NonNull Throwable t) {
                LogUtil.e("t=" + t);
                WXLoginComponent.getInstance().requestBindWX();
            }
        });

    }

    /**
     * Asks the WeChat service for a new access token using the stored refresh token and a
     * grant_type of refresh_token.
     */
    private void refreshWXToken() {
        DataApi api = RetrofitService.getWxInstance();
        Map<String, String> queries = new HashMap<>();
        queries.put("appid", "YOUR_WX_APP_ID");
        queries.put("grant_type", "refresh_token");

        String wxRefreshToken = SPUtil.getString("WX_REFRESH_TOKEN");
        queries.put("refresh_token", wxRefreshToken);

        LogUtil.d("appid=YOUR_WX_APP_ID");

        Call<WXRefreshTokenBean> call = api.refreshWXToken(queries);
        call.enqueue(new Callback<WXRefreshTokenBean>() {
            @Override
            public void onResponse(@NonNull Call<WXRefreshTokenBean> call, @NonNull Response<WXRefreshTokenBean> response) {
                WXRefreshTokenBean bean = response.body();
                if (bean == null) return;
                LogUtil.json(bean.toString());

                String openId = bean.getOpenid();
                String accessToken = bean.getAccess_token();
                String refreshToken = bean.getRefresh_token();
                // The returned open ID and both tokens overwrite the stored ones before
                // checkWXBind runs with them; a null body ends the flow with nothing stored.
                SPUtil.put("WX_OPEN_ID", openId);
                SPUtil.put("WX_TOKEN", accessToken);
                SPUtil.put("WX_REFRESH_TOKEN", refreshToken);

                LogUtil.e("刷新本地存的信息");
                checkWXBind();
            }

            @Override
            public void onFailure(@NonNull Call<WXRefreshTokenBean> call, @NonNull Throwable t) {
                // If the refresh request fails, a full WeChat authorization starts from scratch.
                LogUtil.e("t=" + t);
                //刷新失败，重新微信登录
                WXLoginComponent.getInstance().requestBindWX();
            }
        });
    }
}
