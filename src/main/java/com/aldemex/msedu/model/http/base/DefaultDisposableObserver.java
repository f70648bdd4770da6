/*
 * Provides onFailure and onBusinessError that show a long toast, leaving onSuccess to subclasses.
 * On the main thread the toast is shown directly; from other threads it is posted through the
 * Activity's runOnUiThread. Network errors and other failures each show their own string resource,
 * and business errors show the server's info text.
 */
package com.aldemex.msedu.model.http.base;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.aldemex.msedu.R;

/**
 * A default disposable observer that performs default operations:
 * 1.Toast the error message to users.
 */

public abstract class DefaultDisposableObserver<T> extends BaseDisposableObserver<T> {

    public DefaultDisposableObserver(Context context) {
        super(context);
    }

    /**
     * 根据错误类型提示用户
     *
     * @param throwable 异常
     */
    @Override
    protected void onFailure(Throwable throwable, final boolean isNetWorkError) throws Exception {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (isNetWorkError) {
                Toast.makeText(mContext, mContext.getString(R.string.msedu_cannot_connected_server), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mContext, mContext.getString(R.string.msedu_server_internal_error), Toast.LENGTH_LONG).show();
            }
        } else {
            // A background thread cannot show a Toast here, and only an Activity offers
            // runOnUiThread. With any other context, such as the application context, no message
            // is shown.
            if (mContext instanceof Activity) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // isNetWorkError is declared final so the anonymous Runnable can capture
                        // it.
                        if (isNetWorkError) {
                            Toast.makeText(mContext, mContext.getString(R.string.msedu_cannot_connected_server), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(mContext, mContext.getString(R.string.msedu_server_internal_error), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onBusinessError(int code, final String info) throws Exception {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Toast.makeText(mContext, info, Toast.LENGTH_LONG).show();
        } else {
            if (mContext instanceof Activity) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // info is final for the same reason; the text shown is exactly what the
                        // server returned, even if it is empty.
                        Toast.makeText(mContext, info, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }
}
