/* Stand-in for the Hyphenate IM SDK (not served): one message (text only) with its sender, receiver and time. */
package com.hyphenate.chat;

import java.util.Locale;

public class EMMessage {
    public enum Type {
        TXT
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    public enum Direct {
        SEND, RECEIVE
    }

    private final Direct direct;
    private String from;
    private String to;
    private ChatType chatType = ChatType.Chat;
    private EMMessageBody body;
    private long msgTime;
    private boolean unread;

    private EMMessage(Direct direct) {
        this.direct = direct;
        this.unread = direct == Direct.RECEIVE;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = new EMMessage(Direct.SEND);
        message.setTo(username);
        message.addBody(new EMTextMessageBody(content));
        return message;
    }

    /**
     * The type argument is ignored here and the message gets no body, unlike the Hyphenate SDK,
     * where the new received message keeps the given type and reports it through getType().
     */
    public static EMMessage createReceiveMessage(Type type) {
        return new EMMessage(Direct.RECEIVE);
    }

    /** The copy a recipient gets: received and unread. */
    EMMessage receivedCopy() {
        EMMessage copy = new EMMessage(Direct.RECEIVE);
        copy.from = from;
        copy.to = to;
        copy.chatType = chatType;
        copy.body = body;
        copy.msgTime = msgTime;
        return copy;
    }

    private static String lower(String name) {
        return name == null ? null : name.toLowerCase(Locale.ROOT);
    }

    public Direct direct() {
        return direct;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = lower(from);
    }

    /** The peer user name, or the group id. */
    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = lower(to);
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }
}
