/*
 * Stand-in for XUpdate's XUpdate (not served here): the app-wide settings that App.initUpDataApp
 * makes, and the update check
 *     XUpdate.newBuild(context).updateUrl(url)[.updateHttpService(service)].update();
 * It asks url through the IUpdateHttpService (the builder's, else the one given to
 * setIUpdateHttpService) by GET, or by POST after isGet(false), and reads the answer
 *     {"versionCode":31002,"versionName":"3.1.2","downloadUrl":"http://...","updateContent":"..."}
 * When versionCode is above the installed versionCode it shows a dialog on the resumed activity
 * (on the next one resumed if none is) whose OK opens downloadUrl in the browser. The same or an
 * older version: nothing. Failures go to the OnUpdateFailureListener (codes in UpdateError).
 * debug, isWifiOnly, isAutoMode and supportSilentInstall are taken without effect: the stand-in
 * neither downloads nor installs.
 */
package com.xuexiang.xupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.logs.ILogger;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class XUpdate {

    private static final XUpdate sInstance = new XUpdate();

    private boolean mIsGet = true;
    private IUpdateHttpService mHttpService;
    private OnUpdateFailureListener mFailureListener;
    private ILogger mLogger;
    private boolean mChecking;
    private Application mApp;
    private Activity mResumed;
    private UpdateEntity mPending;

    public static XUpdate get() {
        return sInstance;
    }

    public static Builder newBuild(Context context) {
        return new Builder(context);
    }

    public XUpdate debug(boolean debug) {
        return this;
    }

    public XUpdate isWifiOnly(boolean wifiOnly) {
        return this;
    }

    public XUpdate isAutoMode(boolean autoMode) {
        return this;
    }

    public XUpdate supportSilentInstall(boolean silentInstall) {
        return this;
    }

    public XUpdate isGet(boolean isGet) {
        mIsGet = isGet;
        return this;
    }

    public XUpdate setOnUpdateFailureListener(OnUpdateFailureListener listener) {
        mFailureListener = listener;
        return this;
    }

    public XUpdate setIUpdateHttpService(IUpdateHttpService httpService) {
        mHttpService = httpService;
        return this;
    }

    public void setILogger(ILogger logger) {
        mLogger = logger;
    }

    public void init(Application application) {
        watch(application);
    }

    /** Follows which activity is in front (at first the one given, if any), for the dialog. A new
     *  application (a new process) starts with nothing checking or pending. */
    private void watch(Context context) {
        if (mApp == context.getApplicationContext() || !(context.getApplicationContext() instanceof Application)) {
            return;
        }
        mApp = (Application) context.getApplicationContext();
        mResumed = context instanceof Activity ? (Activity) context : null;
        mChecking = false;
        mPending = null;
        mApp.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                mResumed = activity;
                showPending();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (mResumed == activity) {
                    mResumed = null;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private void log(int priority, String msg) {
        if (mLogger != null) {
            mLogger.log(priority, "XUpdate", msg, null);
        }
    }

    private void fail(int code, String message) {
        log(Log.ERROR, "update check failed: " + message);
        if (mFailureListener != null) {
            mFailureListener.onFailure(new UpdateError(code, message));
        }
    }

    private void onAnswer(Context context, String answer) {
        mChecking = false;
        UpdateEntity update;
        try {
            JSONObject json = new JSONObject(answer);
            update = new UpdateEntity(json.getInt("versionCode"), json.optString("versionName"),
                    json.optString("downloadUrl"), json.optString("updateContent"));
        } catch (JSONException | NullPointerException e) {
            fail(UpdateError.CHECK_PARSE, String.valueOf(e.getMessage()));
            return;
        }
        int installed = 0;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // not installed as a package: every version counts as newer
        }
        log(Log.INFO, "installed " + installed + ", offered " + update.getVersionCode());
        if (update.getVersionCode() <= installed) {
            return;
        }
        mPending = update;
        showPending();
    }

    private void showPending() {
        if (mPending == null || mResumed == null) {
            return;
        }
        final UpdateEntity update = mPending;
        final Activity activity = mResumed;
        mPending = null;
        new AlertDialog.Builder(activity)
                .setTitle(update.getVersionName())
                .setMessage(update.getUpdateContent())
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getDownloadUrl())));
                        } catch (RuntimeException e) {
                            log(Log.ERROR, "cannot open " + update.getDownloadUrl());
                        }
                    }
                })
                .show();
    }

    public static class Builder {
        private final Context mContext;
        private String mUrl;
        private Map<String, Object> mParams = new HashMap<>();
        private IUpdateHttpService mService;

        Builder(Context context) {
            sInstance.watch(context);
            mContext = context.getApplicationContext();
        }

        public Builder updateUrl(String url) {
            mUrl = url;
            return this;
        }

        public Builder updateHttpService(IUpdateHttpService service) {
            mService = service;
            return this;
        }

        public void update() {
            final XUpdate x = sInstance;
            IUpdateHttpService service = mService != null ? mService : x.mHttpService;
            if (x.mChecking) {
                x.fail(UpdateError.CHECK_UPDATING, "a check is already running");
                return;
            }
            if (service == null) {
                x.fail(UpdateError.CHECK_NET_REQUEST, "no IUpdateHttpService");
                return;
            }
            x.mChecking = true;
            x.log(Log.INFO, "checking " + mUrl);
            final Handler main = new Handler(Looper.getMainLooper());
            IUpdateHttpService.Callback callback = new IUpdateHttpService.Callback() {
                @Override
                public void onSuccess(final String result) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            x.onAnswer(mContext, result);
                        }
                    });
                }

                @Override
                public void onError(final Throwable error) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            x.mChecking = false;
                            x.fail(UpdateError.CHECK_NET_REQUEST, String.valueOf(error));
                        }
                    });
                }
            };
            if (x.mIsGet) {
                service.asyncGet(mUrl, mParams, callback);
            } else {
                service.asyncPost(mUrl, mParams, callback);
            }
        }
    }
}
