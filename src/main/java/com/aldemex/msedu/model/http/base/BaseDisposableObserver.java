/*
 * Provides an RxJava observer for CommonBean responses that routes each outcome to one of three
 * subclass callbacks. A body status of 200 goes to onSuccess, transport errors go to onFailure,
 * and any other status except 403 or 406 goes to onBusinessError. onStart checks connectivity when
 * subscribed and disposes itself when offline. A 403 or 406 instead clears the stored user and
 * company ids and the secret key, then broadcasts a logout action. Exceptions thrown by subclass
 * callbacks are printed and never passed back into the stream.
 */
package com.aldemex.msedu.model.http.base;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;

import com.aldemex.msedu.App;
import com.aldemex.msedu.model.bean.CommonBean;
import com.aldemex.msedu.utils.LogUtil;
import com.aldemex.msedu.utils.NetWorkUtil;
import com.aldemex.msedu.utils.SPUtil;

import io.reactivex.observers.DisposableObserver;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public abstract class BaseDisposableObserver<T> extends DisposableObserver<CommonBean<T>> {
    private static final String TAG = BaseDisposableObserver.class.getSimpleName();
    /**
     * Used for the connectivity check here and by subclasses to show messages; it is held for the
     * observer's lifetime.
     */
    protected Context mContext;

    public BaseDisposableObserver(Context context) {
        this.mContext = context;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // DisposableObserver.onSubscribe calls onStart after storing the upstream. Disposing here
        // cancels that subscription, so the request is dropped after onFailure reports the missing
        // network.
        if (!NetWorkUtil.isNetworkAvailable(mContext)) {
            try {
                onFailure(new IOException("No network available."), true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!isDisposed()) {
                dispose();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        /*
          记录日志，对常见错误进行分类
         */
        LogUtil.e("onError:" + e);
        try {
            // A java.net.SocketTimeoutException extends IOException and is flagged as a network
            // error. Any other throwable, such as a RuntimeException raised while converting the
            // body, is passed with false.
            if (e instanceof IOException || e instanceof TimeoutException || e instanceof NetworkErrorException) {
                onFailure(e, true);
            } else {
                onFailure(e, false);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Nothing is done after the last item; all handling happens in onNext and onError.
     */
    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(CommonBean<T> value) {
        // A null body is reported as a non-network failure and nothing else runs.
        if (value == null) {
            try {
                LogUtil.e("Fatal Error, Response content is null.");
                this.onFailure(new Exception("Response content is null."), false);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return;
        }

        // Parse response from server.
        final int HTTP_OK = 200;
        // token过期，退出登录
        final int HTTP_FORBIDDEN = 403;
        final int HTTP_NOT_ACCEPTABLE = 406;
        // These compare the status code inside the CommonBean body, not the HTTP status of the
        // response.
        int code = value.getStatusCode();
        if (HTTP_OK == code) {
            try {
                onSuccess(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (HTTP_FORBIDDEN == code || HTTP_NOT_ACCEPTABLE == code) {
            //退出登录,发送广播
            LogUtil.e("Oops, token expired, send a logout broadcast.");
            // No subclass callback runs in this branch, so a subscriber gets no onSuccess,
            // onFailure or onBusinessError for a 403 or 406.
            SPUtil.put("USER_ID", null);
            SPUtil.put("COMPANY_ID", null);
            SPUtil.put("SECRET_KEY", "test");
            // If the app context is null, the stored values are still cleared but no broadcast is
            // sent.
            Context appContext = App.getAppContext();
            if (appContext != null) {
                Intent intent = new Intent();
                intent.setAction("com.aldemex.msedu.ACTION_LOG_OUT");
                // Only receivers holding the named permission get this broadcast.
                appContext.sendBroadcast(intent, "com.aldemex.msedu.permission.PRIVATE_BROADCAST");
                LogUtil.i("Simple call back 发送退出登录消息");
            }
        } else {
            // For example, a body with status 500 and info text calls onBusinessError(500, info).
            try {
                LogUtil.e("onBusinessError: code=" + code + ", info=" + value.getInfo());
                onBusinessError(code, value.getInfo());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 成功后的回调方法
     *
     * @param value 数据
     */
    protected void onSuccess(CommonBean<T> value) throws Exception {
        // By default the bean is unwrapped to its data; subclasses override this overload to see
        // the whole bean.
        onSuccess(value.getData());
    }

    /**
     * 成功后的回调方法
     *
     * @param data 数据
     */
    protected abstract void onSuccess(T data) throws Exception;

    /**
     * 失败后的回调方法
     *
     * @param throwable 异常
     */
    protected abstract void onFailure(Throwable throwable, boolean isNetWorkError) throws Exception;

    /**
     * 表示服务端逻辑错误，比如：错误码，信息
     *
     * @param code 服务器内部错误码
     * @param info 信息
     * @throws Exception
     */
    protected abstract void onBusinessError(int code, String info) throws Exception;
}
