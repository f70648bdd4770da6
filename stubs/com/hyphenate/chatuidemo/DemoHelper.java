/*
 * Stand-in for the Hyphenate demo app code this app was built on (not served): the app's IM helper.
 * It holds the contacts and the current user's profile, sends the local broadcasts
 * "action_contact_changed" (after a contact sync) and "action_group_changed" (when a group is
 * created), gives message alerts while one of the app's screens is in front, as the chat settings
 * (notification, sound, vibrate; kept in the app's preferences) allow, and logs out.
 */
package com.hyphenate.chatuidemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatuidemo.db.DemoDBManager;
import com.hyphenate.chatuidemo.db.UserDao;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.domain.EaseUserExt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DemoHelper {
    private static final DemoHelper INSTANCE = new DemoHelper();

    private Context appContext;
    private Handler handler;
    private String currentUserName;
    private final Map<String, EaseUser> contactList = Collections.synchronizedMap(new HashMap<String, EaseUser>());
    private final List<Activity> activityList = Collections.synchronizedList(new ArrayList<Activity>());
    private final UserProfileManager userProfileManager = new UserProfileManager();
    private final Notifier notifier = new Notifier();

    public static DemoHelper getInstance() {
        return INSTANCE;
    }

    /** Wires the kit to the app's user data; the push ids are for vendor push services, which are not used here. */
    public void init(Context context, String senderId, String pushAppId, String pushAppKey) {
        appContext = context.getApplicationContext();
        EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                EaseUserExt me = userProfileManager.getCurrentUserInfo();
                if (me != null && me.getUsername() != null && me.getUsername().equals(username)) {
                    return me;
                }
                EaseUser user = IMUtils.getCachedUser(username);
                return user != null ? user : getContactList().get(username);
            }
        });
        EMClient.getInstance().groupManager().addGroupChangeListener(new EMGroupChangeListener() {
            @Override
            public void onGroupChanged(String groupId) {
                broadcast("action_group_changed");
            }
        });
    }

    /** The main thread's handler; the broadcasts are sent from it. */
    public void initHandler(Looper looper) {
        handler = new Handler(looper);
    }

    private void broadcast(final String action) {
        if (appContext == null) {
            return;
        }
        Runnable send = new Runnable() {
            @Override
            public void run() {
                LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent(action));
            }
        };
        if (handler != null) {
            handler.post(send);
        } else {
            send.run();
        }
    }

    /** The user name of the account about to log in. */
    public void setCurrentUserName(String username) {
        currentUserName = username;
    }

    public UserProfileManager getUserProfileManager() {
        return userProfileManager;
    }

    /** The contacts by user name; when empty, the ones saved for the logged-in user are loaded. */
    public Map<String, EaseUser> getContactList() {
        if (contactList.isEmpty() && EMClient.getInstance().getCurrentUser() != null) {
            contactList.putAll(new UserDao(appContext).getContactList());
        }
        return contactList;
    }

    public void setContactList(Map<String, EaseUser> contacts) {
        synchronized (contactList) {
            contactList.clear();
            if (contacts != null) {
                contactList.putAll(contacts);
            }
        }
    }

    /** Called when a contact sync has ended; a successful one tells the screens. */
    public void notifyContactsSyncListener(boolean success) {
        if (success) {
            broadcast("action_contact_changed");
        }
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        contactList.clear();
        userProfileManager.currentUser = null;
        currentUserName = null;
        DemoDBManager.getInstance().closeDB();
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }

    /** An app screen came to the front. */
    public void pushActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(0, activity);
        }
    }

    public void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    public Notifier getNotifier() {
        return notifier;
    }

    /** The chat settings; each is on until the user turns it off. */
    private SharedPreferences settings() {
        return appContext.getSharedPreferences("im_settings", Context.MODE_PRIVATE);
    }

    public boolean isNotifyEnabled() {
        return settings().getBoolean("notify", true);
    }

    public void setNotifyEnabled(boolean enabled) {
        settings().edit().putBoolean("notify", enabled).apply();
    }

    public boolean isSoundEnabled() {
        return settings().getBoolean("sound", true);
    }

    public void setSoundEnabled(boolean enabled) {
        settings().edit().putBoolean("sound", enabled).apply();
    }

    public boolean isVibrateEnabled() {
        return settings().getBoolean("vibrate", true);
    }

    public void setVibrateEnabled(boolean enabled) {
        settings().edit().putBoolean("vibrate", enabled).apply();
    }

    /** The profile of the logged-in user. */
    public static class UserProfileManager {
        private volatile EaseUserExt currentUser;

        public void setCurrentUser(String uuid, int userType, String nickname, String nickename, String avatar) {
            EaseUserExt user = new EaseUserExt(EMClient.getInstance().getCurrentUser());
            user.setUuid(uuid);
            user.setUserType(userType);
            user.setNickname(nickname);
            user.setNickename(nickename);
            user.setAvatar(avatar);
            currentUser = user;
        }

        public EaseUserExt getCurrentUserInfo() {
            return currentUser;
        }
    }

    /** Alerts of new messages: a short vibration and the notification tone, as the settings allow, at most once a second. */
    public class Notifier {
        private long lastAlert;

        public synchronized void vibrateAndPlayTone(EMMessage message) {
            long now = System.currentTimeMillis();
            if (appContext == null || !isNotifyEnabled() || activityList.isEmpty() || now - lastAlert < 1000) {
                return;
            }
            lastAlert = now;
            Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && isVibrateEnabled()) {
                vibrator.vibrate(new long[]{0, 180, 80, 120}, -1);
            }
            Ringtone tone = isSoundEnabled() ? RingtoneManager.getRingtone(appContext,
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)) : null;
            if (tone != null) {
                tone.play();
            }
        }
    }
}
