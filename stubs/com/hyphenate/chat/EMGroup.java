/* Stand-in for the Hyphenate IM SDK (not served): a group with its owner, admins and members. */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {
    private final String groupId;
    private final String groupName;
    private final String owner;
    private final List<String> adminList = new ArrayList<>();
    private final List<String> members;
    /** The style chosen at creation (the stand-in keeps it for tests; the SDK tells it through isPublic() and the like). */
    EMGroupManager.EMGroupStyle style;

    EMGroup(String groupId, String groupName, String owner, List<String> members) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.owner = owner;
        this.members = members;
    }

    boolean hasMember(String user) {
        return user != null && (user.equals(owner) || adminList.contains(user) || members.contains(user));
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getOwner() {
        return owner;
    }

    public List<String> getAdminList() {
        return new ArrayList<>(adminList);
    }

    /** The members other than owner and admins. */
    public List<String> getMembers() {
        return new ArrayList<>(members);
    }
}
