/*
 * Stand-in for the Hyphenate IM SDK (not served): told when a group is created or its members change.
 * The SDK's listener has one method per kind of change; the stand-in has one for all.
 */
package com.hyphenate;

public interface EMGroupChangeListener {
    void onGroupChanged(String groupId);
}
