package com.aldemex.msedu.im.model;

import java.util.List;

/**
 * The conversations with messages in a time span: the peers' user names and the group ids.
 */
public class ActiveConversationResponse extends IMResult {
    private List<String> users;
    private List<String> groups;

    public List<String> getUsers() {
        return users;
    }

    public List<String> getGroups() {
        return groups;
    }
}
