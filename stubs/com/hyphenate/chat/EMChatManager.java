/*
 * Stand-in for the Hyphenate IM SDK (not served): conversations and messages, in memory.
 * Each user has a map of conversations; sending a message puts it into the sender's conversation
 * and, as an unread received message, into each recipient's (the peer of a single chat, the other
 * members of a group).
 */
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final EMClient client;
    private final Map<String, Map<String, EMConversation>> stores = new HashMap<>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /** The map of a user's conversations; a new empty one when nobody is logged in. */
    private synchronized Map<String, EMConversation> store(String user) {
        if (user == null) {
            return Collections.synchronizedMap(new LinkedHashMap<String, EMConversation>());
        }
        Map<String, EMConversation> store = stores.get(user);
        if (store == null) {
            store = Collections.synchronizedMap(new LinkedHashMap<String, EMConversation>());
            stores.put(user, store);
        }
        return store;
    }

    private EMConversation conversationOf(String user, String id, EMConversation.EMConversationType type) {
        Map<String, EMConversation> store = store(user);
        synchronized (store) {
            EMConversation conversation = store.get(id);
            if (conversation == null) {
                conversation = new EMConversation(id, type);
                store.put(id, conversation);
            }
            return conversation;
        }
    }

    /** Everything is held in memory already. */
    public void loadAllConversations() {
    }

    /** The logged-in user's conversations by id; callers lock on the map while they iterate. */
    public Map<String, EMConversation> getAllConversations() {
        return store(client.getCurrentUser());
    }

    public EMConversation getConversation(String id) {
        return getConversation(id, null, false);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        String user = client.getCurrentUser();
        if (user == null || id == null) {
            return null;
        }
        if (!createIfNotExists) {
            return store(user).get(id);
        }
        return conversationOf(user, id, type == null ? EMConversation.EMConversationType.Chat : type);
    }

    public boolean deleteConversation(String id, boolean deleteMessages) {
        return store(client.getCurrentUser()).remove(id) != null;
    }

    public int getUnreadMsgsCount() {
        int count = 0;
        Map<String, EMConversation> store = store(client.getCurrentUser());
        synchronized (store) {
            for (EMConversation conversation : store.values()) {
                count += conversation.getUnreadMsgCount();
            }
        }
        return count;
    }

    /** Sends as the logged-in user; a client that is not logged in sends nothing. */
    public void sendMessage(EMMessage message) {
        String me = client.getCurrentUser();
        if (me == null) {
            return;
        }
        message.setFrom(me);
        if (message.getMsgTime() == 0) {
            message.setMsgTime(System.currentTimeMillis());
        }
        EMConversation.EMConversationType type = EMConversation.typeOf(message.getChatType());
        conversationOf(me, message.getTo(), type).insertMessage(message);

        List<String> recipients = new ArrayList<>();
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            recipients.add(message.getTo());
        } else if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            EMGroup group = client.groupManager().getGroup(message.getTo());
            if (group != null) {
                recipients.add(group.getOwner());
                recipients.addAll(group.getAdminList());
                recipients.addAll(group.getMembers());
                recipients.remove(me);
            }
        }
        List<EMMessage> toMe = new ArrayList<>();
        for (String recipient : recipients) {
            EMMessage copy = message.receivedCopy();
            String id = type == EMConversation.EMConversationType.Chat ? me : message.getTo();
            conversationOf(recipient, id, type).insertMessage(copy);
            if (recipient.equals(client.getCurrentUser())) {
                toMe.add(copy);
            }
        }
        if (!toMe.isEmpty()) {
            for (EMMessageListener listener : messageListeners) {
                listener.onMessageReceived(toMe);
            }
        }
    }

    /** Puts messages (e.g. ones fetched from a server) into the logged-in user's conversations. */
    public void importMessages(List<EMMessage> messages) {
        String me = client.getCurrentUser();
        if (me == null) {
            return;
        }
        for (EMMessage message : messages) {
            boolean peerIsSender = message.direct() == EMMessage.Direct.RECEIVE
                    && message.getChatType() == EMMessage.ChatType.Chat;
            String id = peerIsSender ? message.getFrom() : message.getTo();
            conversationOf(me, id, EMConversation.typeOf(message.getChatType())).insertMessage(message);
        }
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }
}
