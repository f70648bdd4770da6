/*
 * Keeps two parallel lists: mGroups holds the EMGroup objects and mAdapter their names in the same
 * order, so a clicked row's position indexes the matching group. Both lists are rebuilt from the
 * IM client's group manager on every onResume. The static instance is set in init and cleared in
 * onDestroy only while it still points to this activity.
 */
package com.aldemex.msedu.im.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.aldemex.msedu.R;
import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.ui.widget.TitleBarWidget;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊列表：已加入的群，点击进入群聊；“新建群聊”打开 NewGroupActivity。
 * MainActivity refreshes it through instance.onResume() when a group has changed.
 */
public class GroupsActivity extends BaseActivity {
    /**
     * Static reference to the live activity, or null when none exists, so a caller must check it
     * before use.
     */
    public static GroupsActivity instance;

    private final List<EMGroup> mGroups = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_groups;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        instance = this;
        int color = getResources().getColor(R.color.color_0f1c33);
        TitleBarWidget.injectActivity(this)
                .setBackground(android.R.color.white)
                .setTitle(R.string.msedu_group_chats, color)
                .setBackButton(R.drawable.icon_back);

        findViewById(R.id.tv_new_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GroupsActivity.this, NewGroupActivity.class));
            }
        });

        ListView listView = findViewById(R.id.lv_groups);
        // Starts empty; names are added in onResume, which runs after init.
        mAdapter = new ArrayAdapter<>(this, R.layout.item_group, R.id.tv_group_name, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GroupsActivity.this, ChatActivity.class);
                intent.putExtra("chatType", 2);
                // The position is a valid index into mGroups because onResume adds the names to
                // the adapter in the same order as the groups.
                intent.putExtra("userId", mGroups.get(position).getGroupId());
                startActivity(intent);
            }
        });
    }

    /**
     * Public: MainActivity calls it when the groups have changed.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Both lists are cleared before refilling, so repeated calls from onResume or MainActivity
        // never duplicate rows.
        mGroups.clear();
        mGroups.addAll(EMClient.getInstance().groupManager().getAllGroups());
        mAdapter.clear();
        for (EMGroup group : mGroups) {
            mAdapter.add(group.getGroupName());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaves instance alone if a newer GroupsActivity has already replaced it.
        if (instance == this) {
            instance = null;
        }
    }
}
