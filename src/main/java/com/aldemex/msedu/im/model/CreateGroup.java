/*
 * Request body announcing a new group: the IM group id, name, description, member ids and owner.
 * It has setters only and no getters; the member list passed in is stored as is.
 */
package com.aldemex.msedu.im.model;

import java.util.List;

/**
 * 新建群组通知的请求体
 */
public class CreateGroup {
    private String imGroupId;
    private String groupName;
    private String groupDesc;
    private List<String> userIds;
    private String ownerUserId;

    public void setImGroupId(String imGroupId) {
        this.imGroupId = imGroupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    public void setOwnerUserId(String ownerUserId) {
        this.ownerUserId = ownerUserId;
    }
}
