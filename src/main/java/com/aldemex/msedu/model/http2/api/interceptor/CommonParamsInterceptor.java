/*
 * Passes each request on to OkHttp's chain untouched; calling proceed is what lets the later
 * interceptors and the network run.
 */
package com.aldemex.msedu.model.http2.api.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 公共参数拦截器。公共请求头由 RetrofitUtil 的头部拦截器添加，这里原样放行请求。
 */
public class CommonParamsInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
