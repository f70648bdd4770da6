/*
 * Builds one shared Retrofit client for the app's backend and exposes one method per endpoint.
 * Each method turns a request object into the arguments ApiService expects, then returns the
 * subscription. getInstance creates the single instance lazily. Its constructor assembles an
 * OkHttp client with three interceptors, a Gson converter and an RxJava2 call adapter, then
 * creates the ApiService proxy. Every endpoint method follows the same path: build its arguments
 * if any (a path id, a query map, the request object, or the stored token plus a JSON string),
 * call ApiService, compose with RxSchedulers.io_main(), and subscribe the caller's observer. The
 * token from getAuth is read per request and shared by the header interceptor and the methods that
 * pass it explicitly.
 */
package com.aldemex.msedu.model.http2.api;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.aldemex.msedu.model.bean.request.AttendMeetingRequest;
import com.aldemex.msedu.model.bean.request.BindPowerAccountRequest;
import com.aldemex.msedu.model.bean.request.ContactRequest;
import com.aldemex.msedu.model.bean.request.MeetingAddRequest;
import com.aldemex.msedu.model.bean.request.MeetingDetailRequest;
import com.aldemex.msedu.model.bean.request.MeetingReadRequest;
import com.aldemex.msedu.model.bean.request.MeetingRequest;
import com.aldemex.msedu.model.bean.request.MessageListRequest;
import com.aldemex.msedu.model.bean.request.MessageReadRequest;
import com.aldemex.msedu.model.bean.request.ModifyMeetingRequest;
import com.aldemex.msedu.model.bean.request.MyBookingDetailRequest;
import com.aldemex.msedu.model.bean.request.MyBookingListRequest;
import com.aldemex.msedu.model.bean.request.MyReviewHistoryRequest;
import com.aldemex.msedu.model.bean.request.MyReviewListRequest;
import com.aldemex.msedu.model.bean.request.MyVisitorRequest;
import com.aldemex.msedu.model.bean.request.PlaceBookingRequest;
import com.aldemex.msedu.model.bean.request.PlaceListRequest;
import com.aldemex.msedu.model.bean.request.PlaceSelectDetailRequest;
import com.aldemex.msedu.model.bean.request.ScheduleAddRequest;
import com.aldemex.msedu.model.bean.request.ScheduleChangeRequest;
import com.aldemex.msedu.model.bean.request.ScheduleDetailRequest;
import com.aldemex.msedu.model.bean.request.ScheduleListRequest;
import com.aldemex.msedu.model.bean.request.ScheduleMainRequest;
import com.aldemex.msedu.model.bean.request.ScheduleRemindChangeRequest;
import com.aldemex.msedu.model.bean.request.ScheduleSettingRequest;
import com.aldemex.msedu.model.bean.request.VisitorCodeRequest;
import com.aldemex.msedu.model.bean.request.VisitorDetailRequest;
import com.aldemex.msedu.model.bean.request.VisitorRegisterRequest;
import com.aldemex.msedu.model.bean.response.MeetingBean;
import com.aldemex.msedu.model.bean.response.MyBookingListBean;
import com.aldemex.msedu.model.bean.response.ScheduleDetailBean;
import com.aldemex.msedu.model.http2.api.interceptor.CommonParamsInterceptor;
import com.aldemex.msedu.utils.AppUtil;
import com.aldemex.msedu.utils.LogUtil;
import com.aldemex.msedu.utils.SPUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Endpoint methods are instance methods reached through getInstance(). The constructor is private,
 * so no other instance can be built from outside this class.
 */
public class RetrofitUtil {
    /**
     * Log tag checked once, in the constructor, to choose the HTTP logging level. Turning on
     * verbose logging for it only has an effect if done before the singleton is first built.
     */
    private static final String TAG = "Academy";

    /**
     * Retrofit-generated ApiService proxy. It is set once in the constructor and used by every
     * request method below.
     */
    private ApiService mApiService;
    private Retrofit mRetrofit;
    /**
     * Volatile, so a thread that sees a non-null value in getInstance's unlocked check also sees
     * the fully constructed object.
     */
    private static volatile RetrofitUtil mInstance;
    private static RetrofitUtil mInstance2;

    /**
     * Backend root taken from the msedu.backend system property, falling back to the built-in
     * default. Retrofit requires a base URL ending in a slash, so an override must end with one.
     * App_Updata_URL appends its path to the same property, so a missing slash there would also
     * run the last segment into that path.
     */
    private static final String BASE_URL = System.getProperty("msedu.backend", "https://school-app.example/");

