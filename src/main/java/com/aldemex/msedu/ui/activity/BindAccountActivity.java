/*
 * Links a WX sign-in to an existing app account. When the layout is requested, the WX profile is
 * fetched with the stored token and open id, and its avatar is shown when it arrives. Text
 * watchers copy the two inputs into account and pwd, toggle the clear and visibility buttons, and
 * enable bind only when both are non-empty. A bind press is throttled and checked for network and
 * input, then sends the open id, account, MD5 of the password and device MAC. A 200 status stores
 * the returned user data in preferences, calls startJPush and wifiSignOn, and replaces this screen
 * with MainActivity.
 */
package com.aldemex.msedu.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.aldemex.msedu.R;
import com.aldemex.msedu.component.WifiComponent;
import com.aldemex.msedu.component.base.ActivityManager;
import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.model.bean.BindWXBean;
import com.aldemex.msedu.model.bean.CommonBean;
import com.aldemex.msedu.model.bean.WXUserInfoBean;
import com.aldemex.msedu.model.http.RetrofitService;
import com.aldemex.msedu.model.http.SimpleCallback;
import com.aldemex.msedu.model.http.api.DataApi;
import com.aldemex.msedu.utils.AppUtil;
import com.aldemex.msedu.utils.LoadImageUtil;
import com.aldemex.msedu.utils.LogUtil;
import com.aldemex.msedu.utils.MD5Util;
import com.aldemex.msedu.utils.NetWorkUtil;
import com.aldemex.msedu.utils.SPUtil;
import com.aldemex.msedu.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 绑定账号
 */
