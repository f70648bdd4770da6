/* Stand-in for the app's screen router in the Hyphenate demo code (not served): screen names to activity classes. */
package com.hyphenate.chatuidemo;

public class Router {
    public static class RList {
        public static final String ACTIVITY_ALDEMEX_MAIN = "com.aldemex.msedu.ui.activity.MainActivity";
        public static final String ACTIVITY_ALDEMEX_CHAT = "com.aldemex.msedu.im.ui.ChatActivity";
    }

    public static Class<?> getActivity(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity " + name, e);
        }
    }
}
