/*
 * Stand-in for the Hyphenate IM SDK (not served): groups, kept in memory for every user.
 * A user has joined the groups he owns or is a member of; member user names are held in lower case.
 */
package com.hyphenate.chat;

import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class EMGroupManager {
    public enum EMGroupStyle {
        EMGroupStylePrivateOnlyOwnerInvite,
        EMGroupStylePrivateMemberCanInvite,
        EMGroupStylePublicJoinNeedApproval,
        EMGroupStylePublicOpenJoin
    }

    private final EMClient client;
    private final Map<String, EMGroup> groups = new LinkedHashMap<>();
    private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final AtomicLong nextId = new AtomicLong(System.currentTimeMillis());

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    private String requireLogin() throws HyphenateException {
        String user = client.getCurrentUser();
        if (user == null) {
            throw new HyphenateException(201, "user is not logged in");
        }
        return user;
    }

    /** Everything is held in memory already. */
    public void loadAllGroups() {
    }

    /** The groups the logged-in user has joined. */
    public synchronized List<EMGroup> getAllGroups() {
        List<EMGroup> joined = new ArrayList<>();
        String user = client.getCurrentUser();
        for (EMGroup group : groups.values()) {
            if (group.hasMember(user)) {
                joined.add(group);
            }
        }
        return joined;
    }

    public List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        requireLogin();
        return getAllGroups();
    }

    public synchronized EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    /** A page of the members (without owner and admins); the cursor is "" after the last page. */
    public EMCursorResult<String> fetchGroupMembers(String groupId, String cursor, int pageSize) throws HyphenateException {
        requireLogin();
        EMGroup group = getGroup(groupId);
        if (group == null) {
            throw new HyphenateException(600, "group " + groupId + " does not exist");
        }
        List<String> members = group.getMembers();
        int from = cursor == null || cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
        int to = Math.min(members.size(), from + pageSize);
        String next = to < members.size() ? String.valueOf(to) : "";
        return new EMCursorResult<>(new ArrayList<>(members.subList(from, to)), next);
    }

    /** Creates a group owned by the logged-in user; the owner may appear among the members. */
    public EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason, EMGroupOptions option)
            throws HyphenateException {
        String owner = requireLogin();
        Set<String> members = new LinkedHashSet<>();
        for (String member : allMembers) {
            if (member != null && !member.trim().isEmpty()) {
                members.add(member.trim().toLowerCase(Locale.ROOT));
            }
        }
        members.remove(owner);
        EMGroup group = new EMGroup(String.valueOf(nextId.incrementAndGet()), groupName, owner,
                new ArrayList<>(members));
        group.style = option.style;
        synchronized (this) {
            groups.put(group.getGroupId(), group);
        }
        for (EMGroupChangeListener listener : listeners) {
            listener.onGroupChanged(group.getGroupId());
        }
        return group;
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
