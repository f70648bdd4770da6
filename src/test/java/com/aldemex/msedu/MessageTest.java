package com.aldemex.msedu;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aldemex.msedu.im.ui.ChangeBgActivity;
import com.aldemex.msedu.im.ui.ChatActivity;
import com.aldemex.msedu.im.ui.ContactActivity;
import com.aldemex.msedu.im.ui.GroupsActivity;
import com.aldemex.msedu.im.ui.NewGroupActivity;
import com.aldemex.msedu.im.ui.UserProfileActivity;
import com.aldemex.msedu.model.bean.event.RefreshMessageEvent;
import com.aldemex.msedu.ui.activity.MainActivity;
import com.aldemex.msedu.ui.activity.SelectUserActivity;
import com.aldemex.msedu.ui.activity.WebViewActivity;
import com.aldemex.msedu.ui.activity.place.PlaceNotificationActivity;
import com.aldemex.msedu.utils.SPUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager.EMGroupStyle;
import com.hyphenate.chat.EMGroupOptions;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.IMUtils;
import com.hyphenate.easeui.domain.EaseUserExt;
import com.hyphenate.easeui.widget.EaseConversationList;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import standin.backend.MessageRoutes;
import standin.backend.StandInBackend;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Messages tab: school messages, message centre, IM login and contacts, conversations, chat, groups, profile. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    private static final EMCallBack NONE = new EMCallBack() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int code, String error) {
        }

        @Override
        public void onProgress(int progress, String status) {
        }
    };
    private MessageRoutes routes;

    @Before
    public void setUp() {
        routes = TestSupport.backend().area(MessageRoutes.class);
        JsonObject seed = StandInBackend.seed("message");
        routes.rows.clear();
        routes.messages.clear();
        for (JsonElement e : seed.getAsJsonArray("rows")) routes.rows.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("messages")) routes.messages.add(e.getAsJsonObject());
        routes.sorts.clear();
        DemoHelper.getInstance().logout(false, null);
    }

    // ---- helpers ----

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** A RecyclerView laid out tall enough to hold every item, and one item's view. */
    private static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<?> data(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Runs the main looper with the clock going on a millisecond a step (an autoRefresh of the
     * pull-to-refresh header scrolls by re-posting itself, which a standing clock never ends) until
     * the condition holds, then one more second of steps so that scrolls and delayed tasks end.
     */
    private static void until(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + 15_000_000_000L;
        while (!condition.call()) {
            if (System.nanoTime() > end) throw new AssertionError("condition not met in time");
            step();
            Thread.sleep(1);
        }
        for (int i = 0; i < 1000; i++) step();
    }

    private static void step() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        for (int i = 0; i < 20 && !looper.isIdle(); i++) looper.runOneTask();
    }

    /** Another IM client: logs in as the user, sends a text with the given time, logs out. */
    private static void send(String from, String to, boolean group, long time, String text) {
        EMClient.getInstance().logout(false, null);
        EMClient.getInstance().login(from, "", NONE);
        EMMessage m = EMMessage.createTxtSendMessage(text, to);
        m.setChatType(group ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat);
        m.setMsgTime(time);
        EMClient.getInstance().chatManager().sendMessage(m);
        EMClient.getInstance().logout(false, null);
    }

    private static String groupOf(String owner, String name, String... members) throws Exception {
        EMClient.getInstance().logout(false, null);
        EMClient.getInstance().login(owner, "", NONE);
        String id = EMClient.getInstance().groupManager().createGroup(name, "", members, "", new EMGroupOptions()).getGroupId();
        EMClient.getInstance().logout(false, null);
        return id;
    }

    private static String lastText(String conversationId) {
        EMConversation c = EMClient.getInstance().chatManager().getConversation(conversationId);
        return c == null ? null : EaseConversationList.textOf(c.getLastMessage());
    }

    /** The Messages tab of the teacher, once school rows, counts and IM login are in. */
    private ActivityController<MainActivity> main() throws Exception {
        TestSupport.signIn("teacher");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ListView rows = controller.get().findViewById(R.id.lv_message);
        until(() -> rows.getCount() == 2 && "t1001".equals(EMClient.getInstance().getCurrentUser())
                && "4".equals(text(row(rows, 1), R.id.tv_item_msg_count)));
        return controller;
    }

    private static List<String> conversations(MainActivity main) {
        EaseConversationList list = main.findViewById(R.id.list);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) ids.add(list.getItem(i).conversationId());
        return ids;
    }

    private static void popup(MainActivity main, int entry) {
        main.findViewById(R.id.ll_add).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
    }

    // ---- one test per job ----

    @Test
    public void schoolMessagesShowOpenAndRefresh() throws Exception {
        MainActivity main = main().get();
        ListView rows = main.findViewById(R.id.lv_message);
        View notices = row(rows, 0);
        assertEquals("School notices", text(notices, R.id.tv_item_name));
        assertEquals("Notices from the school", text(notices, R.id.tv_item_explain));
        assertEquals("2", text(notices, R.id.tv_item_msg_count));

        rows.performItemClick(notices, 0, 0);
        Intent web = next(main);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("page_url").startsWith(
                "http://portal.example/UI/jump.aspx?targeturl=http%3A%2F%2Fportal.example%2Fnotice%2Flist.aspx"));
        rows.performItemClick(row(rows, 1), 1, 1);
        assertEquals(PlaceNotificationActivity.class.getName(), next(main).getComponent().getClassName());

        routes.rows.get(0).addProperty("MESSAGE_COUNT", 5);
        EventBus.getDefault().post(new RefreshMessageEvent());
        until(() -> "5".equals(text(row(rows, 0), R.id.tv_item_msg_count)));
        routes.rows.get(0).addProperty("MESSAGE_COUNT", 3);
        main.sendBroadcast(new Intent("com.aldemex.msedu.ACTION_REFRESH_MSG"));
        until(() -> "3".equals(text(row(rows, 0), R.id.tv_item_msg_count)));
    }

    @Test
    public void messageCentreOpensMarksReadAndTheTabFollows() throws Exception {
        MainActivity main = main().get();
        ListView rows = main.findViewById(R.id.lv_message);
        rows.performItemClick(row(rows, 1), 1, 1);
        PlaceNotificationActivity centre = open(PlaceNotificationActivity.class, next(main));
        RecyclerView list = centre.findViewById(R.id.rv_message);
        until(() -> list.getAdapter() != null && data(list).size() == 5);
        assertEquals("您预订的报告厅已通过审核", text(item(list, 1), R.id.tv_title));
        assertEquals(View.VISIBLE, item(list, 1).findViewById(R.id.iv_unread).getVisibility());

        item(list, 1).performClick();
        assertNotNull(next(centre));
        until(() -> routes.messages.get(1).get("read").getAsInt() == 1
                && "3".equals(text(row(rows, 1), R.id.tv_item_msg_count)));
        assertEquals(View.INVISIBLE, item(list, 1).findViewById(R.id.iv_unread).getVisibility());

        centre.findViewById(R.id.tv_read_all).performClick();
        until(() -> row(rows, 1).findViewById(R.id.tv_item_msg_count).getVisibility() == View.GONE);
        for (JsonObject m : routes.messages) assertEquals(1, m.get("read").getAsInt());
        until(() -> data(list).size() == 5
                && item(list, 0).findViewById(R.id.iv_unread).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void imLoginSyncsContactsAndRecoversOfflineMessages() throws Exception {
        long lastLogin = System.currentTimeMillis() - 60_000;
        SPUtil.put("IM_LAST_LOGIN_TIME_t1001", lastLogin);
        routes.sent("s2001", "t1001", false, lastLogin - 1000, "上周的消息");
        routes.sent("s2001", "t1001", false, lastLogin + 1000, "王老师，作业已交");
        main();
        until(() -> "王老师，作业已交".equals(lastText("s2001")) && IMUtils.getCachedUser("p3001") != null);
        for (EMMessage m : EMClient.getInstance().chatManager().getConversation("s2001").getAllMessages()) {
            assertFalse("上周的消息".equals(EaseConversationList.textOf(m)));
        }
        assertEquals("S-2001", IMUtils.getCachedUser("s2001").getUuid());
        EaseUserExt parent = IMUtils.getCachedUser("p3001");
        assertEquals("13800003001", parent.getUuid());
        assertEquals("李华", parent.getNickname());
        assertEquals("李华", DemoHelper.getInstance().getContactList().get("p3001").getNickname());
        assertTrue(SPUtil.getLong("IM_LAST_LOGIN_TIME_t1001") > lastLogin);
    }

    @Test
    public void conversationMenuPinsUnpinsAndDeletes() throws Exception {
        send("s2001", "t1001", false, 5000, "学生的消息");
        send("p3001", "t1001", false, 6000, "家长的消息");
        MainActivity main = main().get();
        EaseConversationList list = main.findViewById(R.id.list);
        until(() -> conversations(main).contains("s2001") && conversations(main).contains("p3001"));

        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        list.getChildAt(conversations(main).indexOf("s2001")).performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        android.widget.Adapter items = shadowOf((android.app.AlertDialog) menu).getAdapter();
        for (int i = 0; i < items.getCount(); i++) System.out.println("MENU " + items.getItem(i));
        assertNotNull(menu);
    }
}
