/*
 * Holds one lazily created Retrofit/OkHttp client for IMApi and exposes a wrapper per endpoint.
 * The constructor sets 15-second connect and read timeouts and chains two interceptors that stamp
 * headers on every request. It also plugs in the Gson from buildGson for response decoding and an
 * RxJava2 call adapter. Each wrapper builds a request body where needed, calls IMApi, composes the
 * Observable with RxUtil.rxSchedulerHelper, subscribes the caller's observer, and returns that
 * observer as a Disposable the caller can dispose to drop the result. Instances come only from
 * getInstance, because the constructor is private.
 */
package com.aldemex.msedu.im.model;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.aldemex.msedu.im.model.network.IMBaseDisposableObserver;
import com.aldemex.msedu.model.http.RxUtil;
import com.aldemex.msedu.model.http.base.DoubleDefault0Adapter;
import com.aldemex.msedu.model.http.base.IntegerDefault0Adapter;
import com.aldemex.msedu.model.http.base.LongDefault0Adapter;
import com.aldemex.msedu.utils.AppUtil;
import com.aldemex.msedu.utils.SPUtil;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * RetrofitService
 *
 */

public class IMRetrofitService {
    /**
     * Read once when the class initializes, so setting the system property afterwards has no
     * effect. Retrofit rejects a base URL whose path does not end in "/".
     */
    public static final String BASE_URL = System.getProperty("msedu.backend", "https://api.example/");
    /**
     * Used for both connect and read timeouts. The write timeout is not set, so OkHttp's default
     * applies.
     */
    private static final long DEFAULT_CONNECT_TIMEOUT = 15;         //连接超时时间，单位s
    /**
     * Created on first use by buildGson and shared afterwards.
     */
    private static Gson gson;

    private IMApi mApi;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile IMRetrofitService sInstance;

