/*
 * Stand-in for the app's IM helpers in the Hyphenate demo code (not served): the cache of IM users
 * (nickname, avatar, school ids) and of group nicknames, keyed by lower-case user name.
 */
package com.hyphenate.chatuidemo;

import com.hyphenate.easeui.domain.EaseUserExt;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class IMUtils {
    private static final Map<String, EaseUserExt> cachedUsers = new HashMap<>();
    private static final Map<String, Map<String, String>> groupNicks = new HashMap<>();

    private static String key(String username) {
        return username == null ? null : username.toLowerCase(Locale.ROOT);
    }

    public static void addCachedUsers(Map<String, EaseUserExt> users) {
        for (Map.Entry<String, EaseUserExt> entry : users.entrySet()) {
            addCachedUser(entry.getKey(), entry.getValue());
        }
    }

    public static synchronized void addCachedUser(String username, EaseUserExt user) {
        if (username != null) {
            cachedUsers.put(key(username), user);
        }
    }

    public static synchronized EaseUserExt getCachedUser(String username) {
        return cachedUsers.get(key(username));
    }

    /** Sets the nicknames that members chose in a group (user name to nickname). */
    public static synchronized void addCachedGroupNicks(String groupId, Map<String, String> nicks) {
        Map<String, String> group = new HashMap<>();
        for (Map.Entry<String, String> entry : nicks.entrySet()) {
            group.put(key(entry.getKey()), entry.getValue());
        }
        groupNicks.put(groupId, group);
    }

    /** A member's nickname in a group, or null. */
    public static synchronized String getGroupNick(String groupId, String username) {
        Map<String, String> group = groupNicks.get(groupId);
        return group == null ? null : group.get(key(username));
    }
}
