/*
 * Holds one lazily created WeChat API object for payments. registerApp stores the appId in SP and
 * registers it with WeChat. doPay builds a PayReq, signs it on the device and hands it to WeChat.
 * doPay registers nothing itself; registration happens only in registerApp.
 */
package com.aldemex.msedu.component;

import android.content.Intent;

import com.aldemex.msedu.App;
import com.aldemex.msedu.R;
import com.aldemex.msedu.constants.Constants;
import com.aldemex.msedu.utils.LogUtil;
import com.aldemex.msedu.utils.MD5Util;
import com.aldemex.msedu.utils.SPUtil;
import com.aldemex.msedu.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：向微信注册支付用的 appid，并把下单得到的预支付单交给微信。支付结果只由微信回调
 * WXPayEntryActivity 给出，这里不报告任何结果。
 */
public class PayComponent {
    private static PayComponent sInstance;
    private final IWXAPI mWxApi;

    private PayComponent() {
        // appid 由页面下单时给出，见 registerApp
        mWxApi = WXAPIFactory.createWXAPI(App.getAppContext(), null);
    }

    /**
     * synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized PayComponent getInstance() {
        if (sInstance == null) {
            sInstance = new PayComponent();
        }
        return sInstance;
    }

    public IWXAPI getWxApi() {
        return mWxApi;
    }

    /**
     * 向微信注册应用，并保存 appid，供 WXPayEntryActivity 处理支付结果时使用
     */
    public void registerApp(String appId) {
        // Saved before registering, so the stored appid is present even when registerApp returns
        // false.
        SPUtil.put(Constants.SPConstants.WECHAT_PAY_APP_ID, appId);
        boolean registered = mWxApi.registerApp(appId);
        LogUtil.d("wx pay registerApp=" + registered);
    }

    /**
     * 调起微信支付；sign 按微信 APP 支付的规则用商户 key 计算（参数按字典序拼接，再接 &key=，MD5 大写）
     */
    public void doPay(Intent intent, String appId, String partnerId, String prepayId, String packageValue,
                      String nonceStr, String timeStamp, String key) {
        // Without WeChat installed, only a toast is shown and no request is sent.
        if (!mWxApi.isWXAppInstalled()) {
            ToastUtil.showShortToast(App.getAppContext().getString(R.string.msedu_wechat_install_tip));
            return;
        }
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        // The keys are joined in ASCII order (appid, noncestr, package, partnerid, prepayid,
        // timestamp), then the key is appended, and the upper-cased MD5 of that text becomes sign.
        // Changing the order or the casing changes the signature.
        String signText = "appid=" + appId + "&noncestr=" + nonceStr + "&package=" + packageValue
                + "&partnerid=" + partnerId + "&prepayid=" + prepayId + "&timestamp=" + timeStamp + "&key=" + key;
        req.sign = MD5Util.md5(signText).toUpperCase();
        boolean sent = mWxApi.sendReq(req);
        LogUtil.d("wx pay sendReq=" + sent);
    }
}
