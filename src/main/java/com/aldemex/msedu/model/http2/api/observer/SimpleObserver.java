/*
 * Turns an RxJava stream of BaseResponse wrappers into simpler callbacks. Each response is routed
 * by its business code: one code passes the unwrapped data to onSuccess, one sends a logout
 * broadcast, and all others go to onCodeError. Stream errors reach onFailure with a flag saying
 * whether they are network errors. With a context and needProgress set, a cancelable
 * ProgressDialog is shown when the subscription starts and dismissed on completion or error.
 * onError and onComplete both dispose the observer afterwards.
 */
package com.aldemex.msedu.model.http2.api.observer;

import android.accounts.NetworkErrorException;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.aldemex.msedu.App;
import com.aldemex.msedu.R;
import com.aldemex.msedu.model.http2.api.BaseResponse;
import com.aldemex.msedu.utils.LogUtil;

import io.reactivex.observers.DisposableObserver;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public abstract class SimpleObserver<T> extends DisposableObserver<BaseResponse<T>> {

    /**
     * The no-arg constructor leaves this false and mContext null, so no dialog is ever built in
     * that case.
     */
    private boolean needProgress = false;
    private Context mContext;
    /**
     * Created on the first showLoading and then reused, so a second start shows the same dialog
     * instead of stacking a new one.
     */
    private ProgressDialog mProgressDialog;

    public SimpleObserver() {
        super();
    }

    public SimpleObserver(Context context, boolean needProgress) {
        mContext = context;
        this.needProgress = needProgress;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (needProgress) {
            showLoading();
        }
    }

    @Override
    public void onNext(@io.reactivex.annotations.NonNull BaseResponse<T> response) {
        // Only code 201 unwraps the data. An exception thrown by onSuccess is printed and passed
        // to onError, which classifies it like any stream error and hides the dialog.
        if (response.getCode() == 201) {
            try {
                onSuccess(response.getData());
            } catch (Exception e) {
                e.printStackTrace();
                onError(e);
            }
        } else if (response.getCode() == -1001) {

            // Code -1001 sends a logout broadcast that only receivers holding the private
            // permission get. No subclass callback runs, and nothing is sent if the app context is
            // null.
            Context appContext = App.getAppContext();
            if (appContext != null) {
                Intent intent = new Intent();
                intent.setAction("com.aldemex.msedu.ACTION_LOG_OUT");
                appContext.sendBroadcast(intent, "com.aldemex.msedu.permission.PRIVATE_BROADCAST");
                LogUtil.i("simple observer 发送退出登录消息");
            }

        } else {
            try {
                // Exceptions thrown by onCodeError are only printed, so they never reach onError
                // or onFailure.
                onCodeError(response.getCode(), response.getMsg());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
        try {
            // Connection, timeout, NetworkErrorException and unknown-host errors count as network
            // errors. For example, an UnknownHostException from a failed DNS lookup arrives as
            // onFailure(e, true).
            if (e instanceof ConnectException || e instanceof TimeoutException || e instanceof NetworkErrorException || e instanceof UnknownHostException) {
                onFailure(e, true);
            } else {
                onFailure(e, false);
            }
        } catch (Exception throwable) {
            throwable.printStackTrace();
        }
        if (needProgress) {
            hideLoading();
        }
        if (this != null && !this.isDisposed()) {
            this.dispose();
        }
    }

    @Override
    public void onComplete() {
        if (needProgress) {
            hideLoading();
        }
        if (this != null && !this.isDisposed()) {
            this.dispose();
        }
    }


    protected abstract void onSuccess(T t) throws Exception;

    protected abstract void onFailure(Throwable e, boolean isNetWorkError) throws Exception;

    /*
    * 业务 code 既不是成功也不是登录失效时回调
    * */
    protected void onCodeError(int code, String msg) throws Exception {

    }

    /**
     * Needs mContext, which only the two-argument constructor sets.
     */
    private void showLoading() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage(mContext.getString(R.string.msedu_loading_text));
            mProgressDialog.setCancelable(true);
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    // The listener itself declares neither isDisposed nor dispose, so these calls
                    // act on the enclosing observer. Cancelling the dialog therefore stops further
                    // callbacks.
                    if (this != null && !isDisposed()) {
                        dispose();
                    }
                }
            });
        }
        mProgressDialog.show();
    }

    private void hideLoading() {
        // The guard makes a hide before any show, or a second hide, do nothing.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
