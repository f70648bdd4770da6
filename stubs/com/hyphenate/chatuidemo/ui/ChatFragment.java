/*
 * Stand-in for the Hyphenate demo's chat screen (not served): the kit's chat, showing in groups the
 * nickname a member chose there, else the cached nickname.
 */
package com.hyphenate.chatuidemo.ui;

import com.hyphenate.chatuidemo.IMUtils;
import com.hyphenate.easeui.ui.EaseChatFragment;

public class ChatFragment extends EaseChatFragment {
    @Override
    protected String getDisplayName(String username) {
        String nick = chatType == 1 ? null : IMUtils.getGroupNick(toChatUsername, username);
        return nick != null && !nick.isEmpty() ? nick : super.getDisplayName(username);
    }
}
