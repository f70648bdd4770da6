/*
 * Retrofit callback for CommonBean responses. It turns any HTTP code other than 200 or 201 into a
 * failure, and it checks the body's business status code. Status codes 403 and 406 clear the
 * stored login data and broadcast a log-out action. Several other codes are only logged. A failure
 * shows a toast only when a context was given, the call was not cancelled and the error is an
 * HttpException.
 */
package com.aldemex.msedu.model.http;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.aldemex.msedu.App;
import com.aldemex.msedu.R;
import com.aldemex.msedu.model.bean.CommonBean;
import com.aldemex.msedu.utils.LogUtil;
import com.aldemex.msedu.utils.SPUtil;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class SimpleCallback<T> implements Callback<CommonBean<T>> {

    /**
     * This stays null when the no-argument constructor is used. In that case no broadcast or toast
     * is ever sent.
     */
    private Context sContext;

    public SimpleCallback() {
    }

    public SimpleCallback(Context context) {
        sContext = context;
    }

    @Override
    public void onResponse(@NonNull Call<CommonBean<T>> call, @NonNull Response<CommonBean<T>> response) {
        // A non-2xx status is sent to onFailure as an HttpException, so it shows the same toast as
        // any other HTTP error.
        if(response.code() != 201 && response.code() != 200){
            onFailure(call,new HttpException(response));
            return;
        }
        CommonBean<T> commonBean = response.body();
        // An empty body is ignored silently; neither a failure nor a status check happens.
        if (commonBean == null) {
            return;
        }
        // Only the status code is checked here. The body's data is not passed anywhere.
        unitOperate(commonBean.getStatusCode());
    }

    /**
     * 处理业务层异常
     */
    private void unitOperate(int code) {
        /* 校验用户状态 */
        boolean isIllegal = false;
        switch (code) {
            case 200:
            case 201:
                break;
            case 400:
            case 401:
            case 404:
            case 405:
            case 407:
                isIllegal = true;
                break;
            case 406:
            case 403:
                // Resetting the secret key to the literal makes BaseInterceptor sign later
                // requests with that literal instead of the old key.
                SPUtil.put("USER_ID", null);
                SPUtil.put("COMPANY_ID", null);
                SPUtil.put("SECRET_KEY", "test");
                if (sContext != null) {
                    Intent actionIntent = new Intent();
                    actionIntent.setAction("com.aldemex.msedu.ACTION_LOG_OUT");
                    // The broadcast is sent with a permission, so only receivers that hold this
                    // permission get it.
                    sContext.sendBroadcast(actionIntent, "com.aldemex.msedu.permission.PRIVATE_BROADCAST");
                    LogUtil.i("Simple call back 发送退出登录消息");
                }
                break;
            case 300:
            case 500:
            case 503:
                isIllegal = true;
                break;
            case 1001:
            case 1002:
            case 1003:
                break;
            default:
                LogUtil.e("unknown error");
                break;
        }

        // For example, code 404 sets the flag, so "status code is 404" is logged. The 403 and 406
        // branches do not set it.
        if(isIllegal){
            LogUtil.e("status code is " + code);
        }
    }

    @Override
    public void onFailure(@NonNull Call<CommonBean<T>> call, @NonNull Throwable t) {
        LogUtil.e("onError:" + t);
        // A cancelled call is logged but gets no toast.
        if(call.isCanceled()){
            return;
        }
        if(sContext == null){
            return;
        }
        // Only HttpException shows a toast. The message string is loaded through the application
        // context, while the toast itself uses the stored context.
        if(t instanceof HttpException){
            Toast.makeText(sContext, App.getAppContext().getString(R.string.msedu_server_internal_error),Toast.LENGTH_SHORT).show();
        }else if(t instanceof IOException){
        }
    }
}
