/*
 * Handles JPush broadcasts for custom messages, notification arrivals and notification taps. A
 * custom message whose title equals the fixed signed-in-elsewhere text sends a private log-out
 * broadcast; any other custom message sends a private message-refresh broadcast. A tapped
 * notification first has its stored credentials checked with the server in checkToken. It then
 * either routes to a screen through openNotification or falls back to LoginActivity with the push
 * bundle attached. openNotification is static and needs only a context and that bundle.
 */
package com.aldemex.msedu.component;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.aldemex.msedu.constants.Constants;
import com.aldemex.msedu.model.bean.CommonBean;
import com.aldemex.msedu.model.http.RetrofitService;
import com.aldemex.msedu.model.http.SimpleCallback;
import com.aldemex.msedu.model.http.api.DataApi;
import com.aldemex.msedu.ui.activity.LoginActivity;
import com.aldemex.msedu.ui.activity.WebViewActivity;
import com.aldemex.msedu.ui.activity.place.PlaceBookingDetailActivity;
import com.aldemex.msedu.ui.activity.place.PlaceReviewDetailActivity;
import com.aldemex.msedu.ui.activity.schedule.MeetingActivity;
import com.aldemex.msedu.ui.activity.schedule.ScheduleDetailActivity;
import com.aldemex.msedu.ui.activity.visitor.VisitorDetailActivity;
import com.aldemex.msedu.utils.LogUtil;
import com.aldemex.msedu.utils.MD5Util;
import com.aldemex.msedu.utils.SPUtil;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class JPushReceiver extends BroadcastReceiver {

    /**
     * Fetched lazily on the first broadcast and then kept by this receiver instance.
     */
    private NotificationManager notificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (notificationManager == null) {
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }


        String action = intent.getAction();

        LogUtil.d("receive broadcast:" + action);

        Bundle bundle = intent.getExtras();
        // Broadcasts without extras are dropped, since the title, the payload and the tap bundle
        // all come from them.
        if (bundle == null) {
            return;
        }
        String title = bundle.getString(JPushInterface.EXTRA_TITLE);
        LogUtil.d("onReceive - " + action + ", extras: title:" +
                title +
                ", msg:" + bundle.getString(JPushInterface.EXTRA_MESSAGE) +
                ", json" + bundle.getString(JPushInterface.EXTRA_EXTRA) +
                ", id:" + bundle.getString(JPushInterface.EXTRA_MSG_ID));


        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            // Only an exact title match logs out; any other title, including null, falls through
            // to the refresh broadcast.
            if("您的账号已在其他客户端登录".equals(title)) {
                Intent intent1 = new Intent();
                intent1.setAction("com.aldemex.msedu.ACTION_LOG_OUT");
                // Passing the app's private permission limits delivery to receivers that hold it.
                context.sendBroadcast(intent1, "com.aldemex.msedu.permission.PRIVATE_BROADCAST");
                LogUtil.i("JPush 发送退出登录消息");
                return;
            }
            Intent intent2 = new Intent();
            intent2.setAction("com.aldemex.msedu.ACTION_REFRESH_MSG");
            context.sendBroadcast(intent2, "com.aldemex.msedu.permission.PRIVATE_BROADCAST");

            // Here the payload is read only to log MESSAGE_URL; routing happens on a tap, not on
            // receipt.
            String split = bundle.getString(JPushInterface.EXTRA_EXTRA);
            if (split == null) {
                return;
            }
            try {
                JSONObject split1 = new JSONObject(split);
                String page_url = split1.optString("MESSAGE_URL");
                Log.e("dasdada",page_url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent
                .getAction())) {
            Log.e("2131231","ACTION_NOTIFICATION_RECEIVED");

        }

        // A separate if rather than an else-if, so the opened action is checked on its own. Local
        // notifications are cleared right after checkToken starts its asynchronous request, not
        // after routing.
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            LogUtil.d("user click this notification.");
            checkToken(context, bundle);
            //清除本地消息残留。
            JPushInterface.clearLocalNotifications(context);
        }
    }


    /**
     * Signs the current time in milliseconds with the stored secret as md5(nowTime + "#-#" +
     * token). For example, nowTime "123" with secret "k" hashes "123#-#k".
     */
    private void checkToken(Context context, Bundle bundle) {
        DataApi service = RetrofitService.getInstance().getApi();
        String userId = SPUtil.getString("USER_ID");

        String nowTime = System.currentTimeMillis() + "";
        String token = SPUtil.getString("SECRET_KEY");
        // A missing secret becomes the literal "test", which the check below treats as no
        // credentials, so the sign computed from it is never sent.
        if (TextUtils.isEmpty(token)) {
            token = "test";
        }
        String plainText = nowTime + "#-#" + token;
        String sign = MD5Util.md5(plainText);
        // With no user id or no real secret, the network is skipped and the user goes straight to
        // login.
        if (TextUtils.isEmpty(userId)
                || TextUtils.isEmpty(token)
                || "test".equals(token)) {
            //无用户信息直接跳转到登录页
            toLogin(context, bundle);
            return;
        }

        // The callbacks run after onReceive has returned, using the captured context and bundle.
        service.checkToken(userId, nowTime, sign).enqueue(new SimpleCallback<Object>() {
            @Override
            public void onResponse(@NonNull Call<CommonBean<Object>> call, @NonNull Response<CommonBean<Object>> response) {
                // A non-200 HTTP status means login. A 200 with a null body does nothing, and a
                // body status other than 200 also means login.
                if (response.code() != 200){
                    toLogin(context, bundle);
                    return;
                }
                CommonBean<Object> body = response.body();
                if (body == null) return;
                if (body.getStatusCode() == 200) {
                    // 正常跳转
                    openNotification(context, bundle);
                }else {
                    LogUtil.e("其他error");
                    toLogin(context, bundle);
                }
            }

            @Override
            public void onFailure(@NonNull Call<CommonBean<Object>> call, @NonNull Throwable throwable) {
                toLogin(context, bundle);
            }
        });
    }

    /**
     * The whole push bundle goes along as 'push_extra', so LoginActivity receives the original
     * payload. FLAG_ACTIVITY_NEW_TASK is needed because the receiver's context is not an activity.
     */
    private void toLogin(Context context, Bundle bundle) {
        Intent mIntent = new Intent();
        mIntent.setClass(context, LoginActivity.class);
        mIntent.putExtra("push_extra", bundle);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);
    }


    public static void openNotification(Context context, Bundle bundle) {

        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        try {
            JSONObject json = new JSONObject(extras);
            String page_url = json.optString("MESSAGE_URL");
            Log.e("2131231","page_url:" + page_url);
            if (!TextUtils.isEmpty(page_url)) {
                // The checks use contains, so a marker anywhere in the string matches, and the
                // earlier branch wins if two appear. A missing query parameter gives null, which
                // is passed on as the extra.
                if (page_url.contains("Academy://placeOrderDetail")) {
                    Uri uri = Uri.parse(page_url);
                    String placeOrderDetailID = uri.getQueryParameter("placeOrderDetailID");
                    Intent intentPlaceDetailActivity = new Intent(context, PlaceBookingDetailActivity.class);
                    intentPlaceDetailActivity.putExtra("EXTRA_PLACE_ID", placeOrderDetailID);
                    intentPlaceDetailActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentPlaceDetailActivity);
                } else if (page_url.contains("Academy://placeApprovalDetail")) {
                    Uri uri = Uri.parse(page_url);
                    //场地审批
                    String placeOrderDetailID = uri.getQueryParameter("placeApprovalDetailID");
                    Intent intentPlaceDetailActivity = new Intent(context, PlaceReviewDetailActivity.class);
                    intentPlaceDetailActivity.putExtra("EXTRA_PLACE_ID", placeOrderDetailID);
                    intentPlaceDetailActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentPlaceDetailActivity);
                } else if (page_url.contains("Academy://scheduleDetail")) {
                    Uri uri = Uri.parse(page_url);
                    //日程详情
                    String placeOrderDetailID = uri.getQueryParameter("scheduleDetailID");
                    Intent intent = new Intent(context, ScheduleDetailActivity.class);
                    intent.putExtra("EXTRA_SCHEDULE_ID", placeOrderDetailID);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (page_url.contains("Academy://meetingDetail")) {
                    Uri uri = Uri.parse(page_url);
                    //会议详情
                    String placeOrderDetailID = uri.getQueryParameter("meetingDetailID");
                    Intent intent = new Intent(context, MeetingActivity.class);
                    intent.putExtra("meeting_id", placeOrderDetailID);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }else if (page_url.contains("Academy://visitorDetail")) {
                    Uri uri = Uri.parse(page_url);
                    //访客详情
                    String placeOrderDetailID = uri.getQueryParameter("visitorDetailId");
                    Intent intent = new Intent(context, VisitorDetailActivity.class);
                    intent.putExtra("EXTRA_ID", placeOrderDetailID);
                    intent.putExtra("EXTRA_OPEN_REGISTER_ACVITY", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    Intent webViewIntent = new Intent(context, WebViewActivity.class);
                    webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    webViewIntent.putExtra("page_url", Constants.getWebUrl(page_url));
                    LogUtil.d("page_url:" + page_url);
                    LogUtil.d("page_url getWebUrl:" + Constants.getWebUrl(page_url));
                    context.startActivity(webViewIntent);
                }
            }
        } catch (Exception e) {
            // A null payload or invalid JSON makes the JSONObject constructor throw, and it lands
            // here; the exception is only logged, so the tap opens nothing.
            LogUtil.e("Unexpected: extras is not a valid json", e);
            Log.e("2131231",e.toString());
        }
    }
}
