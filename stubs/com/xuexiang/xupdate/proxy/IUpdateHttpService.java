/*
 * Stand-in for XUpdate's IUpdateHttpService (not served here): the app's own HTTP client, through
 * which the update check asks the update URL. The callback may be called on any thread.
 */
package com.xuexiang.xupdate.proxy;

import java.util.Map;

public interface IUpdateHttpService {

    interface Callback {
        void onSuccess(String result);

        void onError(Throwable error);
    }

    void asyncGet(String url, Map<String, Object> params, Callback callBack);

    void asyncPost(String url, Map<String, Object> params, Callback callBack);
}
