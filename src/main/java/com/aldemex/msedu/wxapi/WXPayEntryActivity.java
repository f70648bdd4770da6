/*
 * Receives WeChat Pay results. onCreate reads the pay app id stored under WECHAT_PAY_APP_ID,
 * registers it on the IWXAPI from PayComponent and passes the launch intent to it. onResp
 * rebroadcasts the result's error code under an app-specific action to receivers holding the
 * private permission, then finishes.
 */
package com.aldemex.msedu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.aldemex.msedu.component.PayComponent;
import com.aldemex.msedu.utils.LogUtil;
import com.aldemex.msedu.utils.SPUtil;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appId = SPUtil.getString("WECHAT_PAY_APP_ID");
        LogUtil.i("app_id=" + appId);
        // TextUtils.isEmpty treats both null and "" as missing, and either one closes the activity
        // before api is assigned.
        if (TextUtils.isEmpty(appId)) {
            finish();
            return;
        }
        this.api = PayComponent.getInstance().getWxApi();
        this.api.registerApp(appId);
        this.api.handleIntent(getIntent(), this);
        LogUtil.i("api=" + this.api);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // api stays unset when no pay app id was stored
        if (this.api == null) {
            return;
        }
        this.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtil.d("req=" + req);
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.d("resp=" + resp.toString());
        int type = resp.getType();
        int code = resp.errCode;
        LogUtil.d("type=" + type + ",code=" + code + ",msg=" + resp.errStr + ", open_id=" + resp.openId + ",transaction=" + resp.transaction);
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.aldemex.msedu.ACTION_WX_PAY_RESULT");
        // Only errCode travels in the broadcast, as the "result" int extra; the type, message,
        // open id and transaction are only logged.
        broadcastIntent.putExtra("result", code);
        // The permission argument limits delivery to receivers that hold that permission.
        sendBroadcast(broadcastIntent, "com.aldemex.msedu.permission.PRIVATE_BROADCAST");
        finish();
    }

}
