/* Stand-in for the Hyphenate IM SDK (not served): push settings; pushes need the vendor's push service, so nothing is sent. */
package com.hyphenate.chat;

public class EMPushManager {
    EMPushManager() {
    }

    public boolean updatePushNickname(String nickname) {
        return true;
    }
}
