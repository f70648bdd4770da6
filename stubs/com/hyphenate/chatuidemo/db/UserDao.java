/* Stand-in for the Hyphenate demo's contact table (not served), kept in memory by DemoDBManager. */
package com.hyphenate.chatuidemo.db;

import android.content.Context;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.List;
import java.util.Map;

public class UserDao {
    public UserDao(Context context) {
    }

    /** Replaces the stored contacts. */
    public void saveContactList(List<EaseUser> contactList) {
        DemoDBManager.getInstance().saveContactList(contactList);
    }

    public Map<String, EaseUser> getContactList() {
        return DemoDBManager.getInstance().getContactList();
    }
}
