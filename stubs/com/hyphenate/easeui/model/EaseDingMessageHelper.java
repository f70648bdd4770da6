/*
 * Stand-in for the EaseUI kit of the Hyphenate IM SDK (not served): the read acknowledgements of
 * "ding" (group receipt) messages. This stand-in sends no ding messages, so a conversation has no
 * acknowledgements to delete.
 */
package com.hyphenate.easeui.model;

import com.hyphenate.chat.EMConversation;

public class EaseDingMessageHelper {
    private static final EaseDingMessageHelper INSTANCE = new EaseDingMessageHelper();

    public static EaseDingMessageHelper get() {
        return INSTANCE;
    }

    public void delete(EMConversation conversation) {
    }
}
