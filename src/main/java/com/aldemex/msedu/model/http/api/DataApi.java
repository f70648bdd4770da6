/*
 * Declares the Retrofit service interface for the app's HTTP calls. It covers login and logout,
 * the password and avatar, home-page messages, news, menus and banners, orders and attendance,
 * file upload, WX account binding and token requests, and the Family feed of dynamics, likes and
 * replies. Retrofit builds the implementation from the annotations. Most methods post form-encoded
 * fields; two send multipart, one sends a raw body, and the /sns methods are GETs with query maps.
 * Methods returning Call run only when the caller executes or enqueues them. Observable ones need
 * an RxJava 2 call adapter, and their CommonBean type matches what BaseDisposableObserver
 * consumes.
 */
package com.aldemex.msedu.model.http.api;

import com.aldemex.msedu.model.bean.BannerBean;
import com.aldemex.msedu.model.bean.BindWXBean;
import com.aldemex.msedu.model.bean.CheckWXTokenEffectiveBean;
import com.aldemex.msedu.model.bean.CommonBean;
import com.aldemex.msedu.model.bean.DynamicListResponse;
import com.aldemex.msedu.model.bean.LikeBean;
import com.aldemex.msedu.model.bean.LoginBean;
import com.aldemex.msedu.model.bean.MsgBean;
import com.aldemex.msedu.model.bean.NewsBean;
import com.aldemex.msedu.model.bean.NewstCountResponse;
import com.aldemex.msedu.model.bean.OABean;
import com.aldemex.msedu.model.bean.OperateListBean;
import com.aldemex.msedu.model.bean.ReplyBean;
import com.aldemex.msedu.model.bean.ServiceBean;
import com.aldemex.msedu.model.bean.TakeOrderBean;
import com.aldemex.msedu.model.bean.UploadFileBean;
import com.aldemex.msedu.model.bean.UserInfoBean;
import com.aldemex.msedu.model.bean.WXBindCheckBean;
import com.aldemex.msedu.model.bean.WXRefreshTokenBean;
import com.aldemex.msedu.model.bean.WXTokenBean;
import com.aldemex.msedu.model.bean.WXUserInfoBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

/**
 * Every path starts with a slash, so Retrofit resolves it against the host of the base URL and
 * drops any path segments the base URL carries; with a base URL ending in /app/, requests still go
 * to /api/... at the host root.
 */
public interface DataApi {
    /**
     * 检查登陆
     *
     * @param user_id
     * @return
     */
    @FormUrlEncoded
    @POST("/api/user/CheckToken")
    Call<CommonBean<Object>> checkToken(@Field("user_id") String user_id, @Field("timestamp") String timestamp, @Field("signtoken") String signtoken);

    /**
     * 登录接口
     *
     * @param userName
     * @param pwd
     * @param device_mac
     * @return
     */
    @FormUrlEncoded
    @POST("/api/user/Login")
    Call<CommonBean<LoginBean>> onLogin(@Field("user_name") String userName, @Field("pwd") String pwd, @Field("device_mac") String device_mac,
                                        @Field("device_id") String device_id, @Field("device_type") String device_type);

    /**
     * 退出登录接口
     *
     * @param user_id
     * @param secretKey
     * @return
     */
    @FormUrlEncoded
    @POST("/api/user/LoginOut")
    Call<CommonBean<String>> logout(@Field("user_id") String user_id, @Field("SecretKey") String secretKey);

    /**
     * 修改密码
     *
     * @param user_id
     * @param oldpwd
     * @param newpwd
     * @return
     */
    @FormUrlEncoded
    @POST("/api/user/ModifyPassword")
    Call<CommonBean<String>> modifyPwd(@Field("user_id") String user_id, @Field("oldpwd") String oldpwd, @Field("newpwd") String newpwd);

