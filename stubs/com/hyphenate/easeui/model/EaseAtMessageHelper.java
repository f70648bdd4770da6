/*
 * Stand-in for the EaseUI kit of the Hyphenate IM SDK (not served): the groups in which someone
 * mentioned (@) the current user. The text messages of this stand-in carry no mentions, so no
 * group is ever marked and there is nothing to remove.
 */
package com.hyphenate.easeui.model;

public class EaseAtMessageHelper {
    private static final EaseAtMessageHelper INSTANCE = new EaseAtMessageHelper();

    public static EaseAtMessageHelper get() {
        return INSTANCE;
    }

    public void removeAtMeGroup(String groupId) {
    }
}
