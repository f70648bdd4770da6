package com.aldemex.msedu.im.model;

import java.util.List;

/**
 * One page of a conversation's messages, oldest first.
 */
public class MessageResponse extends IMResult {
    private List<Message> messages;

    public List<Message> getMessages() {
        return messages;
    }
}