public class BindAccountActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * A bind press counts only if more than this many milliseconds have passed since the previous
     * press, whether that press was accepted or not.
     */
    private static final long MIN_PRESSED_PERIOD = 1000L; //绑定按钮最小间隔时间 1s
    private EditText etAccount;
    private EditText etPwd;
    private Button btnBind;
    private ImageButton ivClearAccount;
    private ImageButton ivClearPwd;
    private ImageView ivWXLogo;
    /**
     * account and pwd mirror the field text and become null when a field is emptied. canBind,
     * showTips and bindWX all read them.
     */
    private String account;
    private String pwd;
    private ImageView ivVisiblePwd;
    /**
     * Starts false, matching the pwd_invisible icon and password masking that init sets up.
     */
    private boolean pwd_visible = false; //密码是否可见
    /**
     * Updated on every bind press, so taps kept under a second apart stay ignored. Presses at 0,
     * 800 and 1700 ms: the first is accepted, then 800 and 900 ms gaps are both rejected.
     */
    private long last_pressed_time = 0L;

    @Override
    protected int getLayoutID() {
        // Starts the asynchronous WX profile request while returning the layout. The response
        // later loads into ivWXLogo.
        getWXUserInfo();
        return R.layout.activity_bind_account;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Clears the bind flag on entry. Only a successful bind in bindWX sets it to true again.
        SPUtil.put("WX_BIND", false);

        //WX 用户 logo
        ivWXLogo = (ImageView) findViewById(R.id.iv_wx_logo);

        //返回
        View include_title_bar = findViewById(R.id.include_title_bar);
        include_title_bar.setOnClickListener(this);


        //账号
        ivClearAccount = (ImageButton) findViewById(R.id.iv_clear_account);
        etAccount = (EditText) findViewById(R.id.et_account);


        //密码
        ivClearPwd = (ImageButton) findViewById(R.id.iv_clear_pwd);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        etPwd.setTypeface(Typeface.DEFAULT);
        // Input starts masked. Each toggle in onClick resets the typeface together with the
        // transformation method.
        etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());


        //密码 可见不可见
        ivVisiblePwd = (ImageView) findViewById(R.id.iv_visible_pwd);
        ivVisiblePwd.setImageResource(R.drawable.pwd_invisible);
        ivVisiblePwd.setOnClickListener(this);


        //绑定按钮
        btnBind = (Button) findViewById(R.id.btn_bind);

        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged both refreshes the button state and sets account to null when
                // empty. afterTextChanged only repeats the visibility and non-empty assignment.
                if (s != null && !TextUtils.isEmpty(s)) {
                    account = s.toString();
                    ivClearAccount.setVisibility(View.VISIBLE);
                    canBind();
                } else {
                    account = null;
                    ivClearAccount.setVisibility(View.GONE);
                    canBind();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && !TextUtils.isEmpty(s)) {
                    account = s.toString();
                    ivClearAccount.setVisibility(View.VISIBLE);
                } else {
                    ivClearAccount.setVisibility(View.GONE);
                }
            }
        });
        etAccount.setOnFocusChangeListener(this);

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
                    // After every edit, including a toggle of masking, the cursor is moved back to
                    // the end of the password.
                    etPwd.setSelection(pwd.length());
                    canBind();
                } else {
                    pwd = null;
                    ivClearPwd.setVisibility(View.GONE);
                    ivVisiblePwd.setVisibility(View.GONE);
                    canBind();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && !TextUtils.isEmpty(s)) {
                    pwd = s.toString();
                    ivClearPwd.setVisibility(View.VISIBLE);
                    ivVisiblePwd.setVisibility(View.VISIBLE);
                } else {
                    ivClearPwd.setVisibility(View.GONE);
                    ivVisiblePwd.setVisibility(View.GONE);
                }
            }
        });
        etPwd.setOnFocusChangeListener(this);


        //绑定
        btnBind.setOnClickListener(this);
        ivClearAccount.setOnClickListener(this);
        ivClearPwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_title_bar:
                ActivityManager.getInstance().popActivity();
                break;
            case R.id.btn_bind:
                long now_pressed_time = System.currentTimeMillis();
                // The very first press compares against 0, so it always passes. Later presses need
                // a gap of more than 1000 ms.
                if ((now_pressed_time - last_pressed_time) > MIN_PRESSED_PERIOD) {
                    // bindWX runs only when showTips reports network and both inputs present.
                    if (showTips())
                        bindWX();
                }
                last_pressed_time = now_pressed_time;
                break;
            case R.id.iv_clear_account:
                // Setting null text fires the watcher, which sets account to null and disables the
                // bind button.
                etAccount.setText(null);
                ivClearAccount.setVisibility(View.GONE);
                break;
            case R.id.iv_clear_pwd:
                etPwd.setText(null);
                ivClearPwd.setVisibility(View.GONE);
                break;
            case R.id.iv_visible_pwd:
                // Each tap flips pwd_visible, swapping the icon and switching between the plain
                // and password transformations.
                if (!pwd_visible) {
                    pwd_visible = true;
                    ivVisiblePwd.setImageResource(R.drawable.pwd_visible);
                    ivVisiblePwd.setVisibility(View.VISIBLE);
                    etPwd.setTypeface(Typeface.DEFAULT);
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    pwd_visible = false;
                    ivVisiblePwd.setImageResource(R.drawable.pwd_invisible);
                    ivVisiblePwd.setVisibility(View.VISIBLE);
                    etPwd.setTypeface(Typeface.DEFAULT);
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
        }
    }

    /**
     * 点击绑定后，tips 提示
     */
    private boolean showTips() {
        // Checks run in order: network, then account, then password. Only the first failure shows
        // a toast; with no network and an empty account, just the network message appears.
        if (!NetWorkUtil.isWifiAvailable() && !NetWorkUtil.is4GAvailable()) {
            ToastUtil.showShortToastCenter(getResources().getString(R.string.msedu_network_failure));
            return false;
        } else if (TextUtils.isEmpty(account)) {
            ToastUtil.showShortToastCenter(getResources().getString(R.string.msedu_account_failure));
            return false;
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showShortToastCenter(getResources().getString(R.string.msedu_pwd_failure));
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Runs on both gaining and losing focus, since hasFocus is not read. The focused or
        // blurred field's buttons follow its text, and the other field's buttons are hidden.
        if (v == etAccount) {
            ivVisiblePwd.setVisibility(View.GONE);
            ivClearPwd.setVisibility(View.GONE);
            String sAccount = etAccount.getText().toString();
            if (!TextUtils.isEmpty(sAccount)) {
                ivClearAccount.setVisibility(View.VISIBLE);
            } else {
                ivClearAccount.setVisibility(View.GONE);
            }
        } else if (v == etPwd) {
            ivClearAccount.setVisibility(View.GONE);
            String sPwd = etPwd.getText().toString();
            if (!TextUtils.isEmpty(sPwd)) {
                ivVisiblePwd.setVisibility(View.VISIBLE);
                ivClearPwd.setVisibility(View.VISIBLE);
            } else {
                ivVisiblePwd.setVisibility(View.GONE);
                ivClearPwd.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 按钮是否可点击
     */
    private void canBind() {
        // Both inputs must be non-empty. For example, an account with an empty password keeps the
        // button disabled.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
            btnBind.setEnabled(true);
        } else {
            btnBind.setEnabled(false);
        }
    }

    private void getWXUserInfo() {
        DataApi api = RetrofitService.getWxInstance();
        Map<String, String> map = new HashMap<>();
        // Token and open id are read from preferences stored outside this screen.
        String token = SPUtil.getString("WX_TOKEN");
        String openid = SPUtil.getString("WX_OPEN_ID");
        map.put("access_token", token);
        map.put("openid", openid);
        Call<WXUserInfoBean> call = api.getWXUserInfo(map);
        call.enqueue(new Callback<WXUserInfoBean>() {
            @Override
            public void onResponse(@NonNull Call<WXUserInfoBean> call, @NonNull Response<WXUserInfoBean> response) {
                WXUserInfoBean infoBean = response.body();
                // A missing body returns silently, and onFailure ignores errors, so the avatar
                // simply stays unloaded.
                if (infoBean == null) {
                    return;
                }
                LogUtil.json(infoBean.toString());
                LogUtil.e("得到用户信息");

                String headimgurl = infoBean.getHeadimgurl();
                // Loads the avatar as a circle, with logo_default_circle as the fallback image.
                LoadImageUtil.loadCricleImage(BindAccountActivity.this, headimgurl, ivWXLogo, R.drawable.logo_default_circle);
            }

            @Override
            public void onFailure(@NonNull Call<WXUserInfoBean> call, @NonNull Throwable t) {

            }
        });
    }

    private void bindWX() {
        DataApi api = RetrofitService.getInstance().getApi();
        String macAddress = WifiComponent.getLocalMacAddress();
        String openId = SPUtil.getString("WX_OPEN_ID");
        // The password is sent as its MD5 hash, together with the open id and the device MAC.
        Call<CommonBean<BindWXBean>> call = api.bindWX(openId, account, MD5Util.md5(pwd), macAddress);
        addCalls(call);

        LogUtil.i("device_mac=" + macAddress + ",open_id=" + openId + ",account=" + account);
        call.enqueue(new SimpleCallback<BindWXBean>() {
            @Override
            public void onResponse(@NonNull Call<CommonBean<BindWXBean>> call, @NonNull Response<CommonBean<BindWXBean>> response) {
                // The parent SimpleCallback handling runs before this body is inspected.
                super.onResponse(call, response);
                CommonBean<BindWXBean> bindWXBeanCommonBean = response.body();
                if (bindWXBeanCommonBean == null) {
                    return;
                }
                LogUtil.json(bindWXBeanCommonBean.toString());
                // Only status 200 proceeds. Any other status shows the server's info text as a
                // toast and leaves this screen open.
                if (bindWXBeanCommonBean.getStatusCode() == 200) {
                    BindWXBean bindWXBean = bindWXBeanCommonBean.getData();
                    // Missing data returns before anything is stored, so WX_BIND stays false.
                    if (bindWXBean == null) {
                        return;
                    }
                    String secret_key = bindWXBean.getSecretKey();
                    String company_id = bindWXBean.getCompanyID();
                    String user_id = bindWXBean.getUserID();
                    String user_name = bindWXBean.getUserNickName();
                    int user_type = bindWXBean.getUserType();
                    SPUtil.put("SECRET_KEY", secret_key);
                    SPUtil.put("COMPANY_ID", company_id);
                    SPUtil.put("USER_ID", user_id);
                    // An empty nickname falls back to the user id; nickname "" with user id u7
                    // stores "u7".
                    SPUtil.put("USER_NAME", (!TextUtils.isEmpty(user_name) ? user_name : user_id));
                    SPUtil.put("ACCOUNT", account);
                    SPUtil.put("WX_BIND", true);

                    //启动JPush
                    AppUtil.startJPush(BindAccountActivity.this);
                    wifiSignOn();

                    // USER_TYPE is saved after startJPush and wifiSignOn, but before MainActivity
                    // is started.
                    SPUtil.put("USER_TYPE", user_type);
                    Intent intent = new Intent();
                    // Forwards LoginActivity's static sPushExtra to MainActivity.
                    intent.putExtra("push_extra", LoginActivity.sPushExtra);
                    intent.setClass(BindAccountActivity.this, MainActivity.class);
                    startActivity(intent);
                    // Opens MainActivity with no transition animation. Popping this activity keeps
                    // back navigation from returning to the bind form.
                    overridePendingTransition(0, 0);
                    ActivityManager.getInstance().popActivity(BindAccountActivity.this);
                } else {
                    ToastUtil.showShortToastCenter(bindWXBeanCommonBean.getInfo());
                }
            }
        });
    }

}