    //图片物品域名
    public static final String IMAGE_BASE_URL = "http://images.example/";
    //升级版本域名地址
    public static final String App_Updata_URL = System.getProperty("msedu.backend", "https://school-app.example/") + "schinapp/up/apk";

    /**
     * 默认超时时间
     */
    private static final int DEFAULT_CONNET_TIMEOUT = 15;


    /**
     * The first null check runs without the lock, so calls after initialisation are cheap. The
     * second check inside the lock stops two threads that both saw null from each building a
     * client.
     */
    public static RetrofitUtil getInstance() {
        if (null == mInstance) {
            //获取单例时锁定class类
            synchronized (RetrofitUtil.class) {
                if (null == mInstance) {
                    // Only place a client is built; everything the constructor creates lives for
                    // the rest of the process.
                    mInstance = new RetrofitUtil();
                }
            }
        }
        return mInstance;
    }

    private RetrofitUtil() {
        // Application interceptors run in the order they are added: common params, then the
        // logger, then the header interceptor.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Only the connect timeout is set, to DEFAULT_CONNET_TIMEOUT seconds (15). Read and write
        // timeouts keep OkHttp's defaults.
        builder.connectTimeout(DEFAULT_CONNET_TIMEOUT, TimeUnit.SECONDS);
        // Added first, so whatever it changes on the request is seen by the logger and then by the
        // header interceptor.
        builder.addInterceptor(new CommonParamsInterceptor());

        //日志拦截器
        HttpLoggingInterceptor levelInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // Every line from the HTTP logger goes to LogUtil.e with a fixed prefix, so it is
                // emitted at error level whichever logging level is chosen below.
                LogUtil.e("RetrofitLog222" + message);
            }
        });
        // BODY logs headers and full bodies; BASIC logs only the request line, response code,
        // duration and size. The choice is made once here, not per request.
        levelInterceptor.setLevel(Log.isLoggable(TAG, Log.VERBOSE)
                ? HttpLoggingInterceptor.Level.BODY
                : HttpLoggingInterceptor.Level.BASIC);
        // The logger sits before the header interceptor, so the logged request does not show the
        // schinapp_token and user_id headers. Moving this line after the next interceptor would
        // put them in the logs.
        builder.addInterceptor(levelInterceptor);
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // header() replaces any existing header of the same name, so these two values
                // override any set earlier in the chain. The token is read fresh for each request,
                // so a newly stored value applies to the next call without rebuilding the client.
                Request request = chain.request().newBuilder().header("schinapp_token", getAuth())
                        .header("user_id", AppUtil.getUserId())
                        .build();
                // proceed hands the rewritten request down the chain. An IOException from the
                // network propagates out and reaches the subscriber as an error.
                return chain.proceed(request);
            }
        });
        // The Gson converter maps objects to and from JSON. The RxJava2 adapter lets ApiService
        // methods return Rx types, whose HTTP call runs only when subscribed.
        mRetrofit = new Retrofit.Builder()
                .client(builder.build())
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        //使用retrofit创建api实现类
        mApiService = mRetrofit.create(ApiService.class);
    }

    /**
     * Field initializers run before the constructor body, so gson is ready despite being declared
     * below it. It turns request objects into the JSON strings that some endpoints take as a
     * parameter.
     */
    private Gson gson = new Gson();
    private String auth;

    /**
     * Looked up on every call rather than kept in a field, so request headers and explicit token
     * arguments always use the currently stored value.
     */
    private String getAuth() {
        return SPUtil.getString("SECRET_KEY");
    }


    //*************数据请求************


    /**
     * 查看某个场地的信息
     *
     * @param request
     * @return
     */
    public Disposable getPlaceSelectDetail(PlaceSelectDetailRequest request, DisposableObserver observer) {
        // Only the id is sent; other request fields are ignored. subscribeWith returns the
        // observer it was given, so the Disposable returned is the caller's own observer, and
        // disposing it cancels the call.
        return mApiService.getPlaceSelectDetail(request.getId())
                .compose(RxSchedulers.io_main())
                .subscribeWith(observer);
    }

    /**
     * 获取私教课表
     *
     * @param request
     * @return
     */
    public Disposable getCourseList(ScheduleListRequest request, DisposableObserver observer) {
        // The token is passed explicitly and the whole request is serialised to a JSON string, on
        // top of the header the interceptor adds. Later methods that take getAuth() use the same
        // pattern.
        return mApiService.getCourseList(getAuth(), gson.toJson(request))
                .compose(RxSchedulers.io_main())
                .subscribeWith(observer);
    }

    /**
     * 私教课老师设置最大的选课人数接口
     *
     * @param request
     * @return
     */
    public Disposable setCourse(ScheduleSettingRequest request, DisposableObserver observer) {
        // Same token-plus-JSON pattern as getCourseList, with the settings request serialised
        // whole.
        return mApiService.setCourse(getAuth(), gson.toJson(request))
                .compose(RxSchedulers.io_main())
                .subscribeWith(observer);
    }


    /**
     * 预定场地
     *
     * @param placeBookingRequest
     * @return
     */
    public Disposable bookingPlace(PlaceBookingRequest placeBookingRequest, DisposableObserver observer) {
        // The request object goes to ApiService unchanged; how it is encoded is decided there and
        // by the Gson converter.
        return mApiService.bookingPlace(placeBookingRequest)
                .compose(RxSchedulers.io_main())
                .subscribeWith(observer);
    }

    /**
     * 获取我的预定列表
     *
     * @param myBookingListRequest
     * @return
     */
    public Disposable getMyBookingList(MyBookingListRequest myBookingListRequest, DisposableObserver observer) {
        // Paging uses the keys current and size. For example, current 1 and size 10 produce the
        // map {current=1, size=10}.
        Map<String, Object> map = new HashMap<>();
        map.put("current", myBookingListRequest.getCurrent());
        map.put("size", myBookingListRequest.getSize());
        return mApiService.getMyBookingList(map)
                .compose(RxSchedulers.io_main())
                .subscribeWith(observer);
    }

    /**
     * 获取场地列表
     *
     * @param placeListRequest
     * @return
     */
    public Disposable getPlaceList(PlaceListRequest placeListRequest, DisposableObserver observer) {
        Map<String, Object> map = new HashMap<>();
        // TextUtils.isEmpty is true for both null and "", so the type filter is left out in either
        // case, while date, current and size are always sent. For example, groundTypeId "" gives a
        // map holding only those three keys.
        if (!TextUtils.isEmpty(placeListRequest.getGroundTypeId())) {
            map.put("spaceTypeId", placeListRequest.getGroundTypeId());
        }
        map.put("date", placeListRequest.getDate());
        map.put("current", placeListRequest.getCurrentPage());
        map.put("size", placeListRequest.getPerPage());
        return mApiService.getPlaceList(map)
                .compose(RxSchedulers.io_main())
                .subscribeWith(observer);
    }

    /**
     * 获取场地类型列表
     *
     * @return
     */
    public Disposable getPlaceTypeList(DisposableObserver observer) {
        // Takes no arguments; the interceptor's headers are the only per-user data sent.
        return mApiService.getPlaceTypeList()
                .compose(RxSchedulers.io_main())
                .subscribeWith(observer);
    }


    /**
     * 我的场地预定详情
     *
     * @param myBookingDetailRequest
     * @return
     */
    public Disposable getMyBookingDetail(MyBookingDetailRequest myBookingDetailRequest, DisposableObserver observer) {
        // Only the booking id is sent, as with the other detail lookups.
        return mApiService.getMyBookingDetail(myBookingDetailRequest.getId())
                .compose(RxSchedulers.io_main())
                .subscribeWith(observer);
    }


    /**
     * 取消预定
     *
     * @param myBookingListBean
     * @return
     */
    public Disposable cancelBookingPlace(MyBookingListBean myBookingListBean, DisposableObserver observer) {
        // Sends the whole list bean, the same type that reviewPlaceBooking sends for approval or
        // rejection.
        return mApiService.cancelBookingPlace(myBookingListBean)
                .compose(RxSchedulers.io_main())
                .subscribeWith(observer);
    }


    /**
     * 获取我的审批列表
     *
     * @param myReviewListRequest
     * @return
     */
    public Disposable getMyReviewList(MyReviewListRequest myReviewListRequest, DisposableObserver observer) {
        // getCurrentPage and getPerPage map onto the same current and size keys that
        // getMyBookingList uses.
        Map<String, Object> map = new HashMap<>();
        map.put("current", myReviewListRequest.getCurrentPage());
        map.put("size", myReviewListRequest.getPerPage());
        return mApiService.getMyReviewList(map)
                .compose(RxSchedulers.io_main())
                .subscribeWith(observer);
    }

    /**
     * 获取我的历史审批列表
     *
     * @param myReviewHistoryRequest
     * @return
     */
    public Disposable getMyReviewHistoryList(MyReviewHistoryRequest myReviewHistoryRequest, DisposableObserver observer) {
        // Same map shape as getMyReviewList; only the endpoint differs.
        Map<String, Object> map = new HashMap<>();
        map.put("current", myReviewHistoryRequest.getCurrentPage());
        map.put("size", myReviewHistoryRequest.getPerPage());
        return mApiService.getMyReviewHistoryList(map)
                .compose(RxSchedulers.io_main())
                .subscribeWith(observer);
    }


    /**
     * 审批场地预定
     *
     * @param type
     * @param myBookingListBean
     * @return
     */
    public Disposable reviewPlaceBooking(int type, MyBookingListBean myBookingListBean, DisposableObserver observer) {
        // Only exactly 1 selects approval. Any other value, such as 0, 2 or -1, falls through to
        // rejection.
        if (type == 1) {
            return mApiService.reviewPlaceBookingApproved(myBookingListBean)
                    .compose(RxSchedulers.io_main())
                    .subscribeWith(observer);
        } else {
            return mApiService.reviewPlaceBookingReject(myBookingListBean)
                    .compose(RxSchedulers.io_main())
                    .subscribeWith(observer);
        }
    }


    /**
     * 获取消息列表
     *
     * @param request
     * @return
     */
    public Disposable getMessageList(MessageListRequest request, DisposableObserver observer) {
        // Same current and size paging map as the review lists.
        Map<String, Object> map = new HashMap<>();
        map.put("current", request.getCurrentPage());
        map.put("size", request.getPerPage());
        return mApiService.getMessageList(map)
                .compose(RxSchedulers.io_main())
                .subscribeWith(observer);
    }

    /**
     * 消息已读取
     *
     * @param request
     * @return
     */
    public Disposable readUnMessage(MessageReadRequest request, DisposableObserver observer) {
        // Marks a single message by id; readAllUnMessage marks every message at once without an
        // id.
        return mApiService.readUnMessage(request.getId())
                .compose(RxSchedulers.io_main())
                .subscribeWith(observer);
    }

    /**
     * 全部已读
     *
     * @return
     */
    public Disposable readAllUnMessage(DisposableObserver observer) {
        return mApiService.readAllUnMessage()
                .compose(RxSchedulers.io_main())
                .subscribeWith(observer);
    }

    /**
     * 获取未读消息总数
     *
     * @param observer
     * @return
     */
    public Disposable getScheduleMsgCount(DisposableObserver observer) {
        // Sends no parameters; the count depends on the headers the interceptor adds.
        return mApiService.getScheduleMsgCount()
                .compose(RxSchedulers.io_main())
                .subscribeWith(observer);
    }

    /**
     * 获取详细会议
     *
     * @param request
     * @param observer
     * @return
     */
    public Disposable getMeetingDetail(MeetingDetailRequest request, DisposableObserver observer) {
        // Only the meeting id is sent.
        return mApiService.getMeetingDetail(request.getId())
                .compose(RxSchedulers.io_main())
                .subscribeWith(observer);
    }

    /**
     * 获取会议地址详情
     *
     * @param observer
     * @return
     */
    public Disposable getMeetingAddress(DisposableObserver observer) {
        return mApiService.getMeetingAddress()
                .compose(RxSchedulers.io_main())
                .subscribeWith(observer);
    }

    /**
     * 获取会议人员筛选接口
     *
     * @param observer
     * @return
     */
    public Disposable getMeetingPartner(MeetingRequest request, DisposableObserver observer) {
        // Serialised against the declared MeetingRequest type and sent with the explicit token.
        return mApiService.getMeetingPartner(getAuth(), gson.toJson(request, MeetingRequest.class))
                .compose(RxSchedulers.io_main())
                .subscribeWith(observer);
    }


    /**
     * 组织结构里的联系人
     *
     * @param observer
     * @return
     */
    public Disposable getContact(ContactRequest request, DisposableObserver observer) {
        // A null or empty organ id is replaced with "-1". For example, null gives
        // getContact("-1"), while "12" is sent as "12".
        return mApiService.getContact(!TextUtils.isEmpty(request.getOrganId()) ? request.getOrganId() : "-1")
                .compose(RxSchedulers.io_main())
                .subscribeWith(observer);
    }

    /**
     * 网易IM联系人
     *
     * @param observer
     * @return
     */
    public Disposable getIMContact(DisposableObserver observer) {
        // Takes no arguments.
        return mApiService.getIMContact()
                .compose(RxSchedulers.io_main())
                .subscribeWith(observer);
    }


    /**
     * 查询组织架构
     *
     * @param request
     * @param observer
     * @return
     */
    public Disposable getOrganContacts(ContactRequest request, DisposableObserver observer) {
        // The organ id is passed unchanged, even when null or empty, because this method does not
        // apply the "-1" default that getContact uses.
        return mApiService.getOrganContacts(request.getOrganId())
                .compose(RxSchedulers.io_main())
                .subscribeWith(observer);
    }


    /**
     * 获取日程详情
     *
     * @param request
     * @param observer
     * @return
     */
    public Disposable getScheduleDetail(ScheduleDetailRequest request, DisposableObserver observer) {
        // Only the schedule id is sent.
        return mApiService.getScheduleDetail(request.getId())
                .compose(RxSchedulers.io_main())
                .subscribeWith(observer);
    }

    /**
     * 删除日程
     *
     * @param scheduleDetailBean
     * @param observer
     * @return
     */
    public Disposable deleteSchedule(ScheduleDetailBean scheduleDetailBean, DisposableObserver observer) {
        // Sends the whole detail bean, not just its id.
        return mApiService.deleteSchedule(scheduleDetailBean)
                .compose(RxSchedulers.io_main())
                .subscribeWith(observer);
    }

    /**
     * 更改日程提醒时间
     *
     * @param request
     * @param observer
     * @return
     */
    public Disposable changeScheduleRemindTime(ScheduleRemindChangeRequest request, DisposableObserver observer) {
        // Request object is sent unchanged; the ApiService method it maps to is spelled
        // changeSchedulRemindTime.
        return mApiService.changeSchedulRemindTime(request)
                .compose(RxSchedulers.io_main())
                .subscribeWith(observer);
    }


    /**
     * 更改日程详情
     *
     * @param request
     * @param observer
     * @return
     */
    public Disposable changeScheduleDetail(ScheduleChangeRequest request, DisposableObserver observer) {
        // Request object is sent unchanged, as with addNewSchedule.
        return mApiService.changeScheduleDetail(request)
                .compose(RxSchedulers.io_main())
                .subscribeWith(observer);
    }

    /**
     * 新增日程
     *
     * @param request
     * @param observer
     * @return
     */
    public Disposable addNewSchedule(ScheduleAddRequest request, DisposableObserver observer) {
        // Request object is sent unchanged to create the schedule.
        return mApiService.addNewSchedule(request)
                .compose(RxSchedulers.io_main())
                .subscribeWith(observer);
    }


    /**
     * 新增会议
     *
     * @param request
     * @param observer
     * @return
     */
    public Disposable addNewMeeting(MeetingAddRequest request, DisposableObserver observer) {
        // Request object is sent unchanged to create the meeting.
        return mApiService.addNewMeeting(request)
                .compose(RxSchedulers.io_main())
                .subscribeWith(observer);
    }

    /**
     * 取消会议
     *
     * @param meetingBean
     * @param observer
     * @return
     */
    public Disposable cancelMeeting(MeetingBean meetingBean, DisposableObserver observer) {
        // Sends the whole meeting bean.
        return mApiService.cancelMeeting(meetingBean)
                .compose(RxSchedulers.io_main())
                .subscribeWith(observer);
    }

    /**
     * 修改会议
     *
     * @param request
     * @param observer
     * @return
     */
    public Disposable modifyMeeting(ModifyMeetingRequest request, DisposableObserver observer) {
        // Request object is sent unchanged.
        return mApiService.modifyMeeting(request)
                .compose(RxSchedulers.io_main())
                .subscribeWith(observer);
    }

    /**
     * 参加会议
     *
     * @param request
     * @param observer
     * @return
     */
    public Disposable attendMeeting(AttendMeetingRequest request, DisposableObserver observer) {
        // Request object is sent unchanged.
        return mApiService.attendMeeting(request)
                .compose(RxSchedulers.io_main())
                .subscribeWith(observer);
    }

    /**
     * 更改会议提醒时间
     *
     * @param request
     * @return
     */
    public Disposable changeMeetingRemindTime(MeetingRequest request, DisposableObserver observer) {
        // Uses the same MeetingRequest type as getMeetingPartner, but passes the object itself
        // rather than a token and JSON string.
        return mApiService.changeRemindTime(request)
                .compose(RxSchedulers.io_main())
                .subscribeWith(observer);
    }

    /**
     * 获取主界面日程
     *
     * @param request
     * @param observer
     * @return
     */
    public Disposable getMainSchedule(ScheduleMainRequest request, DisposableObserver observer) {
        // Date is the selected day; start and end are the window around it (calendar marks).
        Map<String, Object> map = new HashMap<>();
        // The selected day is read from getToday() and sent under the key date.
        map.put("date", request.getToday());
        map.put("startTime", request.getStartTime());
        map.put("endTime", request.getEndTime());
        return mApiService.getMainSchedule(map)
                .compose(RxSchedulers.io_main())
                .subscribeWith(observer);
    }


    /**
     * 获取会议 状态更新
     *
     * @param request
     * @return
     */
    public Disposable maskMettingRead(MeetingReadRequest request, DisposableObserver observer) {
        // Token plus a JSON string serialised against MeetingReadRequest.
        return mApiService.maskMettingRead(getAuth(), gson.toJson(request, MeetingReadRequest.class))
                .compose(RxSchedulers.io_main())
                .subscribeWith(observer);
    }

    /**
     * 绑定权利账号
     *
     * @param request
     * @return
     */
    public Disposable bindPowerSchoolAccount(BindPowerAccountRequest request, DisposableObserver observer) {
        // Token plus a JSON string serialised against BindPowerAccountRequest.
        return mApiService.bindPowerSchoolAccount(getAuth(), gson.toJson(request, BindPowerAccountRequest.class))
                .compose(RxSchedulers.io_main())
                .subscribeWith(observer);
    }

    /**
     * 获取用户信息
     *
     * @param observer
     * @return
     */
    public Disposable getUserInfo(DisposableObserver observer) {
        // The token is the only argument; the interceptor also sends it as a header.
        return mApiService.getUserInfo(getAuth())
                .compose(RxSchedulers.io_main())
                .subscribeWith(observer);
    }

    /**
     * 同步课程
     *
     * @param observer
     * @return
     */
    public Disposable syncScheduleClass(DisposableObserver observer) {
        // Takes only the token argument, like getUserInfo.
        return mApiService.syncScheduleClass(getAuth())
                .compose(RxSchedulers.io_main())
                .subscribeWith(observer);
    }

    //***************访客******************

    /**
     * 登记访客
     *
     * @param observer
     * @return
     */
    public Disposable createVisitor(VisitorRegisterRequest request, DisposableObserver observer) {
        // Every visitor method below uses the token-plus-JSON pattern, each serialising against
        // its own request class.
        return mApiService.createVisitor(getAuth(), gson.toJson(request, VisitorRegisterRequest.class))
                .compose(RxSchedulers.io_main())
                .subscribeWith(observer);
    }

    /**
     * 获取访问列表
     *
     * @param request
     * @param observer
     * @return
     */
    public Disposable getMyVisitorList(MyVisitorRequest request, DisposableObserver observer) {
        // Token plus a JSON string serialised against MyVisitorRequest.
        return mApiService.getMyVisitorList(getAuth(), gson.toJson(request, MyVisitorRequest.class))
                .compose(RxSchedulers.io_main())
                .subscribeWith(observer);
    }

    /**
     * 访客获取二位码
     *
     * @param request
     * @return
     */
    public Disposable getVisitorCode(VisitorCodeRequest request, DisposableObserver observer) {
        // Token plus a JSON string serialised against VisitorCodeRequest.
        return mApiService.getVisitorCode(getAuth(), gson.toJson(request, VisitorCodeRequest.class))
                .compose(RxSchedulers.io_main())
                .subscribeWith(observer);
    }

    /**
     * 获取访问详情
     */
    public Disposable getVisitorDetail(VisitorDetailRequest request, DisposableObserver observer) {
        // Token plus a JSON string serialised against VisitorDetailRequest.
        return mApiService.getVisitorDetail(getAuth(), gson.toJson(request, VisitorDetailRequest.class))
                .compose(RxSchedulers.io_main())
                .subscribeWith(observer);
    }


}
