/*
 * Stand-in for the Hyphenate demo's contact list (not served), built in code: the helper's contacts
 * by initial letter and nickname; a click opens the chat with that contact.
 */
package com.hyphenate.chatuidemo.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.Router;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ContactListFragment extends Fragment {
    private final List<EaseUser> contacts = new ArrayList<>();
    private final ContactAdapter adapter = new ContactAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), Router.getActivity(Router.RList.ACTIVITY_ALDEMEX_CHAT));
                intent.putExtra("userId", contacts.get(position).getUsername());
                startActivity(intent);
            }
        });
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        contacts.clear();
        Map<String, EaseUser> all = DemoHelper.getInstance().getContactList();
        synchronized (all) {
            contacts.addAll(all.values());
        }
        for (EaseUser user : contacts) {
            if (TextUtils.isEmpty(user.getInitialLetter())) {
                EaseCommonUtils.setUserInitialLetter(user);
            }
        }
        Collections.sort(contacts, new Comparator<EaseUser>() {
            @Override
            public int compare(EaseUser a, EaseUser b) {
                int byLetter = a.getInitialLetter().compareTo(b.getInitialLetter());
                return byLetter != 0 ? byLetter : nameOf(a).compareTo(nameOf(b));
            }
        });
        adapter.notifyDataSetChanged();
    }

    private static String nameOf(EaseUser user) {
        return TextUtils.isEmpty(user.getNickname()) ? String.valueOf(user.getUsername()) : user.getNickname();
    }

    private class ContactAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public Object getItem(int position) {
            return contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView[] views;
            if (convertView == null) {
                int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
                LinearLayout row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.VERTICAL);
                views = new TextView[]{new TextView(parent.getContext()), new TextView(parent.getContext())};
                views[0].setPadding(pad, pad / 3, pad, pad / 3);
                views[0].setBackgroundColor(Color.rgb(238, 238, 238));
                views[1].setPadding(pad, pad, pad, pad);
                views[1].setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                row.addView(views[0]);
                row.addView(views[1]);
                row.setTag(views);
                convertView = row;
            } else {
                views = (TextView[]) convertView.getTag();
            }
            EaseUser user = contacts.get(position);
            String letter = user.getInitialLetter();
            boolean first = position == 0 || !letter.equals(contacts.get(position - 1).getInitialLetter());
            views[0].setText(letter);
            views[0].setVisibility(first ? View.VISIBLE : View.GONE);
            views[1].setText(nameOf(user));
            return convertView;
        }
    }
}
