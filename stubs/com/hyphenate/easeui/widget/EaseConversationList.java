/*
 * Stand-in for the EaseUI kit of the Hyphenate IM SDK (not served): the list of conversations,
 * rows built in code: name (group name or user nickname), last message, time and unread count.
 * It shows the list handed to init() and redraws it on refresh().
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseUI;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EaseConversationList extends ListView {
    private List<EMConversation> conversations = new ArrayList<>();
    private final ConversationAdapter adapter = new ConversationAdapter();

    public EaseConversationList(Context context) {
        this(context, null);
    }

    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
    }

    public void init(List<EMConversation> conversationList) {
        conversations = conversationList;
        adapter.notifyDataSetChanged();
    }

    public EMConversation getItem(int position) {
        return conversations.get(position);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /** The text shown for a message in lists. */
    public static String textOf(EMMessage message) {
        return message != null && message.getBody() instanceof EMTextMessageBody
                ? ((EMTextMessageBody) message.getBody()).getMessage() : "";
    }

    /** The group name for groups, otherwise the user's nickname. */
    public static String nameOf(EMConversation conversation) {
        if (conversation.isGroup()) {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(conversation.conversationId());
            return group == null || TextUtils.isEmpty(group.getGroupName()) ? conversation.conversationId() : group.getGroupName();
        }
        return EaseUI.getInstance().getNickname(conversation.conversationId());
    }

    private TextView text(LinearLayout parent, float sp, int color) {
        TextView view = new TextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        parent.addView(view);
        return view;
    }

    private class ConversationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public Object getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView[] views;
            if (convertView == null) {
                int pad = (int) (12 * getResources().getDisplayMetrics().density);
                LinearLayout row = new LinearLayout(getContext());
                row.setPadding(pad, pad, pad, pad);
                LinearLayout left = new LinearLayout(getContext());
                left.setOrientation(LinearLayout.VERTICAL);
                row.addView(left, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                LinearLayout right = new LinearLayout(getContext());
                right.setOrientation(LinearLayout.VERTICAL);
                right.setGravity(Gravity.END);
                row.addView(right);
                // Rows in this stub have no avatar, unlike the kit's conversation list, which
                // shows an avatar for each conversation.
                views = new TextView[]{text(left, 16, Color.BLACK), text(left, 14, Color.GRAY),
                        text(right, 12, Color.GRAY), text(right, 12, Color.WHITE)};
                views[3].setBackgroundColor(Color.RED);
                views[3].setPadding(pad / 3, 0, pad / 3, 0);
                row.setTag(views);
                convertView = row;
            } else {
                views = (TextView[]) convertView.getTag();
            }
            EMConversation conversation = conversations.get(position);
            EMMessage last = conversation.getLastMessage();
            views[0].setText(nameOf(conversation));
            views[1].setText(textOf(last));
            long time = last == null ? 0 : last.getMsgTime();
            String pattern = DateUtils.isToday(time) ? "HH:mm" : "yyyy-MM-dd";
            views[2].setText(time <= 0 ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time)));
            int unread = conversation.getUnreadMsgCount();
            views[3].setText(unread > 99 ? "99+" : String.valueOf(unread));
            views[3].setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