    /**
     * 上传图片接口
     *
     * @param params
     * @param file
     * @return
     */
    @Multipart
    @POST("/api/user/ModifyAvatar")
    Call<CommonBean<String>> modifyLogo(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    /**
     * 首页获取消息列表
     *
     * @param user_id
     * @param user_type
     * @return
     */
    @FormUrlEncoded
    @POST("/api/user/Message2")
    Call<CommonBean<List<MsgBean>>> getMsg(@Field("user_id") String user_id, @Field("user_type") int user_type);

    /**
     * 首页最新通知
     *
     * @param user_id
     * @param company_id
     * @param language
     * @return
     */
    @FormUrlEncoded
    @POST("/api/user/News2")
    Call<CommonBean<List<NewsBean>>> getNewsList(@Field("user_id") String user_id, @Field("user_type") int user_type, @Field("company_id") String company_id, @Field("language") String language);

    /**
     * 获取操作入口
     *
     * @param user_id
     * @return
     */
    @FormUrlEncoded
    @POST("/api/user/ServicesList2")
    Call<CommonBean<List<OperateListBean>>> getOperateList(@Field("user_id") String user_id);

    /**
     * 获取服务列表
     *
     * @param user_id
     * @return
     */
    @FormUrlEncoded
    @POST("/api/user/Menu2")
    Call<CommonBean<List<ServiceBean>>> getServiceList(@Field("user_id") String user_id, @Field("user_type") int user_type);

    /**
     * Posts user_id and company_id as form fields and returns a list of OABean entries; company_id
     * is a string here, as in getNewsList and getBanner.
     */
    @FormUrlEncoded
    @POST("/api/user/WorkFlowUserTasks2")
    Call<CommonBean<List<OABean>>> getOAList(@Field("user_id") String user_id, @Field("company_id") String company_id);

    @POST("/api/user/QueryXXTUser_APP")
    Observable<CommonBean<String>> QueryXXTUser(@Body RequestBody route);


    /**
     * 下单支付接口
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/api/Product/UnitePay")
    Call<CommonBean<TakeOrderBean>> takeOrder(@FieldMap Map<String, String> params);

    /**
     * banner接口
     *
     * @param company_id
     * @param user_type
     * @return
     */
    @FormUrlEncoded
    @POST("/api/user/Banner")
    Call<CommonBean<List<BannerBean>>> getBanner(@Field("company_id") String company_id, @Field("user_type") int user_type);

    /**
     * 获取用户详情
     *
     * @param user_id
     * @return
     */
    @FormUrlEncoded
    @POST("/api/user/UserInfo")
    Call<CommonBean<List<UserInfoBean>>> getUserInfo(@Field("user_id") String user_id);

    /**
     * 打卡
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/api/user/AutoAttend")
    Call<CommonBean<Object>> autoSignOn(@FieldMap Map<String, String> params);

    /**
     * 上传文件
     *
     * @param params
     * @return
     */
    @Multipart
    @POST("/api/user/FtpUpload")
    Observable<CommonBean<List<UploadFileBean>>> upload(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    /**
     * 微信绑定
     *
     * @param openID
     * @param user_name
     * @param pwd
     * @param device_mac
     * @return
     */
    @FormUrlEncoded
    @POST("/api/user/BindUser")
    Call<CommonBean<BindWXBean>> bindWX(@Field("OpenID") String openID, @Field("user_name") String user_name,
                                        @Field("pwd") String pwd, @Field("device_mac") String device_mac);

    /**
     * 检查微信绑定
     *
     * @param openID
     * @param device_mac
     * @param device_id
     * @param device_type
     * @return
     */
    @FormUrlEncoded
    @POST("/api/user/WechartLogin")
    Call<CommonBean<WXBindCheckBean>> checkWXBind(@Field("OpenID") String openID, @Field("device_mac") String device_mac,
                                                  @Field("device_id") String device_id, @Field("device_type") String device_type);


    /**
     * 获取微信token
     *
     * @param params
     * @return
     */
    @GET("/sns/oauth2/access_token")
    Call<WXTokenBean> getWXToken(@QueryMap Map<String, String> params);

    /**
     * 获取微信用户信息
     *
     * @param params
     * @return
     */
    @GET("/sns/userinfo")
    Call<WXUserInfoBean> getWXUserInfo(@QueryMap Map<String, String> params);

    /**
     * 认证access_token是否有效
     *
     * @param params
     * @return
     */
    @GET("/sns/auth")
    Call<CheckWXTokenEffectiveBean> checkWXTokenEffective(@QueryMap Map<String, String> params);

    /**
     * 刷新token
     *
     * @param params
     * @return
     */
    @GET("/sns/oauth2/refresh_token")
    Call<WXRefreshTokenBean> refreshWXToken(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/api/Family/NewstCount")
    Observable<CommonBean<List<NewstCountResponse>>> getNewstCount(@Field("user_id") String user_id, @Field("begintime") String begintime);

    /**
     * Takes the same two fields as getNewstCount, but the data comes back typed as a single String
     * rather than a list.
     */
    @FormUrlEncoded
    @POST("/api/Family/NewDynamicCount")
    Observable<CommonBean<String>> getNewDynamicCount(@Field("user_id") String user_id, @Field("begintime") String begintime);

    /**
     * Same form fields as the two calls above, again with the data typed as a String.
     */
    @FormUrlEncoded
    @POST("/api/Family/QueryTimespanInfo")
    Observable<CommonBean<String>> queryTimespanInfo(@Field("user_id") String user_id, @Field("begintime") String begintime);

    /**
     * Posts one msg_id string and expects a list of Dynamic items, whereas queryOneDynamicInfo,
     * with the same fields, expects a single Dynamic.
     */
    @FormUrlEncoded
    @POST("/api/Family/QueryBachDynamicInfo")
    Observable<CommonBean<List<DynamicListResponse.Dynamic>>> queryBatchDynamicInfo(@Field("user_id") String user_id, @Field("msg_id") String msg_id);

    /**
     * The data is one DynamicListResponse.Dynamic, the same type the list calls return element by
     * element.
     */
    @FormUrlEncoded
    @POST("/api/Family/QueryOneDynamicInfo")
    Observable<CommonBean<DynamicListResponse.Dynamic>> queryOneDynamicInfo(@Field("user_id") String user_id, @Field("msg_id") String msg_id);

    /**
     * The int paging values are sent as decimal text, so currpage 2 with pagesize 20 posts
     * currpage=2&pagesize=20. The data is the whole DynamicListResponse, not just its Dynamic
     * items.
     */
    @FormUrlEncoded
    @POST("/api/Family/DynamicList")
    Observable<CommonBean<DynamicListResponse>> getDynamicList(@Field("user_id") String user_id, @Field("currpage") int currpage, @Field("pagesize") int pagesize);

    /**
     * Posts user_id and msg_id; the server answers with a list of LikeBean entries.
     */
    @FormUrlEncoded
    @POST("/api/Family/DoLike")
    Observable<CommonBean<List<LikeBean>>> doLike(@Field("user_id") String user_id, @Field("msg_id") String msg_id);

    /**
     * Only msg_id is posted, with no user_id field.
     */
    @FormUrlEncoded
    @POST("/api/Family/DeleteDynamic")
    Observable<CommonBean<String>> deleteDynamic(@Field("msg_id") String msg_id);

    /**
     * Only reply_id is posted; like deleteDynamic, the data is a String.
     */
    @FormUrlEncoded
    @POST("/api/Family/DeleteReply")
    Observable<CommonBean<String>> deleteReply(@Field("reply_id") String reply_id);

    /**
     * Four form fields; a null parent_reply_id is left out of the form by Retrofit, so the request
     * then carries only the other three. The data is a list of ReplyBean.
     */
    @FormUrlEncoded
    @POST("/api/Family/ReplyMsg")
    Observable<CommonBean<List<ReplyBean>>> replyMsg(@Field("user_id") String user_id, @Field("msg_id") String msg_id,
                                                     @Field("parent_reply_id") String parent_reply_id, @Field("replycontent") String replycontent);

    @FormUrlEncoded
    @POST("/api/Family/SaveDynamic")
    Observable<CommonBean<String>> saveDynamic(@FieldMap Map<String, String> params);

    /**
     * Same map rules as saveDynamic; only the endpoint path differs.
     */
    @FormUrlEncoded
    @POST("/api/Family/SaveDynamicVideo")
    Observable<CommonBean<String>> saveDynamicVideo(@FieldMap Map<String, String> params);

    /**
     * The data is an Integer whose meaning is set by the server; callers compare it themselves.
     */
    @FormUrlEncoded
    @POST("/api/user/UserDynamicRoot")
    Observable<CommonBean<Integer>> hasDynamicPermission(@Field("user_id") String user_id);
}
