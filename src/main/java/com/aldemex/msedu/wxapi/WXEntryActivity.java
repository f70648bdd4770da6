/*
 * Receives WeChat SDK results for this app. The launch or re-entry intent goes to the IWXAPI,
 * which calls back onResp. A successful login authorization passes its code to getWXToken. That
 * method asks the WeChat token service through Retrofit for an open id, access token and refresh
 * token, stores them with SPUtil and posts a message to sHandler. The handler then opens
 * BindAccountActivity and hands this activity to ActivityManager. Denied, cancelled or other
 * failed responses, and successful shares, only close the screen.
 */
package com.aldemex.msedu.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.aldemex.msedu.App;
import com.aldemex.msedu.R;
import com.aldemex.msedu.component.base.ActivityManager;
import com.aldemex.msedu.model.bean.WXTokenBean;
import com.aldemex.msedu.model.bean.WXUserInfoBean;
import com.aldemex.msedu.model.http.RetrofitService;
import com.aldemex.msedu.model.http.api.DataApi;
import com.aldemex.msedu.ui.activity.BindAccountActivity;
import com.aldemex.msedu.utils.LogUtil;
import com.aldemex.msedu.utils.SPUtil;
import com.aldemex.msedu.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent);

        // onNewIntent calls handleIntent on this field without a null check, so it relies on
        // onCreate having set it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

        // Handing over the launch intent lets the SDK read the result it carries and call onReq or
        // onResp on this activity.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.e("再次点击绑定");
        // setIntent makes later getIntent calls return this intent rather than the one from the
        // first launch.
        setIntent(intent);
        api.handleIntent(intent, this);
    }


    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.d(resp.toString());
        // Denied and cancelled auth both clear WX_BIND and close the screen. Other error codes
        // reach default, which also closes the screen.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastUtil.showShortToastCenter(getResources().getString(R.string.msedu_wx_refuse_login));
                SPUtil.put("WX_BIND", false);
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtil.showShortToastCenter(getResources().getString(R.string.msedu_wx_cancel_login));
                SPUtil.put("WX_BIND", false);
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                switch (resp.getType()) {
                    // login authorization
                    case 1:
                        // The cast holds only because this branch handles the auth response type.
                        // The code it reads is what getWXToken exchanges for tokens.
                        String code = ((SendAuth.Resp) resp).code;
                        LogUtil.e("同意授权");
                        // The activity stays open while the request runs; its callbacks either
                        // finish it or hand off to sHandler.
                        getWXToken(code);
                        break;
                    // share
                    case 2:
                        finish();
                        // The toast is built from the application context, so it still shows after
                        // finish has been called on this activity.
                        ToastUtil.showShortToast(App.getAppContext().getResources().getString(R.string.msedu_share_success));
                        break;
                }
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage runs on that thread, whatever thread delivers the Retrofit callback. The
     * message content is ignored; any message sent here starts the bind screen.
     */
    @SuppressLint("HandlerLeak")
    private Handler sHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtil.e("开始绑定");
            Intent intent = new Intent();
            intent.setClass(WXEntryActivity.this, BindAccountActivity.class);
            startActivity(intent);
            // Passing 0 for both animations switches to the bind screen with no transition.
            overridePendingTransition(0, 0);
            ActivityManager.getInstance().popActivity(WXEntryActivity.this);
        }
    };

    /**
     * Exchanges the auth code for tokens. A null body or a failed call closes the activity
     * with no bind screen.
     */
    private void getWXToken(String code) {
        DataApi dataApi = RetrofitService.getWxInstance();
        // The map holds the app id, secret, auth code and grant_type authorization_code, the
        // fields of an OAuth 2.0 authorization-code exchange, and is passed whole to getWXToken.
        Map<String, String> map = new HashMap<>();
        map.put("appid", "YOUR_WX_APP_ID");
        map.put("secret", "YOUR_WX_APP_SECRET");
        map.put("code", code);
        map.put("grant_type", "authorization_code");
        Call<WXTokenBean> call = dataApi.getWXToken(map);
        // enqueue returns at once, and the result arrives later in one of the two callbacks below.
        call.enqueue(new Callback<WXTokenBean>() {
            @Override
            public void onResponse(@NonNull Call<WXTokenBean> call, @NonNull Response<WXTokenBean> response) {
                WXTokenBean bean = response.body();
                if (bean == null) {
                    finish();
                    return;
                }
                String openId = bean.getOpenid();
                String accessToken = bean.getAccess_token();
                String refreshToken = bean.getRefresh_token();

                // The tokens are written before the message is sent, so they are already in SPUtil
                // when the bind screen is started.
                SPUtil.put("WX_OPEN_ID", openId);
                SPUtil.put("WX_TOKEN", accessToken);
                SPUtil.put("WX_REFRESH_TOKEN", refreshToken);
                LogUtil.e("获取token");
                // Message.obtain takes a pooled message already targeted at sHandler. No what or
                // arg fields are set because handleMessage does not read them.
                Message.obtain(sHandler).sendToTarget();
            }

            @Override
            public void onFailure(@NonNull Call<WXTokenBean> call, @NonNull Throwable t) {
                LogUtil.e("t=" + t);
                finish();
            }
        });
    }

    private void getWXUserInfo(String accessToken, String openId) {
        DataApi dataApi = RetrofitService.getWxInstance();
        Map<String, String> map = new HashMap<>();
        map.put("access_token", accessToken);
        map.put("openid", openId);
        Call<WXUserInfoBean> call = dataApi.getWXUserInfo(map);
        call.enqueue(new Callback<WXUserInfoBean>() {
            @Override
            public void onResponse(@NonNull Call<WXUserInfoBean> call, @NonNull Response<WXUserInfoBean> response) {
                WXUserInfoBean bean = response.body();
                if (bean == null) {
                    return;
                }
                LogUtil.json(bean.toString());
                LogUtil.e("得到用户信息");
            }

            @Override
            public void onFailure(@NonNull Call<WXUserInfoBean> call, @NonNull Throwable t) {
            }
        });
    }
}
