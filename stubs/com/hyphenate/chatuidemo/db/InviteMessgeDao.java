/*
 * Stand-in for the Hyphenate demo's table of friend and group invitations (not served). The
 * in-memory client sends no invitations, so the table stays empty and a delete has nothing to do.
 */
package com.hyphenate.chatuidemo.db;

import android.content.Context;

public class InviteMessgeDao {
    public InviteMessgeDao(Context context) {
    }

    public void deleteMessage(String from) {
    }
}
