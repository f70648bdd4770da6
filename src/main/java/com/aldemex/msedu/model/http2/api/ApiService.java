/*
 * Declares the HTTP endpoints of the app's backend as a Retrofit service interface, with every
 * call returned as an RxJava Observable of a BaseResponse envelope. The calls come in two styles.
 * The form-encoded POSTs on short paths send an "auth" field, and most also send a "data" string.
 * The calls under schinapp/tv1 use a JSON body, a path segment or a query map instead, and declare
 * no auth parameter. Across meetings, schedules, venue bookings, visitors and messages, a typed
 * BaseResponse gives the caller a payload, while a raw BaseResponse leaves it with only the
 * envelope.
 */
package com.aldemex.msedu.model.http2.api;

import com.aldemex.msedu.im.model.IMFriendsBean;
import com.aldemex.msedu.model.bean.request.AttendMeetingRequest;
import com.aldemex.msedu.model.bean.request.MeetingAddRequest;
import com.aldemex.msedu.model.bean.request.MeetingRequest;
import com.aldemex.msedu.model.bean.request.MessageReadRequest;
import com.aldemex.msedu.model.bean.request.ModifyMeetingRequest;
import com.aldemex.msedu.model.bean.request.PlaceBookingRequest;
import com.aldemex.msedu.model.bean.request.ScheduleAddRequest;
import com.aldemex.msedu.model.bean.request.ScheduleChangeRequest;
import com.aldemex.msedu.model.bean.response.ContactBean;
import com.aldemex.msedu.model.bean.response.MeetingAddressNewBean;
import com.aldemex.msedu.model.bean.response.MeetingBean;
import com.aldemex.msedu.model.bean.response.MeetingPartnerBean;
import com.aldemex.msedu.model.bean.response.MessageListBean;
import com.aldemex.msedu.model.bean.response.MyBookingListBean;
import com.aldemex.msedu.model.bean.response.MyReviewListBean;
import com.aldemex.msedu.model.bean.response.MyVisitorBean;
import com.aldemex.msedu.model.bean.response.PlaceListBean;
import com.aldemex.msedu.model.bean.response.PlaceSelectDetailBean;
import com.aldemex.msedu.model.bean.response.PlaceTypeBean;
import com.aldemex.msedu.model.bean.response.ScheduleAddBean;
import com.aldemex.msedu.model.bean.response.ScheduleDetailBean;
import com.aldemex.msedu.model.bean.response.ScheduleListBean;
import com.aldemex.msedu.model.bean.response.ScheduleMainBean;
import com.aldemex.msedu.model.bean.response.SyncScheduleClassBean;
import com.aldemex.msedu.model.bean.response.UserInfoBean;
import com.aldemex.msedu.model.bean.response.VisitorCodeBean;
import com.aldemex.msedu.model.bean.response.VisitorDetailBean;
import com.aldemex.msedu.model.bean.response.VisitorRegisterBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Retrofit builds the implementation of this interface at runtime from the annotations, so each
 * method's path, verb and parameter annotations together define the request. The declared return
 * type must match a call adapter and a converter registered with that Retrofit instance.
 */
public interface ApiService {

    @FormUrlEncoded
    @POST("account/check_auth")
    Observable<BaseResponse<UserInfoBean>> getUserInfo(@Field("auth") String auth);

    /**
     * Sends auth plus a caller-built data string as two form fields, and the reply is read as a
     * ScheduleListBean. Retrofit URL-encodes the data string as it stands, so any structure inside
     * it is the caller's job.
     */
    @FormUrlEncoded
    @POST("")
    Observable<BaseResponse<ScheduleListBean>> getCourseList(@Field("auth") String auth, @Field("data") String data);

    /**
     * Form-posts auth and data to create the binding, and declares a raw BaseResponse. Callers can
     * check the envelope but get no typed payload back.
     */
    @FormUrlEncoded
    @POST("power_school/create")
    Observable<BaseResponse> bindPowerSchoolAccount(@Field("auth") String auth, @Field("data") String data);

    /**
     * Form-posts auth and data and returns a raw BaseResponse, as in the bind call above. The
     * result tells the caller only whether the envelope reports success.
     */
    @FormUrlEncoded
    @POST("account/set_sync_class_schedule")
    Observable<BaseResponse> setCourse(@Field("auth") String auth, @Field("data") String data);

    /**
     * Sends auth and no data field, and the reply is read as a SyncScheduleClassBean. The single
     * auth field keeps the form-encoded annotation valid.
     */
    @FormUrlEncoded
    @POST("schedule/sync_class_schedule")
    Observable<BaseResponse<SyncScheduleClassBean>> syncScheduleClass(@Field("auth") String auth);

