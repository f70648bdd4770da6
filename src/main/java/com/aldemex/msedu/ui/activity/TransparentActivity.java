/*
 * Routing screen with no visible UI that decides between the login screen and the main screen. It
 * first needs Wi-Fi or 4G, then checks the stored user id and secret key through the server's
 * checkToken call. Only a fully successful check opens MainActivity; the other outcomes, apart
 * from a null body, open LoginActivity. toLogin and toMain both start the next screen without
 * animation and pass this activity to ActivityManager.popActivity.
 */
package com.aldemex.msedu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.aldemex.msedu.R;
import com.aldemex.msedu.component.base.ActivityManager;
import com.aldemex.msedu.model.bean.CommonBean;
import com.aldemex.msedu.model.http.RetrofitService;
import com.aldemex.msedu.model.http.SimpleCallback;
import com.aldemex.msedu.model.http.api.DataApi;
import com.aldemex.msedu.utils.LogUtil;
import com.aldemex.msedu.utils.MD5Util;
import com.aldemex.msedu.utils.NetWorkUtil;
import com.aldemex.msedu.utils.SPUtil;
import com.aldemex.msedu.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

public class TransparentActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent);
        // Only when both checks fail does it go to login; either network type on its own lets the
        // token check run.
        if (!NetWorkUtil.isWifiAvailable()){
            if (!NetWorkUtil.is4GAvailable()){
                ToastUtil.showShortToastCenter(getResources().getString(R.string.msedu_network_failure));
                toLogin();
                return;
            }
        }
        checkToken();
    }


    private void checkToken(){
        DataApi dataApi = RetrofitService.getInstance().getApi();
        String userid = SPUtil.getString("USER_ID");
        // The sign is the MD5 of the millisecond timestamp, the literal "#-#" and the secret key;
        // for example, timestamp 12345 gives MD5("12345#-#" + key).
        String timeStamp = System.currentTimeMillis() + "";
        String secretKey = SPUtil.getString("SECRET_KEY");
        if (TextUtils.isEmpty(secretKey)) {
            // An empty key is replaced with "test", and the check below sends both an empty key
            // and a "test" key to login, so no request is made without a stored key.
            secretKey = "test";
        }
        String sign = MD5Util.md5(timeStamp + "#-#" + secretKey);
        // With no stored user id the request is skipped and the user goes to login.
        if (TextUtils.isEmpty(userid)) {
            toLogin();
            return;
        }
        if (TextUtils.isEmpty(secretKey) || "test".equals(secretKey)) {
            toLogin();
            return;
        }
        Call<CommonBean<Object>> call = dataApi.checkToken(userid, timeStamp, sign);
        call.enqueue(new SimpleCallback<Object>() {
            @Override
            public void onResponse(@NonNull Call<CommonBean<Object>> call, @NonNull
                Response<CommonBean<Object>> response) {
                //返回状态码403，证明在别的设备上登录过了
                if (response.code() == 200) {
                    CommonBean<Object> cb = response.body();
                    // A null body returns without navigating, which leaves this screen open.
                    if (cb == null) return;
                    int statusCode = cb.getStatusCode();
                    // Only a body status of 200 opens the main screen; 403, 406 and every other
                    // value go to login, and they differ only in the log line.
                    if (statusCode == 200) {//token校验成功
                        LogUtil.d("token校验成功，这时可以直接进入主界面");
                        toMain();
                    } else if (statusCode == 403) {//token过期
                        LogUtil.e("token过期，这时可能是过期了，被别人登录了");
                        toLogin();
                    } else if (statusCode == 406) {
                        LogUtil.e("secretkey不匹配");
                        toLogin();
                    } else {//其他异常
                        LogUtil.e("其他error");
                        toLogin();
                    }
                    return;
                }
                // Any HTTP status other than 200 is handled like a failed check.
                toLogin();
            }

            @Override
            public void onFailure(@NonNull Call<CommonBean<Object>> call, @NonNull Throwable t) {
                toLogin();
            }
        });
    }

    private void toLogin() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        ActivityManager.getInstance().popActivity(this);
    }

    private void toMain() {
        Intent intent1 = new Intent();
        intent1.setClass(this, MainActivity.class);
        startActivity(intent1);
        overridePendingTransition(0, 0);
        ActivityManager.getInstance().popActivity(this);
    }
}
