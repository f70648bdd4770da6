/*
 * Holds a lazily created singleton that owns two Retrofit clients for the same base URL. Calls
 * made through mApi go through BaseInterceptor, which adds signed form headers, and have a 15 s
 * connect and read timeout. Calls made through mJsonApi only get a JSON content type and a
 * timestamp. Each wrapper method calls one endpoint, applies RxUtil's scheduler transformer and
 * subscribes the given observer. It then returns that observer as a Disposable so the caller can
 * cancel the request. A separate, uncached client for the WeChat host is built on demand.
 */
package com.aldemex.msedu.model.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.aldemex.msedu.model.bean.CommonBean;
import com.aldemex.msedu.model.bean.DynamicListResponse;
import com.aldemex.msedu.model.bean.LikeBean;
import com.aldemex.msedu.model.bean.NewstCountResponse;
import com.aldemex.msedu.model.bean.QueryTimespanInfoResponse;
import com.aldemex.msedu.model.bean.ReplyBean;
import com.aldemex.msedu.model.bean.UploadFileBean;
import com.aldemex.msedu.model.http.api.DataApi;
import com.aldemex.msedu.model.http.base.BaseDisposableObserver;
import com.aldemex.msedu.model.http.base.DoubleDefault0Adapter;
import com.aldemex.msedu.model.http.base.IntegerDefault0Adapter;
import com.aldemex.msedu.model.http.base.LongDefault0Adapter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.List;
import java.util.Map;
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
import retrofit2.http.Part;

public class RetrofitService {

    /**
     * This is read from the system property "msedu.backend", with the literal used as a fallback.
     * Both singleton clients use it.
     */
    public static final String BASE_URL = System.getProperty("msedu.backend", "http://edu-api.example");
    /**
     * The value is in seconds. The main client uses it for the connect and read timeouts; the JSON
     * client uses it for the connect timeout only.
     */
    private static final long DEFAULT_CONNECT_TIMEOUT = 15;
    /**
     * This is read from the same property key as BASE_URL, so setting that property changes both
     * values.
     */
    private static final String WX_URL = System.getProperty("msedu.backend", "https://api.weixin.qq.com");

    private DataApi mApi;

    /**
     * The field is volatile so that the double-checked lock in getInstance never hands out a
     * partly constructed instance to another thread.
     */
    private static volatile RetrofitService sInstance;

