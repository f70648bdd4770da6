/*
 * Stand-in for the EaseUI kit of the Hyphenate IM SDK (not served): where the kit's screens and
 * lists get a user's profile (nickname) from; the app's helper sets the provider.
 */
package com.hyphenate.easeui;

import android.text.TextUtils;

import com.hyphenate.easeui.domain.EaseUser;

public class EaseUI {
    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }

    private static final EaseUI INSTANCE = new EaseUI();
    private volatile EaseUserProfileProvider userProfileProvider;

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    public void setUserProfileProvider(EaseUserProfileProvider provider) {
        userProfileProvider = provider;
    }

    /** The user's nickname, or the user name when no nickname is known. */
    public String getNickname(String username) {
        EaseUserProfileProvider provider = userProfileProvider;
        EaseUser user = provider == null ? null : provider.getUser(username);
        return user == null || TextUtils.isEmpty(user.getNickname()) ? username : user.getNickname();
    }
}