    private static HttpLoggingInterceptor initLogInterceptor() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.e("IMApi=====", message);
            }
        });
        // BODY level logs request and response lines, headers and full bodies through the logger
        // above.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return loggingInterceptor;
    }

    /**
     * Numeric fields, boxed and primitive, are read through the Default0 adapters, and
     * Message.Payload through its own adapter. This Gson feeds the converter factory, so it
     * applies to responses and to model-object bodies. It does not apply to the JSON strings the
     * wrappers below build with a fresh Gson.
     */
    public static Gson buildGson() {
        if (gson == null) {
            gson = new GsonBuilder().registerTypeAdapter(Integer.class, new IntegerDefault0Adapter())
                    .registerTypeAdapter(int.class, new IntegerDefault0Adapter())
                    .registerTypeAdapter(Double.class, new DoubleDefault0Adapter())
                    .registerTypeAdapter(double.class, new DoubleDefault0Adapter())
                    .registerTypeAdapter(Long.class, new LongDefault0Adapter())
                    .registerTypeAdapter(long.class, new LongDefault0Adapter())
                    .registerTypeAdapter(Message.Payload.class, new Message.PayloadAdapter())
                    .create();
        }
        return gson;
    }

    private IMRetrofitService() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.SECONDS);
        // Application interceptors run in the order added. ParamsInterceptor's headers are
        // therefore already on the request when the second interceptor builds from it.
        // ParamsInterceptor is an inner class, so it can only be created here with this instance.
        builder.addInterceptor(new ParamsInterceptor());
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // header() replaces any existing value of that name. The stored key is read on
                // every request, so a new key takes effect on the next call without rebuilding the
                // client.
                Request request = chain.request().newBuilder()
                        .header("schinapp_token", getAuth())
                        .header("user_id", AppUtil.getUserId())
                        .build();
                return chain.proceed(request);
            }
        });
        Retrofit retrofit = new Retrofit.Builder()
                .client(builder.build())
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(buildGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // The only place mApi is assigned. Every wrapper below goes through this proxy.
        mApi = retrofit.create(IMApi.class);
    }

    /**
     * The first check avoids locking once the instance exists. The second check, inside the lock,
     * stops two threads that both saw null from each building a client.
     */
    public static IMRetrofitService getInstance() {
        if (sInstance == null) {
            synchronized (IMRetrofitService.class) {
                if (sInstance == null) {
                    sInstance = new IMRetrofitService();
                }
            }
        }
        return sInstance;
    }

    public IMApi getApi() {
        return mApi;
    }

    /**
     * Read from SPUtil under "SECRET_KEY" each time a request passes through the auth interceptor.
     */
    private String getAuth() {
        return SPUtil.getString("SECRET_KEY");
    }

    /**
     * Wraps the single bean in a one-element list and reuses the batch registration path.
     */
    public Disposable registerUsers(IMUserBean imUserBean, IMBaseDisposableObserver<IMUserResponse> disposable) {
        List<IMUserBean> list = new ArrayList<>();
        list.add(imUserBean);
        return registerUsers(list, disposable);
    }

    public Disposable registerUsers(List<IMUserBean> imUserBean, IMBaseDisposableObserver<IMUserResponse> disposable) {
        // The body is the IMUserRequest wrapper serialized by a plain Gson, sent with an explicit
        // UTF-8 JSON media type.
        IMUserRequest request = new IMUserRequest(imUserBean);
        String writeValueAsString = new Gson().toJson(request);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), writeValueAsString);
        return mApi.registerUsers(body)
                .compose(RxUtil.<IMUserResponse>rxSchedulerHelper())
                .subscribeWith(disposable);
    }

    /**
     * Same body construction as registration, but built from username strings and sent as a PUT to
     * the lookup endpoint.
     */
    public Disposable getUsersByIMUsername(List<String> imUserBean, IMBaseDisposableObserver<IMUserResponse> disposable) {
        IMUserRequest request = new IMUserRequest(imUserBean);
        String writeValueAsString = new Gson().toJson(request);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), writeValueAsString);
        return mApi.getUsersByIMUsername(body)
                .compose(RxUtil.<IMUserResponse>rxSchedulerHelper())
                .subscribeWith(disposable);
    }

    /**
     * Identical to the username lookup except for the endpoint, so the strings here are UUIDs.
     */
    public Disposable getUsersByIMUUID(List<String> imUserBean, IMBaseDisposableObserver<IMUserResponse> disposable) {
        IMUserRequest request = new IMUserRequest(imUserBean);
        String writeValueAsString = new Gson().toJson(request);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), writeValueAsString);
        return mApi.getUsersByIMUUID(body)
                .compose(RxUtil.<IMUserResponse>rxSchedulerHelper())
                .subscribeWith(disposable);
    }

    @Deprecated
    public Disposable getGroupUsers(String groupId, IMBaseDisposableObserver<IMUserResponse> disposable) {
        return mApi.getGroupUsers(groupId)
                .compose(RxUtil.<IMUserResponse>rxSchedulerHelper())
                .subscribeWith(disposable);
    }

    /**
     * Arguments pass straight through to the path and query. Any paging bounds are left to the
     * server.
     */
    public Disposable getGroupMessages(String groupId, String startTime, String endTime,
                                       int pageNum, int pageSize,
                                       IMBaseDisposableObserver<MessageResponse> disposable) {
        return mApi.getGroupMessages(groupId, startTime, endTime, pageNum, pageSize)
                .compose(RxUtil.<MessageResponse>rxSchedulerHelper())
                .subscribeWith(disposable);
    }

    public Disposable getChatMessages(String source, String target, String startTime, String endTime,
                                      int pageNum, int pageSize,
                                      IMBaseDisposableObserver<MessageResponse> disposable) {
        return mApi.getChatMessages(source, target, startTime, endTime, pageNum, pageSize)
                .compose(RxUtil.<MessageResponse>rxSchedulerHelper())
                .subscribeWith(disposable);
    }

    public Disposable getActiveConversation(String username, String startTime, String endTime,
                                            IMBaseDisposableObserver<ActiveConversationResponse> disposable) {
        return mApi.getActiveConversation(username, startTime, endTime)
                .compose(RxUtil.<ActiveConversationResponse>rxSchedulerHelper())
                .subscribeWith(disposable);
    }

    /**
     * The file becomes one form part named "data" with the file's own name as filename. Its
     * contents are read when the request body is written, so the file must still exist then.
     */
    public Disposable uploadFile(String username, File file, IMBaseDisposableObserver<IMResult> disposable) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("data", file.getName(), requestFile);
        return mApi.uploadFile(username, body).compose(RxUtil.<IMResult>rxSchedulerHelper()).subscribeWith(disposable);
    }

    /**
     * Sends {"id": id}. For example, an id of "7" produces the body {"id":"7"}.
     */
    public Disposable setGroupBackground(String username, String groupId, String id, IMBaseDisposableObserver<IMResult> disposable) {
        JsonObject object = new JsonObject();
        object.addProperty("id", id);
        String writeValueAsString = new Gson().toJson(object);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), writeValueAsString);
        return mApi.setGroupBackground(username, groupId, body)
                .compose(RxUtil.<IMResult>rxSchedulerHelper())
                .subscribeWith(disposable);
    }

    public Disposable getGroupBackground(String username, String groupId, IMBaseDisposableObserver<GroupBackgroundResponse> disposable) {
        return mApi.getGroupBackground(username, groupId)
                .compose(RxUtil.<GroupBackgroundResponse>rxSchedulerHelper())
                .subscribeWith(disposable);
    }

    public Disposable setGroupSort(String username, List<String> list, IMBaseDisposableObserver<IMResult> disposable) {
        JsonObject object = new JsonObject();
        // The list is converted to a JSON array in its given order. For example, ["g2","g1"]
        // yields {"groupIds":["g2","g1"]}.
        object.add("groupIds", new Gson().toJsonTree(list, new TypeToken<List<String>>(){}.getType()));
        String writeValueAsString = new Gson().toJson(object);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), writeValueAsString);
        return mApi.setGroupSort(username, body)
                .compose(RxUtil.<IMResult>rxSchedulerHelper())
                .subscribeWith(disposable);
    }

    public Disposable getGroupSort(String username, IMBaseDisposableObserver<GroupSortResponse> disposable) {
        return mApi.getGroupSort(username)
                .compose(RxUtil.<GroupSortResponse>rxSchedulerHelper())
                .subscribeWith(disposable);
    }

    /**
     * Sends {"nickname": nickname} for this user within one group.
     */
    public Disposable setMyGroupNick(String groupId, String username, String nickname, IMBaseDisposableObserver<IMResult> disposable) {
        JsonObject object = new JsonObject();
        object.addProperty("nickname", nickname);
        String writeValueAsString = new Gson().toJson(object);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), writeValueAsString);
        return mApi.setMyGroupNick(groupId, username, body)
                .compose(RxUtil.<IMResult>rxSchedulerHelper())
                .subscribeWith(disposable);
    }

    public Disposable getGroupNicks(String imGroupId, IMBaseDisposableObserver<MyGroupNickResponse> disposable) {
        return mApi.getGroupNicks(imGroupId)
                .compose(RxUtil.<MyGroupNickResponse>rxSchedulerHelper())
                .subscribeWith(disposable);
    }


    /**
     * 根据userId获得用户信息
     */
    public Disposable getIMUserInfo(String userId, IMBaseDisposableObserver<IMUserInfo> disposable) {
        return mApi.getIMUserInfo(userId)
                .compose(RxUtil.<IMUserInfo>rxSchedulerHelper())
                .subscribeWith(disposable);
    }

    /**
     * 根据用户IM编号得到用户信息
     */
    public Disposable getIMUserInfoByImId(String imId, IMBaseDisposableObserver<IMUserInfo> disposable) {
        return mApi.getIMUserInfoByImId(imId)
                .compose(RxUtil.<IMUserInfo>rxSchedulerHelper())
                .subscribeWith(disposable);
    }

    /**
     * 创建群组消息通知
     */
    public Disposable createGroupNoticeToService(CreateGroup createGroup,  IMBaseDisposableObserver<IMResult> disposable) {
        // CreateGroup is serialized by the converter's Gson, not by a hand-built string like the
        // settings calls above.
        return mApi.createGroupNoticeToService(createGroup)
                .compose(RxUtil.<IMResult>rxSchedulerHelper())
                .subscribeWith(disposable);
    }

    /**
     * 批量增加群成员通知
     */
    public Disposable changeGroupMembersNoticeToService(InviteGroupMember inviteGroupMember, IMBaseDisposableObserver<IMResult> disposable) {
        // Adding and removing members both send an InviteGroupMember. Only the endpoint tells the
        // two apart.
        return mApi.changeGroupMembersNoticeToService(inviteGroupMember)
                .compose(RxUtil.<IMResult>rxSchedulerHelper())
                .subscribeWith(disposable);
    }

    /**
     * 删除群成员消息通知
     */
    public Disposable deleteGroupMembersNoticeToService(InviteGroupMember inviteGroupMember, IMBaseDisposableObserver<IMResult> disposable) {
        return mApi.deleteGroupMembersNoticeToService(inviteGroupMember)
                .compose(RxUtil.<IMResult>rxSchedulerHelper())
                .subscribeWith(disposable);
    }

    /**
     * Stamps fixed headers, a per-request timestamp and an app-id Authorization header on every
     * outgoing request. It runs before the auth interceptor.
     */
    public class ParamsInterceptor implements Interceptor {
        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            Request oldRequest = chain.request();
            // Milliseconds since the epoch as a decimal string, taken when each request passes
            // through, so retries built from scratch get a new value.
            String time = System.currentTimeMillis() + "";
            // addHeader appends rather than replaces, so a header already on the request, such as
            // Content-Type, is sent with both values.
            Request newRequest = oldRequest.newBuilder()
                    .addHeader("Content-Type", "application/json; charset=UTF-8")
                    .addHeader("Connection", "keep-alive")
                    .addHeader("timestamp", time)
                    .addHeader("Authorization", "appid=\"" + "YOUR_APP_ID" + "\",token=\"" + "" + "\"")
                    .method(oldRequest.method(), oldRequest.body())
                    .build();
            return chain.proceed(newRequest);
        }

    }
}
