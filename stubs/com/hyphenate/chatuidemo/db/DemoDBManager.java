/*
 * Stand-in for the Hyphenate demo's database (not served): the logged-in user's contacts, kept in
 * memory. Closing it (before another user logs in) drops them.
 */
package com.hyphenate.chatuidemo.db;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DemoDBManager {
    private static final DemoDBManager INSTANCE = new DemoDBManager();
    private final Map<String, EaseUser> contacts = new LinkedHashMap<>();

    public static DemoDBManager getInstance() {
        return INSTANCE;
    }

    synchronized void saveContactList(List<EaseUser> users) {
        contacts.clear();
        for (EaseUser user : users) {
            contacts.put(user.getUsername(), user);
        }
    }

    synchronized Map<String, EaseUser> getContactList() {
        return new HashMap<>(contacts);
    }

    public synchronized void closeDB() {
        contacts.clear();
    }
}