    /**
     * BASIC level logs only request and response lines, not headers or bodies. Only getWxInstance
     * installs this interceptor.
     */
    private static HttpLoggingInterceptor initLogInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        Log.d("DataApi=====", message);
                    }
                }
        );
        //设置日志级别
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return interceptor;
    }

    /**
     * Built once by buildGson and then shared by both singleton clients and by the manual parsing
     * in queryTimespanInfo.
     */
    private static Gson gson;

    /**
     * 自定义Gson 解析器
     */
    public static Gson buildGson() {
        // Each adapter is registered for both the boxed and the primitive type, so a field
        // declared either way is read by the same adapter.
        if (gson == null) {
            gson = new GsonBuilder()
                    .registerTypeAdapter(Integer.class, new IntegerDefault0Adapter())
                    .registerTypeAdapter(int.class, new IntegerDefault0Adapter())
                    .registerTypeAdapter(Double.class, new DoubleDefault0Adapter())
                    .registerTypeAdapter(double.class, new DoubleDefault0Adapter())
                    .registerTypeAdapter(Long.class, new LongDefault0Adapter())
                    .registerTypeAdapter(long.class, new LongDefault0Adapter())
                    .create();
        }
        return gson;
    }

    /**
     * The JSON client, set by createJsonApi during construction. It has no getter, and
     * queryXXTUser is its only user here.
     */
    private DataApi mJsonApi;
    private RetrofitService() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.SECONDS);
        // Every call made through mApi gets the timestamp, signtoken and user_id headers from this
        // interceptor.
        builder.addInterceptor(new BaseInterceptor());
        Retrofit retrofit = new Retrofit.Builder()
                .client(builder.build())
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(buildGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        mApi = retrofit.create(DataApi.class);
        // This runs inside the constructor, so both interfaces exist before getInstance returns.
        createJsonApi();
    }

    private void createJsonApi(){
        // No read timeout is set here, so this client keeps OkHttp's default read timeout.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.SECONDS);
        // This interceptor does not add signtoken or user_id. It only overrides the content type
        // to JSON and adds a timestamp.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request oldRequest = chain.request();

                String timestamp = System.currentTimeMillis() + "";
                // 添加新的头信息部分
                Request.Builder builder = oldRequest.newBuilder()
                        .addHeader("Content-Type", "application/json; charset=UTF-8")
                        .addHeader("Connection", "keep-alive")
                        .addHeader("timestamp", timestamp)
                        .method(oldRequest.method(),oldRequest.body());

                Request newRequest = builder.build();
                return chain.proceed(newRequest);
            }
        });

        Retrofit retrofit = new Retrofit.Builder()
                .client(builder.build())
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(buildGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        mJsonApi = retrofit.create(DataApi.class);
    }

    /**
     * The first check skips the lock once the instance exists. The second check, inside the lock,
     * stops two threads that both saw null from each building an instance.
     */
    public static RetrofitService getInstance() {
        if (sInstance == null) {
            synchronized (RetrofitService.class){
                if (sInstance == null) {
                    sInstance = new RetrofitService();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns the signed, form-style client. Callers can use it directly for endpoints that have
     * no wrapper method below.
     */
    public DataApi getApi() {
        return mApi;
    }

    /**
     * Each call builds a new OkHttp client and Retrofit instance. This client has no timeouts and
     * no signing headers, and it uses a default Gson rather than buildGson.
     */
    public static DataApi getWxInstance() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(initLogInterceptor());
        OkHttpClient okHttpClient = builder.build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(WX_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
        return retrofit.create(DataApi.class);
    }


    /********************** 以下是用户动态相关的接口 **************************/

    public Disposable uploadFile(Map<String, RequestBody> requestBodyMap, @Part MultipartBody.Part fileBody,
                                 BaseDisposableObserver<List<UploadFileBean>> subscriber) {
        // Sends the map entries as text parts together with one file part. subscribeWith returns
        // the same observer, which is why it can be returned as the Disposable.
        return mApi.upload(requestBodyMap, fileBody)
                .compose(RxUtil.<CommonBean<List<UploadFileBean>>>rxSchedulerHelper())
                .subscribeWith(subscriber);
    }

    public Disposable saveDynamic(Map<String, String> params, BaseDisposableObserver<String> subscriber) {
        return mApi.saveDynamic(params).compose(RxUtil.<CommonBean<String>>rxSchedulerHelper())
                .subscribeWith(subscriber);
    }

    public Disposable saveDynamicVideo(Map<String, String> params, BaseDisposableObserver<String> subscriber) {
        return mApi.saveDynamicVideo(params).compose(RxUtil.<CommonBean<String>>rxSchedulerHelper())
                .subscribeWith(subscriber);
    }

    public Disposable getDynamicList(String userId, int currentPage, int pageSize, BaseDisposableObserver<DynamicListResponse> subscriber) {
        return mApi.getDynamicList(userId, currentPage, pageSize).compose(RxUtil.<CommonBean<DynamicListResponse>>rxSchedulerHelper())
                .subscribeWith(subscriber);
    }

    public Disposable doLike(String dynamicId, String userId, BaseDisposableObserver<List<LikeBean>> subscriber) {
        return mApi.doLike(dynamicId, userId).compose(RxUtil.<CommonBean<List<LikeBean>>>rxSchedulerHelper())
                .subscribeWith(subscriber);
    }

    public Disposable replyMsg(String dynamicId, String replyUserId, String replyContent, String userId, BaseDisposableObserver<List<ReplyBean>> subscriber) {
        // The wrapper takes userId last but passes it first to DataApi.replyMsg, so the parameter
        // order differs between the two.
        return mApi.replyMsg(userId, dynamicId, replyUserId, replyContent)
                .compose(RxUtil.<CommonBean<List<ReplyBean>>>rxSchedulerHelper())
                .subscribeWith(subscriber);
    }

    public Disposable getNewDynamicCount(String userId, String depId, BaseDisposableObserver<String> subscriber) {
        return mApi.getNewDynamicCount(userId, depId)
                .compose(RxUtil.<CommonBean<String>>rxSchedulerHelper())
                .subscribeWith(subscriber);
    }

    public Disposable deleteDynamic(String dynamicId, BaseDisposableObserver<String> subscriber) {
        return mApi.deleteDynamic(dynamicId).compose(RxUtil.<CommonBean<String>>rxSchedulerHelper())
                .subscribeWith(subscriber);
    }

    public Disposable deleteReply(String id, BaseDisposableObserver<String> subscriber) {
        return mApi.deleteReply(id).compose(RxUtil.<CommonBean<String>>rxSchedulerHelper())
                .subscribeWith(subscriber);
    }

    public Disposable hasDynamicPermission(String userId, BaseDisposableObserver<Integer> subscribe) {
        return mApi.hasDynamicPermission(userId)
                .compose(RxUtil.<CommonBean<Integer>>rxSchedulerHelper())
                .subscribeWith(subscribe);
    }

    /**
     * The request body is built by hand and sent through mJsonApi, so it goes out as JSON without
     * the signing headers.
     */
    public Disposable queryXXTUser(String userId, BaseDisposableObserver<String> subscribe) {
        // escape backslashes and quotes so the id cannot break out of the JSON string
        String escapedUserId = String.valueOf(userId).replace("\\", "\\\\").replace("'", "\\'");
        // The payload uses single quotes. For example, userId 42 gives {'userid':'42'}, and a'b
        // becomes a\'b. A null userId becomes the text "null" through String.valueOf.
        String json = "{'userid':'" + escapedUserId + "'}";
        MediaType jsonType = MediaType.parse("application/json;charset=UTF-8");
        RequestBody body = RequestBody.create(jsonType, json);
        return mJsonApi.QueryXXTUser(body).compose(RxUtil.<CommonBean<String>>rxSchedulerHelper())
                .subscribeWith(subscribe);
    }

    public Disposable getNewstCount(String userId, String depId,
            BaseDisposableObserver<List<NewstCountResponse>> subscriber) {
        return mApi.getNewstCount(userId, depId)
                .compose(RxUtil.<CommonBean<List<NewstCountResponse>>>rxSchedulerHelper())
                .subscribeWith(subscriber);
    }

    public Disposable queryBatchDynamicInfo(String userId, String dynamicIdxs,
            BaseDisposableObserver<List<DynamicListResponse.Dynamic>> subscriber) {

        return mApi.queryBatchDynamicInfo(userId, dynamicIdxs)
                .compose(RxUtil.<CommonBean<List<DynamicListResponse.Dynamic>>>rxSchedulerHelper())
                .subscribeWith(subscriber);
    }

    public Disposable queryTimespanInfo(String userId, String beginTime,
            BaseDisposableObserver<QueryTimespanInfoResponse> subscriber) {

        // This endpoint returns its payload as a JSON string inside data. The map step parses that
        // string into a typed bean before the scheduler transformer is applied.
        return mApi.queryTimespanInfo(userId, beginTime).map(new Function<CommonBean<String>, CommonBean<QueryTimespanInfoResponse>>() {
            @Override
            public CommonBean<QueryTimespanInfoResponse> apply(CommonBean<String> stringCommonBean) throws Exception {
                // Only status 200 is parsed. Other codes, including 201, take the error branch.
                if (stringCommonBean != null && stringCommonBean.getStatusCode() == 200) {
                    String timeDataJson = stringCommonBean.getData();
                    // If data is null, Gson's fromJson returns null, so the new bean carries
                    // status 200 with null data.
                    QueryTimespanInfoResponse bean = buildGson().fromJson
                            (timeDataJson, QueryTimespanInfoResponse.class);
                    CommonBean<QueryTimespanInfoResponse> lastTimeBean = new CommonBean<>();
                    lastTimeBean.setStatusCode(stringCommonBean.getStatusCode());
                    lastTimeBean.setInfo(stringCommonBean.getInfo());
                    lastTimeBean.setData(bean);

                    return lastTimeBean;
                } else if (stringCommonBean != null) {
                    CommonBean<QueryTimespanInfoResponse> errorBean = new CommonBean<>();
                    errorBean.setStatusCode(stringCommonBean.getStatusCode());
                    errorBean.setInfo(stringCommonBean.getInfo());
                    return errorBean;
                } else {
                    // A null upstream value becomes an IOException, which reaches the observer's
                    // onError instead of being emitted as null.
                    throw new IOException("empty response");
                }
            }
        }).compose(RxUtil.<CommonBean<QueryTimespanInfoResponse>>rxSchedulerHelper())
                .subscribeWith(subscriber);
    }

    public Disposable queryOneDynamicInfo(String userId, String dynamicId,
            BaseDisposableObserver<DynamicListResponse.Dynamic> subscriber) {

        // Follows the same pattern as the other wrappers: the typed bean is delivered to the
        // observer on the schedulers chosen by RxUtil.
        return mApi.queryOneDynamicInfo(userId, dynamicId)
                .compose(RxUtil.<CommonBean<DynamicListResponse.Dynamic>>rxSchedulerHelper())
                .subscribeWith(subscriber);
    }
}
