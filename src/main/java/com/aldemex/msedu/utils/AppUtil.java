/*
 * Static helpers for the signed-in user's session. The getters read user id, type, company id,
 * account and name from SPUtil, and JPush is started with a per-device tag or stopped with local
 * notifications cleared. Logout either calls the server first (normal) or skips it (kicked),
 * broadcasts the log-out action to receivers holding the private permission, and signs out of the
 * DemoHelper chat session.
 */
package com.aldemex.msedu.utils;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.chatuidemo.DemoHelper;
import com.aldemex.msedu.component.JPushTagsOperator;
import com.aldemex.msedu.model.bean.CommonBean;
import com.aldemex.msedu.model.http.RetrofitService;
import com.aldemex.msedu.model.http.SimpleCallback;

import java.util.HashSet;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Description : 跟 App相关的工具类
 */

public class AppUtil {

    public static boolean hasPostDynamicPermission = false;

    /**
     * 获取用户 id
     *
     * @return Use id
     */
    public static String getUserId() {
        // These SPUtil keys must match the ones used when login data is saved; the logout request
        // reads the same "USER_ID" key.
        return SPUtil.getString("USER_ID");
    }

    /**
     * 获取用户类别
     *
     * @return User type
     */
    public static int getUserType() {
        return SPUtil.getInt("USER_TYPE");
    }

    /**
     * 获取用户绑定的企业Id
     *
     * @return Company id
     */
    public static String getCompanyId() {
        return SPUtil.getString("COMPANY_ID");
    }

    /**
     * 获取用户账户
     *
     * @return User account
     */
    public static String getAccount() {
        return SPUtil.getString("ACCOUNT");
    }

    public static String getUserName() {
        return SPUtil.getString("USER_NAME");
    }

    /**
     * 打开 JPush
     *
     * @param context Context
     */
    public static void startJPush(Context context) {
        // Push is resumed before the tag is added, so the tag applies to an active push session.
        JPushInterface.resumePush(context);//打开 JPush
        //设置设备号为 tag
        Set<String> set = new HashSet<>();
        // The device's unique ID with special characters removed becomes a JPush tag, so each
        // device carries its own tag.
        set.add(StringOperator.removeSpecialChar(UniqueIDUtils.getUniqueID(context)));//生成设备唯一的 UUID
        JPushTagsOperator.addJPushTag(context, set);
    }

    /**
     * 关闭 JPush；不再接收推送，并清除本地推送
     *
     * @param context Context
     */
    public static void stopJPush(Context context) {
        JPushInterface.stopPush(context);//关闭 JPush
        // Clears notifications already shown, which stopPush alone leaves in place.
        JPushInterface.clearLocalNotifications(context);//清除本地推送
    }

    /**
     * 正常退出登录
     *
     * @param context Context
     */
    public static void logout(Context context) {
        // Defaults to a normal logout, which goes through the server request branch.
        logout(context, true);
    }

    /**
     * 退出登录；发送退出登录消息给各个需要监听退出登录消息的组件
     *
     * @param context     Context
     * @param notKicked   是否不是被踢，true, 正常退出登录；false, 被踢退出登录
     */
    public static void logout(final Context context, boolean notKicked) {
        // When notKicked is true, the broadcast waits for the server's logout reply. When it is
        // false, the broadcast is sent at once and the server is not contacted.
        if (notKicked) {
            RetrofitService.getInstance().getApi().logout(SPUtil.getString("USER_ID"), SPUtil.getString("SECRET_KEY"))
                    .enqueue(new SimpleCallback<String>(context) {
                        @Override
                        public void onResponse(@NonNull Call<CommonBean<String>> call, @NonNull Response<CommonBean<String>> response) {
                            super.onResponse(call, response);
                            CommonBean<String> bean = response.body();
                            // A null body returns early, so no broadcast is sent for that reply.
                            if (bean == null) {
                                return;
                            }
                            LogUtil.json(bean.toString());
                            // Only an HTTP 200 with a body triggers the broadcast; other codes are
                            // logged and go no further.
                            if (response.code() == 200) {
                                //发送退出登录广播
                                Intent logoutIntent = new Intent();
                                logoutIntent.setAction("com.aldemex.msedu.ACTION_LOG_OUT");
                                // The extra carries notKicked, so receivers can tell a normal
                                // logout (true) from a forced one (false).
                                logoutIntent.putExtra("common_logout", notKicked);
                                // Passing the permission limits delivery to receivers that hold
                                // it.
                                context.sendBroadcast(logoutIntent, "com.aldemex.msedu.permission.PRIVATE_BROADCAST");
                                LogUtil.i("logout 发送退出登录消息");
                            }
                        }
                    });

        } else {
            //发送退出登录广播
            Intent logoutIntent = new Intent();
            logoutIntent.setAction("com.aldemex.msedu.ACTION_LOG_OUT");
            logoutIntent.putExtra("common_logout", notKicked);
            context.sendBroadcast(logoutIntent, "com.aldemex.msedu.permission.PRIVATE_BROADCAST");
            LogUtil.i("logout 发送退出登录消息");
        }
        //退出环信
        DemoHelper.getInstance().logout(true, null);
    }
}
