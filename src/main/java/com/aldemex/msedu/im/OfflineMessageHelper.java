/*
 * Recovers messages missed while offline. recovery reads the per-user last login time from SP,
 * asks the server which conversations had traffic between then and now, and pages through each one
 * from page 1. Each page becomes received text messages imported into the EMClient chat manager.
 * saveLastLoginTime overwrites the value recovery reads, so in a login it must run after recovery
 * has read it, or the window shrinks to almost nothing. Conversations are fetched in parallel,
 * while the pages of one conversation follow one another, each requested from the previous page's
 * callback.
 */
package com.aldemex.msedu.im;

import android.app.Activity;
import android.content.Context;

import com.aldemex.msedu.im.model.ActiveConversationResponse;
import com.aldemex.msedu.im.model.IMResult;
import com.aldemex.msedu.im.model.IMRetrofitService;
import com.aldemex.msedu.im.model.Message;
import com.aldemex.msedu.im.model.MessageResponse;
import com.aldemex.msedu.im.model.network.IMBaseDisposableObserver;
import com.aldemex.msedu.utils.LogUtil;
import com.aldemex.msedu.utils.SPUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线消息：IM 登录后，从服务器取回上次登录以来各会话（单聊、群聊）收到的消息，导入 IM 客户端。
 * Times in the request paths are epoch milliseconds.
 */
public class OfflineMessageHelper {
    /**
     * Per-user SP key prefix; the current IM user name is appended, so each account keeps its own
     * time.
     */
    private static final String SP_LAST_LOGIN_TIME = "IM_LAST_LOGIN_TIME_";
    /**
     * The page size sent to the server, and also the full-page mark that triggers the next
     * request.
     */
    private static final int PAGE_SIZE = 50;

    /**
     * Fetches the messages since the logged-in user's last login; nothing on a first login.
     */
    public static void recovery(Activity activity) {
        final String me = EMClient.getInstance().getCurrentUser();
        if (me == null) {
            return;
        }
        long lastLoginTime = SPUtil.getLong(SP_LAST_LOGIN_TIME + me, 0);
        // Zero is the SP default, so a user with no stored time on this device is skipped.
        if (lastLoginTime == 0) {
            return;
        }
        // Only the application context is kept, so the callbacks do not hold the activity.
        final Context context = activity.getApplicationContext();
        // Both bounds are fixed here and shared by every page request, so later pages search the
        // same window.
        final String startTime = String.valueOf(lastLoginTime);
        final String endTime = String.valueOf(System.currentTimeMillis());
        IMRetrofitService.getInstance().getActiveConversation(me, startTime, endTime,
                new QuietObserver<ActiveConversationResponse>(context) {
                    @Override
                    protected void onSuccess(ActiveConversationResponse data) {
                        if (data.getUsers() != null) {
                            for (String user : data.getUsers()) {
                                fetchMessages(context, me, user, false, startTime, endTime, 1);
                            }
                        }
                        if (data.getGroups() != null) {
                            for (String groupId : data.getGroups()) {
                                fetchMessages(context, me, groupId, true, startTime, endTime, 1);
                            }
                        }
                    }
                });
    }

    /**
     * Stores now as the logged-in user's last login.
     */
    public static void saveLastLoginTime() {
        String me = EMClient.getInstance().getCurrentUser();
        if (me != null) {
            SPUtil.put(SP_LAST_LOGIN_TIME + me, System.currentTimeMillis());
        }
    }

    /**
     * Imports one page of a conversation and asks for the next while pages come back full.
     */
    private static void fetchMessages(final Context context, final String me, final String id, final boolean group,
                                      final String startTime, final String endTime, final int pageNum) {
        QuietObserver<MessageResponse> observer = new QuietObserver<MessageResponse>(context) {
            @Override
            protected void onSuccess(MessageResponse data) {
                List<Message> messages = data.getMessages();
                // The page is dropped when another account has logged in since the request, which
                // also ends that conversation's paging.
                if (messages == null || !me.equals(EMClient.getInstance().getCurrentUser())) {
                    return;
                }
                List<EMMessage> received = new ArrayList<>();
                for (Message message : messages) {
                    // Messages without payload text are skipped, so only text messages are
                    // imported.
                    String text = message.getPayload() == null ? null : message.getPayload().getText();
                    // Only what others sent is missed; own messages were sent from this client.
                    if (text == null || me.equalsIgnoreCase(message.getFrom())) {
                        continue;
                    }
                    EMMessage emMessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                    emMessage.setFrom(message.getFrom());
                    // Group messages are addressed to the group id, one-to-one messages to the
                    // current user.
                    emMessage.setTo(group ? id : me);
                    emMessage.setChatType(group ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat);
                    emMessage.setMsgTime(message.getTimestamp());
                    emMessage.addBody(new EMTextMessageBody(text));
                    received.add(emMessage);
                }
                EMClient.getInstance().chatManager().importMessages(received);
                LogUtil.d("offline messages of " + id + ", page " + pageNum + ": " + received.size());
                // Paging stops at the first short page, counted before filtering. For example, 120
                // messages give pages of 50, 50 and 20, and the third ends the chain; an exact
                // multiple of 50 costs one extra empty request.
                if (messages.size() >= PAGE_SIZE) {
                    fetchMessages(context, me, id, group, startTime, endTime, pageNum + 1);
                }
            }
        };
        // Group history is requested by group id alone; one-to-one history needs both user names.
        if (group) {
            IMRetrofitService.getInstance().getGroupMessages(id, startTime, endTime, pageNum, PAGE_SIZE, observer);
        } else {
            IMRetrofitService.getInstance().getChatMessages(me, id, startTime, endTime, pageNum, PAGE_SIZE, observer);
        }
    }

    /**
     * Recovery runs in the background: errors are logged, not shown.
     */
    private abstract static class QuietObserver<T extends IMResult> extends IMBaseDisposableObserver<T> {
        QuietObserver(Context context) {
            super(context);
        }

        /**
         * Neither override calls super, so failures are only logged and end that conversation's
         * recovery.
         */
        @Override
        protected void onFailure(Throwable e, boolean isNetWorkError) {
            LogUtil.e("offline message recovery failed", e);
        }

        @Override
        protected void onBusinessError(int code, String msg) {
            LogUtil.e("offline message recovery: code=" + code + ", msg=" + msg);
        }
    }
}