    /**
     * Takes the same auth and data form pair as the calls above. The reply is read as
     * MeetingPartnerBean, the same payload type the remind-time PUT calls further down declare.
     */
    @FormUrlEncoded
    @POST("meeting/attendee_detail")
    Observable<BaseResponse<MeetingPartnerBean>> getMeetingPartner(@Field("auth") String auth, @Field("data") String data);

    /**
     * Form-posts auth and a caller-built data string. The reply is read as a VisitorRegisterBean,
     * so the caller gets the registration result as a typed payload.
     */
    @FormUrlEncoded
    @POST("visitor/create")
    Observable<BaseResponse<VisitorRegisterBean>> createVisitor(@Field("auth") String auth, @Field("data") String data);

    /**
     * Form-posts auth and data to the visitor list path, and the reply is read as a MyVisitorBean.
     * Any paging or filtering has to be carried inside the data string, since no other field is
     * declared.
     */
    @FormUrlEncoded
    @POST("visitor/list")
    Observable<BaseResponse<MyVisitorBean>> getMyVisitorList(@Field("auth") String auth, @Field("data") String data);

    /**
     * Form-posts auth and data to the visitor detail path, and the reply is read as a
     * VisitorDetailBean. Which visitor is fetched depends only on what the caller puts into data.
     */
    @FormUrlEncoded
    @POST("visitor/detail")
    Observable<BaseResponse<VisitorDetailBean>> getVisitorDetail(@Field("auth") String auth, @Field("data") String data);

    /**
     * Form-posts auth and data to the getQRCodeUrl path, and the response payload is read as a
     * VisitorCodeBean.
     */
    @FormUrlEncoded
    @POST("visitor/getQRCodeUrl")
    Observable<BaseResponse<VisitorCodeBean>> getVisitorCode(@Field("auth") String auth, @Field("data") String data);

    /**
     * Form-posts auth and data and returns a raw BaseResponse. The message-read calls further down
     * are separate: they are PUTs that take a path id or no argument, and they declare a
     * MessageReadRequest payload.
     */
    @FormUrlEncoded
    @POST("meeting/read")
    Observable<BaseResponse> maskMettingRead(@Field("auth") String auth, @Field("data") String data);

    //----------------------------------会议---------------------------------------------//
    /**
     * 会议（申请）
     */
    @POST("schinapp/tv1/meet/save")
    Observable<BaseResponse<String>> addNewMeeting(@Body MeetingAddRequest request);

    /**
     * 会务（申请）
     */
    @POST("schinapp/tv1/calendar/save")
    Observable<BaseResponse<ScheduleAddBean>> addNewSchedule(@Body ScheduleAddRequest request);

    /**
     * 会议场地列表
     */
    @GET("schinapp/tv1/spaceInfo/list")
    Observable<BaseResponse<List<MeetingAddressNewBean>>> getMeetingAddress();

    /**
     * 会议群组新增或修改时通讯录
     */
    @GET("schinapp/tv1/eduUser/listAllContact/{organId}")
    Observable<BaseResponse<ContactBean>> getOrganContacts(@Path("organId") String organId);

    /**
     * 会议或会务的移除参与人时获取的通讯录
     */
    @GET("schinapp/tv1/eduUser/contact/{organId}")
    Observable<BaseResponse<ContactBean>> getContact(@Path("organId") String organId);

    /**
     * 会议详情
     */
    @GET("schinapp/tv1/meet/detail/{meetingId}")
    Observable<BaseResponse<MeetingBean>> getMeetingDetail(@Path("meetingId") String meetingId);

    /**
     * 会议取消-主持人
     */
    @PUT("schinapp/tv1/meet/cancel")
    Observable<BaseResponse> cancelMeeting(@Body MeetingBean request);

    /**
     * 会议（修改）
     */
    @PUT("schinapp/tv1/meet/update")
    Observable<BaseResponse> modifyMeeting(@Body ModifyMeetingRequest request);

    /**
     * 修改会议提醒
     */
    @PUT("schinapp/tv1/meet/remindTime")
    Observable<BaseResponse<MeetingPartnerBean>> changeRemindTime(@Body MeetingRequest request);

    /**
     * 接受or拒绝/会议
     */
    @POST("schinapp/tv1/bookAttend/reply")
    Observable<BaseResponse> attendMeeting(@Body AttendMeetingRequest request);

//----------------------------------会务---------------------------------------------//

