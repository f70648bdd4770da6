package com.aldemex.msedu;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldemex.msedu.model.bean.event.RefreshMessageEvent;
import com.aldemex.msedu.ui.activity.MainActivity;
import com.aldemex.msedu.ui.activity.WebViewActivity;
import com.aldemex.msedu.ui.activity.place.PlaceNotificationActivity;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.DemoHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import standin.backend.MessageRoutes;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Messages tab: school messages, message centre, IM login and contacts, conversations, chat, groups, profile. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    private MessageRoutes routes;

    @Before
    public void setUp() {
        routes = TestSupport.backend().area(MessageRoutes.class);
        DemoHelper.getInstance().logout(false, null);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private MainActivity main(String account) throws Exception {
        TestSupport.signIn(account);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView rows = main.findViewById(R.id.lv_message);
        TestSupport.idleUntil(() -> rows.getCount() == 2 && EMClient.getInstance().getCurrentUser() != null
                && "4".equals(text(row(rows, 1), R.id.tv_item_msg_count)));
        return main;
    }

    @Test
    public void schoolMessagesShowOpenAndRefresh() throws Exception {
        MainActivity main = main("teacher");
        ListView rows = main.findViewById(R.id.lv_message);
        View notices = row(rows, 0);
        assertEquals("School notices", text(notices, R.id.tv_item_name));
        assertEquals("Notices from the school", text(notices, R.id.tv_item_explain));
        assertEquals("2", text(notices, R.id.tv_item_msg_count));

        rows.performItemClick(notices, 0, 0);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("page_url").startsWith("http://portal.example/UI/jump.aspx?targeturl=http%3A%2F%2Fportal.example%2Fnotice%2Flist.aspx"));
        rows.performItemClick(row(rows, 1), 1, 1);
        assertEquals(PlaceNotificationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        JsonObject notice = routes.rows.get(0);
        notice.addProperty("MESSAGE_COUNT", 5);
        EventBus.getDefault().post(new RefreshMessageEvent());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        TestSupport.idleUntil(() -> "5".equals(text(row(rows, 0), R.id.tv_item_msg_count)));
        notice.addProperty("MESSAGE_COUNT", 3);
        main.sendBroadcast(new Intent("com.aldemex.msedu.ACTION_REFRESH_MSG"));
        shadowOf(Looper.getMainLooper()).runOneTask();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        TestSupport.idleUntil(() -> "3".equals(text(row(rows, 0), R.id.tv_item_msg_count)));
        notice.addProperty("MESSAGE_COUNT", 2);
    }
}
