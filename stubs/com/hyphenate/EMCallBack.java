/* Stand-in for the Hyphenate IM SDK (not served): the callback of an asynchronous SDK call. */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
