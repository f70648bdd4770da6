/*
 * Shows error toasts for failed IM requests, so subclasses only need to handle the success result.
 * onFailure picks one of two fixed messages depending on whether the failure was a network error.
 * onBusinessError shows the info text that came with the error. Both keep toasts on the main
 * thread: they show them directly when already on it, and otherwise post through runOnUiThread,
 * which is only possible when the context is an Activity.
 */
package com.aldemex.msedu.im.model.network;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.aldemex.msedu.R;
import com.aldemex.msedu.im.model.IMResult;

public abstract class IMDefaultDisposableObserver<T extends IMResult> extends IMBaseDisposableObserver<T> {
    public IMDefaultDisposableObserver(Context context) {
        super(context);
    }

    @Override
    protected void onFailure(Throwable e, final boolean isNetWorkError) throws Exception {
        // Comparing the main looper with the current thread's looper tells whether this callback
        // is already running on the UI thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (isNetWorkError) {
                Toast.makeText(mContext, mContext.getString(R.string.msedu_cannot_connected_server),
                        Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mContext, mContext.getString(R.string.msedu_server_internal_error),
                        Toast.LENGTH_LONG).show();
            }
        } else {
            // Off the main thread with a context that is not an Activity, there is nothing to post
            // to, so no toast appears.
            if (mContext instanceof Activity) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isNetWorkError) {
                            Toast.makeText(mContext, mContext.getString(R.string.msedu_cannot_connected_server),
                                    Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(mContext, mContext.getString(R.string.msedu_server_internal_error),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onBusinessError(int apiCode, final String info) throws Exception {
        // info is the message passed with the business error and is shown unchanged, with the same
        // main-thread handling as onFailure.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Toast.makeText(mContext, info, Toast.LENGTH_LONG).show();
        } else {
            if (mContext instanceof Activity) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, info, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }
}
