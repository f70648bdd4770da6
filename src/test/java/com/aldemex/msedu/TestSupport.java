package com.aldemex.msedu;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;

import com.aldemex.msedu.model.bean.LoginBean;
import com.aldemex.msedu.model.bean.WXTokenBean;
import com.aldemex.msedu.im.model.IMRetrofitService;
import com.aldemex.msedu.model.http.RetrofitService;
import com.aldemex.msedu.model.http2.api.RetrofitUtil;
import com.aldemex.msedu.utils.MD5Util;
import com.aldemex.msedu.utils.SPUtil;
import com.aldemex.msedu.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import butterknife.internal.DebouncingOnClickListener;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import io.reactivex.schedulers.Schedulers;
import standin.backend.AccountRoutes;
import standin.backend.StandInBackend;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in backend for the tests (one per run, on the port that the property msedu.backend,
 * set by surefire, names), and a loop that lets the main looper run until a network answer is in.
 */
public final class TestSupport {
    private static StandInBackend backend;
    private static Object application;

    private TestSupport() {
    }

    public static synchronized StandInBackend backend() {
        if (application != RuntimeEnvironment.getApplication()) {
            application = RuntimeEnvironment.getApplication();
            freshProcess();
        }
        if (backend == null) {
            String url = System.getProperty("msedu.backend");
            backend = StandInBackend.start(Integer.parseInt(url.replaceAll(".*:(\\d+)/?$", "$1")));
        }
        return backend;
    }

    /**
     * What a new process of the app would start from, once per test: the last test's polls, background
     * work and calls still out stopped (their answers to its stale key would log this test out), a new default EventBus, click
     * debouncing on, and the school's time zone (DateUtil shows GMT+8).
     */
    private static void freshProcess() {
        try {
            Schedulers.shutdown();
            Schedulers.start();
            cancelCalls(RetrofitService.getInstance().getApi());
            cancelCalls(IMRetrofitService.getInstance().getApi());
            Field school = RetrofitUtil.class.getDeclaredField("mRetrofit");
            school.setAccessible(true);
            ((OkHttpClient) ((Retrofit) school.get(RetrofitUtil.getInstance())).callFactory()).dispatcher().cancelAll();
            // Answers that came in before the cancel run now, and what they did is wiped.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            Application app = RuntimeEnvironment.getApplication();
            app.getSharedPreferences("MyConfig", Context.MODE_PRIVATE).edit().clear().commit();
            shadowOf(app).clearBroadcastIntents();
            shadowOf(app).clearNextStartedActivities();
            ShadowToast.reset();
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
            debounce.setAccessible(true);
            debounce.set(null, true);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
    }

    /** Cancels the calls still out on the client behind a Retrofit API object. */
    private static void cancelCalls(Object api) throws ReflectiveOperationException {
        InvocationHandler handler = Proxy.getInvocationHandler(api);
        Field retrofit = handler.getClass().getDeclaredField("this$0");
        retrofit.setAccessible(true);
        ((OkHttpClient) ((Retrofit) retrofit.get(handler)).callFactory()).dispatcher().cancelAll();
    }

    /** Signs in through the app's login call and stores the login as LoginActivity does. */
    public static LoginBean signIn(String account) throws Exception {
        backend();
        SPUtil.put("SECRET_KEY", "test");
        LoginBean bean = RetrofitService.getInstance().getApi()
                .onLogin(account, MD5Util.md5("123456"), "m", "d", "android").execute().body().getData();
        SPUtil.put("SECRET_KEY", bean.getSecretKey());
        SPUtil.put("USER_ID", bean.getUserID());
        SPUtil.put("COMPANY_ID", bean.getCompanyID());
        SPUtil.put("USER_NAME", bean.getUserNickName());
        SPUtil.put("ACCOUNT", account);
        SPUtil.put("USER_TYPE", bean.getUserType());
        SPUtil.put("USER_Image", bean.getUserImage());
        return bean;
    }

    /** WeChat is installed: a package with the signature the SDK checks for, naming its pay entry as the SDK reads it. */
    public static void installWeChat() throws ReflectiveOperationException {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** WeChat's user agrees: WeChat answers through the SDK's channel with a one-time code for this WeChat user. */
    public static void weChatAgrees(String openid) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = backend().area(AccountRoutes.class).wxCode(openid);
        weChatAnswers(resp, WXEntryActivity.class);
    }

    /** WeChat answers through the SDK's channel to the app's entry activity for that answer. */
    public static Activity weChatAnswers(BaseResp resp, Class<? extends Activity> entry) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app, args));
        return Robolectric.buildActivity(entry, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** Stores the WeChat tokens of this WeChat user as an earlier WeChat sign-in leaves them. */
    public static WXTokenBean storeWeChatTokens(String openid) throws Exception {
        Map<String, String> query = new HashMap<>();
        query.put("code", backend().area(AccountRoutes.class).wxCode(openid));
        WXTokenBean token = RetrofitService.getWxInstance().getWXToken(query).execute().body();
        SPUtil.put("WX_OPEN_ID", token.getOpenid());
        SPUtil.put("WX_TOKEN", token.getAccess_token());
        SPUtil.put("WX_REFRESH_TOKEN", token.getRefresh_token());
        return token;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }
}