    /**
     * 获取会务列表
     */
    @GET("schinapp/tv1/calendar/details")
    Observable<BaseResponse<ScheduleMainBean>> getMainSchedule(@QueryMap Map<String, Object> map);

    /**
     * 获取主界面消息，小红点
     */
    @POST("schinapp/tv1/message/unreadNum")
    Observable<BaseResponse<Integer>> getScheduleMsgCount();

    /**
     * 获取会议群组通讯录
     */
    @GET("schinapp/tv1/eduOrg/tree")
    Observable<BaseResponse<List<IMFriendsBean>>> getIMContact();

    /**
     * 会务修改提醒时间
     */
    @PUT("schinapp/tv1/calendar/remindTime")
    Observable<BaseResponse<MeetingPartnerBean>> changeSchedulRemindTime(@Body MeetingRequest request);

    /**
     * 会务详情
     */
    @GET("schinapp/tv1/calendar/detail/{id}")
    Observable<BaseResponse<ScheduleDetailBean>> getScheduleDetail(@Path("id") String id);

    /**
     * 修改会务
     */
    @PUT("schinapp/tv1/calendar/update")
    Observable<BaseResponse> changeScheduleDetail(@Body ScheduleChangeRequest request);

    /**
     * 删除会务
     */
    @PUT("schinapp/tv1/calendar/cancel")
    Observable<BaseResponse> deleteSchedule(@Body ScheduleDetailBean request);

//----------------------------------场地---------------------------------------------//

    /**
     * 获取会议场地类型列表
     */
    @GET("schinapp/tv1/spaceInfo/listType")
    Observable<BaseResponse<List<PlaceTypeBean>>> getPlaceTypeList();

    /**
     * 获取场地申请列表
     */
    @GET("schinapp/tv1/spaceBook/listPage")
    Observable<BaseResponse<PlaceListBean>> getPlaceList(@QueryMap Map<String, Object> map);

    /**
     * 场地申请详情
     */
    @GET("schinapp/tv1/spaceInfo/detail/{groupId}")
    Observable<BaseResponse<PlaceSelectDetailBean>> getPlaceSelectDetail(@Path("groupId") String groupId);

    /**
     * 场地（申请）
     */
    @POST("schinapp/tv1/spaceBook/save")
    Observable<BaseResponse<String>> bookingPlace(@Body PlaceBookingRequest request);

    /**
     * 获取自己的申请信息列表
     */
    @GET("schinapp/tv1/spaceBook/listByUser")
    Observable<BaseResponse<List<MyBookingListBean>>> getMyBookingList(@QueryMap Map<String, Object> map);

    /**
     * 取消自己的申请信息
     */
    @PUT("schinapp/tv1/spaceBook/cancel")
    Observable<BaseResponse> cancelBookingPlace(@Body MyBookingListBean request);

    /**
     * 获取自己的申请信息详情
     */
    @GET("schinapp/tv1/spaceBook/detail/{groupId}")
    Observable<BaseResponse<MyBookingListBean>> getMyBookingDetail(@Path("groupId") String groupId);

    /**
     * 获取待审批的场地申请列表
     */
    @GET("schinapp/tv1/spaceBook/listApproval")
    Observable<BaseResponse<List<MyReviewListBean>>> getMyReviewList(@QueryMap Map<String, Object> map);

    /**
     * 获取已审批的场地申请列表
     */
    @GET("schinapp/tv1/spaceBook/approvedHistory")
    Observable<BaseResponse<List<MyReviewListBean>>> getMyReviewHistoryList(@QueryMap Map<String, Object> map);

    /**
     * 审批通过
     */
    @PUT("schinapp/tv1/spaceBook/approved")
    Observable<BaseResponse> reviewPlaceBookingApproved(@Body MyBookingListBean request);

    /**
     * 审批拒绝
     */
    @PUT("schinapp/tv1/spaceBook/reject")
    Observable<BaseResponse> reviewPlaceBookingReject(@Body MyBookingListBean request);

    /**
     * 获取消息
     */
    @GET("schinapp/tv1/message/listPage")
    Observable<BaseResponse<List<MessageListBean>>> getMessageList(@QueryMap Map<String, Object> map);

    /**
     * 单个已读
     */
    @PUT("schinapp/tv1/message/read/{tableId}")
    Observable<BaseResponse<MessageReadRequest>> readUnMessage(@Path("tableId") String tabArrayId);

    /**
     * 全部已读
     */
    @PUT("schinapp/tv1/message/readAll")
    Observable<BaseResponse<MessageReadRequest>> readAllUnMessage();
}
