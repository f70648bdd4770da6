/*
 * Stand-in for the EaseUI kit of the Hyphenate IM SDK (not served): the chat screen, built in code.
 * It reads the arguments "userId" (peer user name or group id) and "chatType" (1 single chat,
 * 2 group, 3 chat room), shows the conversation's messages (marking them read) and sends the typed
 * text through the client.
 */
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.widget.EaseConversationList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EaseChatFragment extends Fragment {
    protected String toChatUsername;
    protected int chatType;
    private TextView titleView;
    private ListView listView;
    private EditText inputView;
    private final List<EMMessage> messages = new ArrayList<>();
    private final MessageAdapter adapter = new MessageAdapter();

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> list) {
            if (listView != null) {
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                });
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> list) {
        }

        @Override
        public void onMessageRead(List<EMMessage> list) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> list) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> list) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    /**
     * This stub builds a screen with only a title, the message list and a text field with a send
     * button, so it sends only text; the kit's chat screen also shows an avatar beside each
     * message and has menus for sending pictures, voice and locations.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(inflater.getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(pad, pad, pad, pad);
        root.addView(titleView);
        listView = new ListView(inflater.getContext());
        listView.setStackFromBottom(true);
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(inflater.getContext());
        bar.setPadding(pad, pad, pad, pad);
        inputView = new EditText(inflater.getContext());
        bar.addView(inputView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(inflater.getContext());
        send.setText(Locale.CHINESE.getLanguage().equals(getResources().getConfiguration().locale.getLanguage()) ? "发送" : "Send");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTextMessage(inputView.getText().toString());
            }
        });
        bar.addView(send);
        root.addView(bar);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listView = null;
    }

    private EMConversation.EMConversationType conversationType() {
        return chatType == 2 ? EMConversation.EMConversationType.GroupChat
                : chatType == 3 ? EMConversation.EMConversationType.ChatRoom : EMConversation.EMConversationType.Chat;
    }

    /** Reads the arguments again and shows the conversation's messages, marking them read. */
    public void refresh() {
        Bundle args = getArguments();
        chatType = args == null ? 1 : args.getInt("chatType", 1);
        toChatUsername = args == null ? null : args.getString("userId");
        if (chatType == 1 && toChatUsername != null) {
            toChatUsername = toChatUsername.toLowerCase(Locale.ROOT);
        }
        if (listView == null) {
            return;
        }
        messages.clear();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, conversationType(), true);
        if (conversation != null) {
            messages.addAll(conversation.getAllMessages());
            conversation.markAllMessagesAsRead();
            titleView.setText(EaseConversationList.nameOf(conversation));
        }
        adapter.notifyDataSetChanged();
    }

    protected void sendTextMessage(String content) {
        if (TextUtils.isEmpty(content.trim()) || toChatUsername == null) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        message.setChatType(chatType == 2 ? EMMessage.ChatType.GroupChat
                : chatType == 3 ? EMMessage.ChatType.ChatRoom : EMMessage.ChatType.Chat);
        EMClient.getInstance().chatManager().sendMessage(message);
        inputView.setText("");
        refresh();
    }

    /** The name shown above a message from this user. */
    protected String getDisplayName(String username) {
        return EaseUI.getInstance().getNickname(username);
    }

    /** Leaves the chat. */
    public void onBackPressed() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) convertView;
            if (view == null) {
                int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
                view = new TextView(parent.getContext());
                view.setPadding(pad, pad, pad, pad);
            }
            EMMessage message = messages.get(position);
            boolean mine = message.direct() == EMMessage.Direct.SEND;
            view.setGravity(mine ? Gravity.END : Gravity.START);
            view.setText(getDisplayName(message.getFrom()) + "  " + DateFormat.format("MM-dd HH:mm", message.getMsgTime())
                    + "\n" + EaseConversationList.textOf(message));
            return view;
        }
    }
}
