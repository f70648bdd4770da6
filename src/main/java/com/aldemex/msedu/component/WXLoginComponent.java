/*
 * Starts WeChat login with one lazily created API object, bound to WX_APP_ID with signature
 * checking on. It registers the app before each request and sends an authorization request for the
 * snsapi_userinfo scope; the reply arrives in WXEntryActivity, not here.
 */
package com.aldemex.msedu.component;

import com.aldemex.msedu.App;
import com.aldemex.msedu.R;
import com.aldemex.msedu.utils.LogUtil;
import com.aldemex.msedu.utils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录：向微信申请授权，结果由微信回调 WXEntryActivity
 */
public class WXLoginComponent {
    // 与 WXEntryActivity、LoginActivity 中的 appid 相同
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static WXLoginComponent sInstance;
    private final IWXAPI mWxApi;

    private WXLoginComponent() {
        mWxApi = WXAPIFactory.createWXAPI(App.getAppContext(), WX_APP_ID, true);
    }

    public static synchronized WXLoginComponent getInstance() {
        if (sInstance == null) {
            sInstance = new WXLoginComponent();
        }
        return sInstance;
    }

    /**
     * 请求微信授权登录（获取 code，再由 WXEntryActivity 换取 access_token）
     */
    public void requestBindWX() {
        // With WeChat missing, only a toast is shown and nothing is sent.
        if (!mWxApi.isWXAppInstalled()) {
            ToastUtil.showShortToast(App.getAppContext().getString(R.string.msedu_wechat_install_tip));
            return;
        }
        mWxApi.registerApp(WX_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // state is a prefix plus the current milliseconds, so each request gets a new value, which
        // WeChat echoes back with the reply.
        req.state = "msedu_wx_login_" + System.currentTimeMillis();
        boolean sent = mWxApi.sendReq(req);
        LogUtil.d("wx login sendReq=" + sent);
    }
}
