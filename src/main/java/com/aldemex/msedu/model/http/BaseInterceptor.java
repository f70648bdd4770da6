/*
 * Adds signing headers to every request that passes through the client it is installed on. It
 * sends a millisecond timestamp, an MD5 token built from that timestamp and a stored key, and the
 * stored user id, and it also sets a form content type and keep-alive.
 */
package com.aldemex.msedu.model.http;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.aldemex.msedu.utils.MD5Util;
import com.aldemex.msedu.utils.SPUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class BaseInterceptor implements Interceptor{

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {

        Request oldRequest = chain.request();

        // The same timestamp string goes into both the header and the hash, so it must be read
        // only once per request.
        String timestamp = System.currentTimeMillis() + "";
        /** 动态令牌的算法为:  MD5(timestamp + "#-#" + SECRECT_KEY);*/
        String secretKey = SPUtil.getString("SECRET_KEY");
        // If no key has been stored yet, a fixed literal is hashed instead. For example, timestamp
        // 1000 and an empty key hash the string "1000#-#test".
        String signToken = MD5Util.md5(timestamp + "#-#" + (TextUtils.isEmpty(secretKey) ?
                "test" : secretKey));

        String userIdValue = SPUtil.getString("USER_ID");
        // An empty value is sent when no user id is stored, so the user_id header is always
        // present.
        String userId = TextUtils.isEmpty(userIdValue) ? "" : userIdValue;

        // 添加新的头信息部分
        Request.Builder builder = oldRequest.newBuilder()
                .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                .addHeader("Connection", "keep-alive")
                .addHeader("timestamp", timestamp)
                .addHeader("signtoken", signToken)
                .addHeader("user_id", userId)
                .method(oldRequest.method(),oldRequest.body());

        // The original method and body were carried over above, so only the headers differ from
        // the incoming request.
        Request newRequest = builder.build();
        return chain.proceed(newRequest);

    }
}
