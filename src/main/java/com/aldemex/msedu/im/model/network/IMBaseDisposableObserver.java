/*
 * Base RxJava observer for IM requests: a subclass implements three callbacks, and this class
 * routes every event to one of them. onStart checks connectivity before any value arrives and
 * disposes the subscription when offline. onError decides whether a throwable counts as a network
 * error, and onComplete does nothing.
 */
package com.aldemex.msedu.im.model.network;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.aldemex.msedu.im.model.IMResult;
import com.aldemex.msedu.utils.LogUtil;
import com.aldemex.msedu.utils.NetWorkUtil;

import io.reactivex.observers.DisposableObserver;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

/**
 * Sorts each IM response by code: 0 goes to onSuccess, any other code to onBusinessError. Each
 * subclass callback is wrapped in try/catch, so its exceptions are only printed.
 */
public abstract class IMBaseDisposableObserver<T extends IMResult> extends DisposableObserver<T> {
    protected Context mContext;

    public IMBaseDisposableObserver(Context context) {
        this.mContext = context;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When offline, reports an IOException as a network error first and then disposes, so the
        // failure is reported before the request is dropped.
        if (!NetWorkUtil.isNetworkAvailable(mContext)) {
            try {
                onFailure(new IOException("No network available."), true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The check avoids a second dispose when onFailure has already disposed this observer.
            if (!isDisposed()) {
                dispose();
            }
        }
    }

    @Override
    public void onNext(T value) {
        try {
            if (value.getCode() == 0) {
                onSuccess(value);
            } else {
                LogUtil.e("onBusinessError: code=" + value.getCode() + ", msg=" + value.getMsg());
                onBusinessError(value.getCode(), value.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.e("onError:" + e);
        try {
            // Only IOException, TimeoutException and NetworkErrorException count as network
            // errors; any other throwable, such as a RuntimeException, reaches onFailure with
            // isNetWorkError false.
            if (e instanceof IOException || e instanceof TimeoutException || e instanceof NetworkErrorException) {
                onFailure(e, true);
            } else {
                onFailure(e, false);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onSuccess(T data) throws Exception;

    protected abstract void onFailure(Throwable e, boolean isNetWorkError) throws Exception;

    protected abstract void onBusinessError(int code, String msg) throws Exception;
}
