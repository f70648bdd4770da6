/*
 * Starts the app's SDKs and tracks whether any of its screens are visible. onCreate stops early in
 * LeakCanary's analyzer process and in any process whose name is not the package name; only the
 * main process goes on to set up JPush, the IM helper, HMS push, Bugly, the language setting,
 * MobSDK, the RxJava error handler and the update check, then logs how long each step took. A
 * lifecycle callback counts activities between start and stop and posts an AppStatusMessage on
 * EventBus whenever that count crosses zero.
 */
package com.aldemex.msedu;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;

import com.facebook.stetho.Stetho;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.HMSPushHelper;
import com.luck.picture.lib.PictureApp;
import com.mob.MobSDK;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.aldemex.msedu.component.UpdateHelper;
import com.aldemex.msedu.model.http.RxUtil;
import com.aldemex.msedu.utils.LogUtil;
import com.aldemex.msedu.utils.OKHttpUpdateHttpService;
import com.aldemex.msedu.utils.SPUtil;
import com.aldemex.msedu.utils.ToastUtil;
import com.aldemex.msedu.utils.language.LanguageUtil;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.logs.ILogger;

import hugo.weaving.DebugLog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class App extends PictureApp {
    private static Context mApplicationContext;
    /**
     * Number of activities started but not yet stopped; written only by the lifecycle callbacks
     * below and read through getActivityCount.
     */
    private static int mActivityCount;
    private Application.ActivityLifecycleCallbacks mLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // A new activity is started before the previous one is stopped, so moving between
            // screens takes the count 1→2→1 and posts nothing; only the step from 0 to 1 reports a
            // return to the foreground.
            if (mActivityCount == 0) {
                EventBus.getDefault().post(new AppStatusMessage(false));
            }
            ++mActivityCount;
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            --mActivityCount;
            // Reaching zero means no activity is started any more, so the app reports that it is
            // in the background (inBackground = true).
            if (mActivityCount == 0) {
                EventBus.getDefault().post(new AppStatusMessage(true));
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    @DebugLog
    @Override
    public void onCreate() {
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return;
        }
        // The context is stored before the process check, so getAppContext returns non-null in
        // secondary processes too, though they skip all SDK setup.
        mApplicationContext = getApplicationContext();
        String processAppName = getAppName(android.os.Process.myPid());
        // A null name means the pid was not found among the running processes, and that case is
        // treated like a non-main process.
        if (processAppName == null || !processAppName.equalsIgnoreCase(getPackageName())) {
            LogUtil.e("enter the service process!");
            return;
        }
        long start = System.currentTimeMillis();
        super.onCreate();
        long end = System.currentTimeMillis();
        //注册页面声明周期监听
        registerActivityLifecycleCallbacks(mLifecycleCallbacks);

        long loadDb = System.currentTimeMillis();
        JPushInterface.init(this);
        long JPush = System.currentTimeMillis();
        DemoHelper.getInstance().init(this, "YOUR_SENDER_ID", "YOUR_PUSH_APP_ID", "YOUR_PUSH_APP_KEY");
        long easeUI = System.currentTimeMillis();
        //HMS推送
        HMSPushHelper.getInstance().initHMSAgent(this);
        long HMSAgent = System.currentTimeMillis();
        //Bugly
        initBugly();

        initLanguage();

        // The stored flag is reset to false on every main-process launch.
        SPUtil.put("WIFI_SIGN_ON_OK", false);
        long bugly = System.currentTimeMillis();

        MobSDK.init(this);
        long mob = System.currentTimeMillis();
        //统一处理错误异常
        RxUtil.setRxJavaErrorHandler();
        //升级
        UpdateHelper.getInstance().check(getApplicationContext());
        long update = System.currentTimeMillis();
        // Each step's duration is the gap between two neighbouring timestamps, and the total is
        // update - start; e.g. start=1000 and update=1450 give 450 ms.
        Log.d("App", String.format(Locale.CHINA, "all steps finish ,duration(ms)=%d, details:\n step(name=load db,duration=%d)\n" +
                        "step(name=debug,duration=%d)\n" +
                        "step(name=jpush,duration=%d)\n" +
                        "step(name=ease init,duration=%d)\n" +
                        "step(name=hms init,duration=%d)\n" +
                        "step(name=bugly,duration=%d)\n" +
                        "step(name=mob,duration=%d)\n" +
                        "step(name=update,duration=%d)\n", update - start, end - start, loadDb - end, JPush - loadDb, easeUI - JPush, HMSAgent - easeUI, bugly - HMSAgent,
                mob - bugly, update - mob));
    }

    /**
     * Sets up XUpdate to check with GET requests, with auto mode on only in debug builds, no
     * silent install and OKHttpUpdateHttpService for the network calls; the logger below writes
     * every priority to the error log.
     */
    private void initUpDataApp() {
        //初始化更新
        XUpdate.get()
                .debug(BuildConfig.DEBUG)
                .isWifiOnly(false)
                .isGet(true)                                                       // 默认设置使用get请求检查版本
                .isAutoMode(BuildConfig.DEBUG)                                                              // 默认设置非自动模式，可根据具体使用配置
                .setOnUpdateFailureListener(new OnUpdateFailureListener() {
                    @Override
                    public void onFailure(UpdateError error) {
                        Log.e("XupApp", error.toString());
                        //已经启动更新,不在弹出提示
                        if (error.getCode() != 2004) {
                            ToastUtil.showShortToast(error.toString());
                        }
                    }
                })     // 设置版本更新出错的监听
                .supportSilentInstall(false)                                       // 设置是否支持静默安装，默认是true
                .setIUpdateHttpService(new OKHttpUpdateHttpService())           // 这个必须设置！实现网络请求功能。
                .init(this);

        XUpdate.get().setILogger(new ILogger() {
            @Override
            public void log(int priority, String tag, String msg, Throwable tr) {
                Log.e("XupApp", tag + "==" + msg);
            }
        });
    }

    /**
     * 获取应用上下文
     */
    public static Context getAppContext() {
        return mApplicationContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Runs in attachBaseContext, before onCreate, so classes in the secondary dex files can be
        // loaded by the time onCreate initializes the SDKs.
        MultiDex.install(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        //将系统语言变更时，同步应用内中英文切换的偏好设置
        LanguageUtil.checkAppLanguage(this);

        // The in-app language is first re-checked against the new configuration, then English or
        // Chinese is applied to match the result.
        if (LanguageUtil.isEnglish()) {
            //英文
            LanguageUtil.setLanguageIsEnglish(this);
        } else {
            //中文
            LanguageUtil.setLanguageIsChinese(this);
        }
    }

    /**
     * Uses the /proc process name rather than the ActivityManager lookup; the language is checked
     * only when that name equals the package name.
     */
    private void initLanguage() {
        //获取应用包名
        String packageName = getPackageName();
        //获取当前进程名
        String processName = getProcessName(android.os.Process.myPid());
        //设置多进程的情况下，进程名等于包名才算正常
        if (processName != null && processName.equals(packageName)) {
            LanguageUtil.checkAppLanguage(this);
        }
    }

    /**
     * 提前加载 WebView 内核
     */
    private void initWebView() {
        // The instance is destroyed at once; only the work of creating it is kept.
        WebView webView = new WebView(this);
        webView.destroy();
    }

    /**
     * web 内核初始化
     */
    private void initX5WebView() {
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                LogUtil.d("initX5Environment onCoreInitFinished");
            }

            @Override
            public void onViewInitFinished(boolean b) {
                LogUtil.d("initX5Environment onViewInitFinished:" + b);
            }
        });
    }

    /*
     * 配置调试数据调试库Stetho（web页面的调试）
     */
    private void initStetho() {
        Stetho.initializeWithDefaults(this);
    }

    private void initBugly() {
        Context context = getApplicationContext();
        String packageName = context.getPackageName();
        String processName = getProcessName(android.os.Process.myPid());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Crash reports are uploaded from the main process, and also when the process name cannot
        // be read (null).
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // The third argument turns off Bugly's debug mode.
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline. That file separates arguments with NUL
     * characters, and trim strips them because they are below the space character. Returns null on
     * any read error or an empty file.
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Scans the running processes one by one for the pid and returns that process's name, or null
     * if none matches.
     */
    private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        PackageManager pm = this.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pID) {
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }

    /**
     * Event posted on EventBus: inBackground is true when the last started activity stops and
     * false when the first one starts again.
     */
    public static class AppStatusMessage {
        public boolean inBackground;

        public AppStatusMessage(boolean value) {
            this.inBackground = value;
        }
    }

    /**
     * Returns the current started-activity count; a value of 0 means no activity is in the started
     * state.
     */
    public static int getActivityCount() {
        return mActivityCount;
    }
}
