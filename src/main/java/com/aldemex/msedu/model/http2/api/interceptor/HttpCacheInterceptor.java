/*
 * Defines an OkHttp Interceptor for the http2 api layer, with one intercept method over the
 * request chain.
 */
package com.aldemex.msedu.model.http2.api.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 网络缓存拦截器
 */

public class HttpCacheInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return null;
    }
}
