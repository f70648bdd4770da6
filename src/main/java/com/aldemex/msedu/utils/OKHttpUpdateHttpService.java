/*
 * Implements XUpdate's HTTP proxy on one shared OkHttpClient with 20-second connect and read
 * timeouts. asyncGet appends each parameter to the URL, and asyncPost sends them as a form body.
 * Both hand the request to enqueue. enqueue sends the body text to onSuccess, and transport
 * failures, non-2xx codes and body read errors to onError.
 */
package com.aldemex.msedu.utils;

import android.support.annotation.NonNull;

import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * XUpdate 的网络请求实现（OkHttp）：GET 时参数放在 query 中，POST 时作为表单提交；
 * 回调在 OkHttp 的线程上。
 */
public class OKHttpUpdateHttpService implements IUpdateHttpService {
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    @Override
    public void asyncGet(String url, Map<String, Object> params, Callback callBack) {
        // parse returns null for a malformed URL, so the error goes to the callback instead of
        // escaping as an exception.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            callBack.onError(new IllegalArgumentException("Bad update url: " + url));
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // String.valueOf turns a null value into the text "null" rather than dropping the
                // parameter.
                builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        enqueue(new Request.Builder().url(builder.build()).get().build(), callBack);
    }

    @Override
    public void asyncPost(String url, Map<String, Object> params, Callback callBack) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                body.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for an invalid URL string.
            // Catching it reports the error through the callback, as asyncGet does.
            request = new Request.Builder().url(url).post(body.build()).build();
        } catch (IllegalArgumentException e) {
            callBack.onError(e);
            return;
        }
        enqueue(request, callBack);
    }

    private void enqueue(Request request, final Callback callBack) {
        sClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try {
                    if (!response.isSuccessful()) {
                        callBack.onError(new IOException("HTTP " + response.code()));
                        return;
                    }
                    callBack.onSuccess(response.body().string());
                } catch (IOException e) {
                    callBack.onError(e);
                } finally {
                    // Closing in finally releases the connection on every path, including the
                    // early non-success return.
                    response.close();
                }
            }
        });
    }
}
