/*
 * Stand-in for JPush's TagAliasCallback (the push service can't be had here): told the outcome of
 * setting the device's push tags (0 = done).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
