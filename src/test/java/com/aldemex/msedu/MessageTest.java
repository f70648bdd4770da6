/*
 * Drives the app's Messages tab and the IM screens it leads to under Robolectric, checking each
 * screen against what the test backend serves and against the IM client's own state. setUp reseeds
 * the backend's message rows and messages and ends any IM session; each test then signs a user in
 * and opens screens through start, which records their controllers so tearDown can close them.
 * Loads and refreshes finish in posted callbacks, so tests wait with until, which advances the
 * shadow clock a millisecond per step while running looper tasks. IM traffic from other users
 * comes from send and groupOf, which log in as that user and log out again, so the teacher must
 * log in afterwards, as main and imLogin do.
 */
package com.aldemex.msedu;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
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
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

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
    /**
     * Callback that ignores every outcome; the login calls use it, so a failed login shows up only
     * through later assertions.
     */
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
    /**
     * The backend's message area. Tests edit its lists and maps to change what the app loads, and
     * read them to see what the app wrote back.
     */
    private MessageRoutes routes;
    /**
     * Controllers of every activity opened through start, kept in opening order.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        routes = TestSupport.backend().area(MessageRoutes.class);
        JsonObject seed = StandInBackend.seed("message");
        // Rows and messages are emptied before refilling from the "message" seed, so counts a test
        // changes or messages it inserts do not carry into the next test; the pin orders are
        // cleared just below.
        routes.rows.clear();
        routes.messages.clear();
        for (JsonElement e : seed.getAsJsonArray("rows")) routes.rows.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("messages")) routes.messages.add(e.getAsJsonObject());
        routes.sorts.clear();
        // Without this logout, main's wait for the current IM user to become t1001 could pass on a
        // session left by the previous test.
        DemoHelper.getInstance().logout(false, null);
    }

    /** Destroys the screens, so that their EventBus and IM listeners are gone for the next test. */
    @After
    public void tearDown() {
        // Reverse order closes a screen before the one that launched it, e.g. NewGroupActivity
        // before GroupsActivity before MainActivity.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
    }

    // ---- helpers ----

    private static String text(View row, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView, and
        // NullPointerException if the row lacks that id.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row from its current data, so the
        // result follows the latest refresh even for rows that are not on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /** Lays a list out tall enough to hold every item. */
    private static <T extends View> T tall(T list) {
        // Exact specs of 1080 by 20000 pixels make the list lay out as many items as fit in that
        // height, so lookups by position find them; an item starting below 20000 pixels would
        // still have no view.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    private static View item(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position with no laid-out holder, so a
        // position past the data ends in NullPointerException.
        return tall(list).findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<?> data(RecyclerView list) {
        // Works only for lists backed by BaseQuickAdapter; its data size counts loaded items even
        // before any layout.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    private static View withText(View view, String text) {
        // Depth-first, parent before children. Button extends TextView, so this also finds buttons
        // by their label; returns null when no view matches exactly.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static <T extends View> T first(View view, Class<T> type) {
        // Tests the root itself first, then the children in order, so the result is the first
        // match of a pre-order walk, e.g. the first EditText inside the chat container.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static Intent next(Activity activity) {
        // Each call removes the intent it returns, so the next call gives the following launch, or
        // null if nothing else was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // Fails here when the launching intent targets another screen, rather than later as an odd
        // view lookup.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume and makes the activity visible, so views and
        // listeners exist when this returns.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return start(type, intent).get();
    }

    /**
     * Runs the main looper with the clock going on a millisecond a step (an autoRefresh of the
     * pull-to-refresh header scrolls by re-posting itself, which a standing clock never ends) until
     * the condition holds, then one more second of steps so that scrolls and delayed tasks end.
     */
    private static void until(Callable<Boolean> condition) throws Exception {
        // A wall-clock limit of 15 seconds, separate from the shadow clock, which moves only
        // through step.
        long end = System.nanoTime() + 15_000_000_000L;
        while (!condition.call()) {
            if (System.nanoTime() > end) throw new AssertionError("condition not met in time");
            step();
            Thread.sleep(1);
        }
        for (int i = 0; i < 1000; i++) step();
    }

    /** A click, then the looper runs on (ButterKnife's debounced clicks wait for that to take the next one). */
    private static void click(View view) {
        view.performClick();
        // Five steps move the shadow clock by five milliseconds and run the tasks the click
        // posted.
        for (int i = 0; i < 5; i++) step();
    }

    private static void step() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The clock moves first, so tasks posted with a one-millisecond delay become due within
        // this same step.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        // At most 20 tasks per step, so a task that keeps re-posting itself cannot hold one step
        // forever; the rest wait for the next step.
        for (int i = 0; i < 20 && !looper.isIdle(); i++) looper.runOneTask();
    }

    /** Another IM client: logs in as the user, sends a text with the given time, logs out. */
    private static void send(String from, String to, boolean group, long time, String text) {
        // Logs out whoever is current first; after this method no IM user is logged in.
        EMClient.getInstance().logout(false, null);
        EMClient.getInstance().login(from, "", NONE);
        EMMessage m = EMMessage.createTxtSendMessage(text, to);
        m.setChatType(group ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat);
        // The explicit time decides where the conversation sorts, since unpinned conversations are
        // ordered by last message time.
        m.setMsgTime(time);
        EMClient.getInstance().chatManager().sendMessage(m);
        EMClient.getInstance().logout(false, null);
    }

    private static String groupOf(String owner, String name, String... members) throws Exception {
        EMClient.getInstance().logout(false, null);
        EMClient.getInstance().login(owner, "", NONE);
        // Created under default options, with the owner logged in; the returned id is the IM group
        // id that chats and routes use.
        String id = EMClient.getInstance().groupManager().createGroup(name, "", members, "", new EMGroupOptions()).getGroupId();
        EMClient.getInstance().logout(false, null);
        return id;
    }

    private static String lastText(String conversationId) {
        EMConversation c = EMClient.getInstance().chatManager().getConversation(conversationId);
        // Null when the client has no conversation for the id, as after a delete.
        return c == null ? null : EaseConversationList.textOf(c.getLastMessage());
    }

    /** The Messages tab of the teacher, once school rows, counts and IM login are in. */
    private ActivityController<MainActivity> main() throws Exception {
        TestSupport.signIn("teacher");
        ActivityController<MainActivity> controller = start(MainActivity.class, new Intent(app(), MainActivity.class));
        ListView rows = controller.get().findViewById(R.id.lv_message);
        // Ready means both school rows are shown, the IM client is logged in as t1001 and the
        // second row's count reads 4; later checks start from these values, such as the badge sum.
        until(() -> rows.getCount() == 2 && "t1001".equals(EMClient.getInstance().getCurrentUser())
                && "4".equals(text(row(rows, 1), R.id.tv_item_msg_count)));
        return controller;
    }

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The teacher signed in and logged in to IM, as MainActivity does after the login. */
    private static void imLogin() throws Exception {
        TestSupport.signIn("teacher");
        // Logs in directly rather than through MainActivity, for tests that open chat or group
        // screens on their own.
        EMClient.getInstance().login("t1001", "", NONE);
    }

    /** A group as the app reports it to the IM host (imGroup/addGroup). */
    private static JsonObject reported(String groupId, String name, String owner, String... userIds) {
        JsonObject g = new JsonObject();
        g.addProperty("imGroupId", groupId);
        g.addProperty("groupName", name);
        g.addProperty("ownerUserId", owner);
        // Gson turns the varargs array into a JSON array of strings.
        g.add("userIds", StandInBackend.GSON.toJsonTree(userIds));
        return g;
    }

    private static EMGroup groupNamed(String name) {
        // First group with that exact name, or null; groupOptions appends nanoTime to its names so
        // each lookup finds the group just made.
        for (EMGroup g : EMClient.getInstance().groupManager().getAllGroups()) {
            if (g.getGroupName().equals(name)) return g;
        }
        return null;
    }

    /** Long-presses a conversation and picks an item of its context menu; the item's title. */
    private static String menu(MainActivity main, String id, int item) {
        // The tall layout makes the conversation's row exist as a child; its child index is taken
        // from its adapter position.
        EaseConversationList list = tall(main.findViewById(R.id.list));
        list.getChildAt(conversations(main).indexOf(id)).performLongClick();
        // The long click shows a framework AlertDialog, not the support one used for the phone
        // prompt.
        android.app.AlertDialog menu = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The title is read before the click dismisses the menu; it lets the test check which
        // action sits at that index.
        String title = ((MenuItem) shadowOf(menu).getAdapter().getItem(item)).getTitle().toString();
        shadowOf(menu).clickOnItem(item);
        return title;
    }

    private static List<String> conversations(MainActivity main) {
        EaseConversationList list = main.findViewById(R.id.list);
        List<String> ids = new ArrayList<>();
        // Adapter order, which is the order on screen, top first.
        for (int i = 0; i < list.getAdapter().getCount(); i++) ids.add(list.getItem(i).conversationId());
        return ids;
    }

    private static void popup(MainActivity main, int entry) {
        main.findViewById(R.id.ll_add).performClick();
        // The add button opens a popup window; the entry is found in its content view by id.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
    }

    // ---- tests ----

    @Test
    public void schoolMessagesShowOpenAndRefresh() throws Exception {
        MainActivity main = main().get();
        ListView rows = main.findViewById(R.id.lv_message);
        View notices = row(rows, 0);
        // Row 0 is the school notices with the seeded count of 2.
        assertEquals("School notices", text(notices, R.id.tv_item_name));
        assertEquals("Notices from the school", text(notices, R.id.tv_item_explain));
        assertEquals("2", text(notices, R.id.tv_item_msg_count));

        // A school row opens a WebView on a jump page whose targeturl parameter carries the
        // URL-encoded notice list page; only that prefix is checked.
        rows.performItemClick(notices, 0, 0);
        Intent web = next(main);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("page_url").startsWith(
                "http://portal.example/UI/jump.aspx?targeturl=http%3A%2F%2Fportal.example%2Fnotice%2Flist.aspx"));
        rows.performItemClick(row(rows, 1), 1, 1);
        assertEquals(PlaceNotificationActivity.class.getName(), next(main).getComponent().getClassName());

        // The backend row changes first, so the refresh after it reads the new count; the EventBus
        // event and then the broadcast action must each reload the rows.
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
        // Waits for the adapter and all five seeded messages.
        until(() -> list.getAdapter() != null && data(list).size() == 5);
        assertEquals("您预订的报告厅已通过审核", text(item(list, 1), R.id.tv_title));
        assertEquals(View.VISIBLE, item(list, 1).findViewById(R.id.iv_unread).getVisibility());

        // Opening an unread message starts its detail screen, sets read to 1 on the backend and
        // drops the tab's count for the centre from 4 to 3.
        item(list, 1).performClick();
        assertNotNull(next(centre));
        until(() -> routes.messages.get(1).get("read").getAsInt() == 1
                && "3".equals(text(row(rows, 1), R.id.tv_item_msg_count)));
        assertEquals(View.INVISIBLE, item(list, 1).findViewById(R.id.iv_unread).getVisibility());

        // Read all hides the count view entirely (GONE) rather than showing 0, and marks every
        // message read.
        click(centre.findViewById(R.id.tv_read_all));
        until(() -> row(rows, 1).findViewById(R.id.tv_item_msg_count).getVisibility() == View.GONE);
        for (JsonObject m : routes.messages) assertEquals(1, m.get("read").getAsInt());
        // The list reloads after read all, so item 0, unread before, shows no dot.
        until(() -> data(list).size() == 5
                && item(list, 0).findViewById(R.id.iv_unread).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void imLoginSyncsContactsAndRecoversOfflineMessages() throws Exception {
        // The last login is a minute ago; one message is dated a second before it and one a second
        // after.
        long lastLogin = System.currentTimeMillis() - 60_000;
        SPUtil.put("IM_LAST_LOGIN_TIME_t1001", lastLogin);
        routes.sent("s2001", "t1001", false, lastLogin - 1000, "上周的消息");
        routes.sent("s2001", "t1001", false, lastLogin + 1000, "王老师，作业已交");
        main();
        // Only the message after the last login should be recovered; the loop below checks that
        // the older one never arrived.
        until(() -> "王老师，作业已交".equals(lastText("s2001")) && IMUtils.getCachedUser("p3001") != null);
        for (EMMessage m : EMClient.getInstance().chatManager().getConversation("s2001").getAllMessages()) {
            assertFalse("上周的消息".equals(EaseConversationList.textOf(m)));
        }
        // Cached contacts carry the app's user id as uuid, e.g. S-2001 for the IM id s2001, and
        // the parent's entry carries the uuid and nickname the seed gives.
        assertEquals("S-2001", IMUtils.getCachedUser("s2001").getUuid());
        EaseUserExt parent = IMUtils.getCachedUser("p3001");
        assertEquals("13800003001", parent.getUuid());
        assertEquals("李华", parent.getNickname());
        // The login time is stored anew, later than the one set above.
        assertTrue(SPUtil.getLong("IM_LAST_LOGIN_TIME_t1001") > lastLogin);
    }

    @Test
    public void conversationMenuPinsUnpinsAndDeletes() throws Exception {
        // p3001's message is newer (6000 against 5000 ms), so newest first puts p3001 above s2001.
        send("s2001", "t1001", false, 5000, "学生的消息");
        send("p3001", "t1001", false, 6000, "家长的消息");
        MainActivity main = main().get();
        until(() -> conversations(main).contains("s2001") && conversations(main).contains("p3001"));
        assertTrue(conversations(main).indexOf("p3001") < conversations(main).indexOf("s2001"));

        // On an unpinned conversation item 0 pins it: it moves to the top, the backend's pin order
        // for t1001 becomes just s2001, and a toast confirms.
        assertEquals(main.getString(R.string.msedu_sticky_conversation), menu(main, "s2001", 0));
        until(() -> conversations(main).get(0).equals("s2001"));
        assertEquals(Arrays.asList("s2001"), routes.sorts.get("t1001"));
        assertEquals(main.getString(R.string.already_sticky_conversation), ShadowToast.getTextOfLatestToast());

        // On a pinned conversation item 0 unpins it; the pin order empties and time order returns.
        assertEquals(main.getString(R.string.msedu_un_sticky_conversation), menu(main, "s2001", 0));
        until(() -> routes.sorts.get("t1001").isEmpty() && conversations(main).indexOf("p3001") < conversations(main).indexOf("s2001"));

        // Item 2 deletes the conversation and its messages, so the IM client no longer has it at
        // all.
        assertEquals(main.getString(R.string.msedu_delete_conversation_messages), menu(main, "p3001", 2));
        until(() -> !conversations(main).contains("p3001"));
        assertNull(EMClient.getInstance().chatManager().getConversation("p3001"));
    }

    @Test
    public void chatLoadsGroupNicksAndBackgroundAndSendsText() throws Exception {
        // A group owned by t1001 with member s2001; the backend knows it under app ids and binds a
        // background file to it.
        String group = groupOf("t1001", "教研组", "s2001");
        routes.groups.put(group, reported(group, "教研组", "T-1001", "S-2001"));
        routes.files.put("F-bg", "http://images.example/im/F-bg/bg.jpg");
        routes.backgrounds.put(group, "F-bg");
        ActivityController<MainActivity> main = main();
        ChatActivity chat = open(ChatActivity.class, new Intent(main.get(), ChatActivity.class)
                .putExtra("chatType", 2).putExtra("userId", group));
        // Group nicks come from the backend's member list; the wait also needs a background
        // request for this group under t1001.
        until(() -> "李明".equals(IMUtils.getGroupNick(group, "s2001"))
                && TestSupport.backend().last("/api/groups/t1001/" + group + "/background") != null);

        View chatView = chat.findViewById(R.id.container);
        // The first EditText and first Button inside the chat container are the input and the send
        // button.
        first(chatView, EditText.class).setText("明天下午教研");
        first(chatView, Button.class).performClick();
        // Sending writes the message into the IM conversation at once, so no wait is needed here.
        assertEquals("明天下午教研", lastText(group));
        // Pausing and resuming MainActivity makes it reload its conversation list.
        main.pause().resume();
        until(() -> conversations(main.get()).contains(group));
        EaseConversationList list = main.get().findViewById(R.id.list);
        // A conversation row keeps its text views in its tag: index 0 is the name, index 1 the
        // last message.
        TextView[] shown = (TextView[]) row(list, conversations(main.get()).indexOf(group)).getTag();
        assertEquals("教研组", shown[0].getText().toString());
        assertEquals("明天下午教研", shown[1].getText().toString());
    }

    @Test
    public void groupsListCreatesAGroupWithSelectedMembersAndOpensIt() throws Exception {
        MainActivity main = main().get();
        // The group chat entry of the add popup leads to the groups list, whose new group action
        // opens the create screen.
        popup(main, R.id.ll_group_chat);
        ActivityController<GroupsActivity> groups = start(GroupsActivity.class, next(main));
        groups.get().findViewById(R.id.tv_new_group).performClick();
        NewGroupActivity create = open(NewGroupActivity.class, next(groups.get()));
        ((EditText) create.findViewById(R.id.edit_group_name)).setText("三年级家委会");
        ((EditText) create.findViewById(R.id.edit_group_introduction)).setText("家长委员会");
        // Save is found by its label; it starts the user picker for a result instead of creating
        // the group right away.
        withText(create.getWindow().getDecorView(), create.getString(R.string.msedu_save)).performClick();

        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        SelectUserActivity select = open(SelectUserActivity.class, pick);
        RecyclerView users = select.findViewById(R.id.rv_user);
        // The picker first shows one entry; opening it through its next container lists three
        // users.
        until(() -> users.getAdapter().getItemCount() == 1);
        click(item(users, 0).findViewById(R.id.ll_next_container));
        until(() -> users.getAdapter().getItemCount() == 3);
        // Matching by name picks the member whatever order the three users come in; a click
        // toggles the selection.
        for (int i = 0; i < 3; i++) {
            if ("李明".equals(text(item(users, i), R.id.tv_title))) click(item(users, i));
        }
        click(select.findViewById(R.id.btn_ok));
        // Robolectric does not pass results between activities, so the picker's result is handed
        // to the create screen by hand.
        shadowOf(create).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        until(create::isFinishing);

        EMGroup group = groupNamed("三年级家委会");
        // The IM group lists the IM id s2001, while the backend report uses app ids S-2001 and
        // T-1001 and carries the introduction as groupDesc.
        assertEquals(Arrays.asList("s2001"), group.getMembers());
        JsonObject reported = routes.groups.get(group.getGroupId());
        assertEquals("家长委员会", reported.get("groupDesc").getAsString());
        assertEquals("[\"S-2001\"]", reported.get("userIds").toString());
        assertEquals("T-1001", reported.get("ownerUserId").getAsString());

        // Resuming reloads the groups list; its items are group names, so the new group is found
        // by name.
        groups.pause().resume();
        ListView list = groups.get().findViewById(R.id.lv_groups);
        int position = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if ("三年级家委会".equals(list.getItemAtPosition(i))) position = i;
        }
        list.performItemClick(row(list, position), position, position);
        Intent chat = next(groups.get());
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(group.getGroupId(), chat.getStringExtra("userId"));
        // Group chats open with chatType 2; the default of 1 given here applies only if the extra
        // were absent.
        assertEquals(2, chat.getIntExtra("chatType", 1));
    }

    @Test
    public void contactsListTheSchoolAndOpenAChatButAreTeachersOnly() throws Exception {
        MainActivity main = main().get();
        popup(main, R.id.ll_contact);
        ContactActivity contacts = open(ContactActivity.class, next(main));
        // The contacts screen shows its list fragment and hides its progress HUD once loaded.
        until(() -> contacts.getSupportFragmentManager().findFragmentById(R.id.container) != null
                && !contacts.mProgressHUD.isShowing());
        ListView list = (ListView) contacts.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        until(() -> list.getCount() == 2);
        // Index 1 of the row's tag is the name view; the order of the two rows is not assumed.
        int position = "李明".equals(((TextView[]) row(list, 0).getTag())[1].getText().toString()) ? 0 : 1;
        list.performItemClick(row(list, position), position, position);
        Intent chat = next(contacts);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat opens with the picked contact's IM id.
        assertEquals("s2001", chat.getStringExtra("userId"));

        // A student is refused: a toast and no list fragment.
        TestSupport.signIn("student");
        ContactActivity refused = open(ContactActivity.class, new Intent(app(), ContactActivity.class));
        until(() -> !refused.mProgressHUD.isShowing());
        assertEquals("只有教师可以查看通讯录", ShadowToast.getTextOfLatestToast());
        assertNull(refused.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    @Test
    public void groupChatSetsItsBackground() throws Exception {
        // A group owned by the teacher, who then logs in directly, without MainActivity.
        String group = groupOf("t1001", "家长群", "p3001");
        imLogin();
        ChatActivity chat = open(ChatActivity.class, new Intent(app(), ChatActivity.class)
                .putExtra("chatType", 2).putExtra("userId", group));
        chat.findViewById(R.id.tv_change_bg).performClick();
        ChangeBgActivity change = open(ChangeBgActivity.class, next(chat));
        // The album button starts an image pick for a result, answered below by hand with a file
        // URI.
        click(change.findViewById(R.id.btn_album));
        Intent pick = shadowOf(change).getNextStartedActivityForResult().intent;
        File image = File.createTempFile("background", ".jpg");
        // A four-byte file with a .jpg name serves as the picked image.
        Files.write(image.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        shadowOf(change).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // The image is uploaded as a file and bound to the group as its background; the stored
        // file URL keeps the .jpg ending and a success toast follows.
        until(() -> routes.backgrounds.containsKey(group));
        assertTrue(routes.files.get(routes.backgrounds.get(group)).endsWith(".jpg"));
        until(() -> change.getString(R.string.msedu_change_group_bg_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void profileByUserIdShowsTheUserAndCallsAndChats() throws Exception {
        TestSupport.signIn("teacher");
        // The profile is opened by app user id; the screen loads that user from the backend.
        UserProfileActivity profile = open(UserProfileActivity.class,
                new Intent(app(), UserProfileActivity.class).putExtra("user_id", "S-2001"));
        until(() -> "Li Ming".equals(text(profile.getWindow().getDecorView(), R.id.tv_user_name)));
        View screen = profile.getWindow().getDecorView();
        assertEquals(profile.getString(R.string.msedu_student), text(screen, R.id.tv_user_type));
        assertEquals("Example Experimental School", text(screen, R.id.tv_user_school));
        assertEquals("13800002001", text(screen, R.id.tv_user_phone));

        // Chat from the profile uses the IM id s2001 derived for S-2001.
        click(profile.findViewById(R.id.btn_chat));
        Intent chat = next(profile);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("s2001", chat.getStringExtra("userId"));

        // With CALL_PHONE granted, tapping the phone row asks for confirmation, and the positive
        // button starts ACTION_CALL with a tel: URI for the shown number.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(profile.findViewById(R.id.rl_user_phone));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> shadowOf(profile).peekNextStartedActivity() != null);
        Intent call = next(profile);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800002001", call.getDataString());
    }

    // ---- rules ----

    @Test
    public void tabBadgeSumsImSchoolAndScheduleCounts() throws Exception {
        // One unread IM message, dated now.
        send("s2001", "t1001", false, System.currentTimeMillis(), "王老师在吗");
        MainActivity main = main().get();
        int im = EMClient.getInstance().chatManager().getUnreadMsgsCount();
        assertTrue(im > 0);
        TextView badge = main.findViewById(R.id.unread_msg_number);
        // Badge = IM unread + 2 school notices + 4 in the message centre, the seeded counts of the
        // two rows; with one unread IM message it reads 7.
        until(() -> String.valueOf(im + 2 + 4).equals(badge.getText().toString()));
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void messageCentreOpensEachTypeOnItsScreen() throws Exception {
        TestSupport.signIn("teacher");
        PlaceNotificationActivity centre = open(PlaceNotificationActivity.class, new Intent(app(), PlaceNotificationActivity.class));
        RecyclerView list = centre.findViewById(R.id.rv_message);
        until(() -> list.getAdapter() != null && data(list).size() == 5);
        // Each row: the activity under ui.activity, the extra key, and the id it carries, in list
        // order.
        String[][] expected = {
                {"place.PlaceReviewDetailActivity", "EXTRA_PLACE_ID", "B-11"},
                {"place.PlaceBookingDetailActivity", "EXTRA_PLACE_ID", "B-12"},
                {"schedule.MeetingActivity", "meeting_id", "MT-21"},
                {"schedule.ScheduleDetailActivity", "EXTRA_SCHEDULE_ID", "SC-31"},
                {"visitor.VisitorDetailActivity", "EXTRA_ID", "V-41"}};
        for (int i = 0; i < expected.length; i++) {
            item(list, i).performClick();
            // Each click's intent is taken right after it, so click order matches the rows above.
            Intent opened = next(centre);
            assertEquals("com.aldemex.msedu.ui.activity." + expected[i][0], opened.getComponent().getClassName());
            assertEquals(expected[i][2], opened.getStringExtra(expected[i][1]));
        }
        // The last click also marks message 4 read on the backend.
        until(() -> routes.messages.get(4).get("read").getAsInt() == 1);
    }

    @Test
    public void aMessageOfAnUnknownKindShowsItsDescriptionAndUnreadDot() throws Exception {
        // A copy of the first message with a new id, type 9 and its own description, inserted at
        // the top.
        JsonObject unknown = routes.messages.get(0).deepCopy();
        unknown.addProperty("id", "M-9");
        unknown.addProperty("messageType", 9);
        unknown.addProperty("messageDesc", "新的消息");
        routes.messages.add(0, unknown);
        TestSupport.signIn("teacher");
        PlaceNotificationActivity centre = open(PlaceNotificationActivity.class, new Intent(app(), PlaceNotificationActivity.class));
        RecyclerView list = centre.findViewById(R.id.rv_message);
        until(() -> list.getAdapter() != null && data(list).size() == 6);
        // An unknown type shows its description as title, hides the type label while keeping its
        // space (INVISIBLE), and keeps the unread dot.
        assertEquals("新的消息", text(item(list, 0), R.id.tv_title));
        assertEquals(View.INVISIBLE, item(list, 0).findViewById(R.id.tv_message_type).getVisibility());
        assertEquals(View.VISIBLE, item(list, 0).findViewById(R.id.iv_unread).getVisibility());
    }

    @Test
    public void groupOptionsChooseTheGroupStyle() throws Exception {
        imLogin();
        // Each pair is public, then members may invite; styles holds the expected style at the
        // same index: public with invite needs approval, public without is open join, private with
        // invite lets members invite, private without lets only the owner invite.
        boolean[][] options = {{true, true}, {true, false}, {false, true}, {false, false}};
        EMGroupStyle[] styles = {EMGroupStyle.EMGroupStylePublicJoinNeedApproval, EMGroupStyle.EMGroupStylePublicOpenJoin,
                EMGroupStyle.EMGroupStylePrivateMemberCanInvite, EMGroupStyle.EMGroupStylePrivateOnlyOwnerInvite};
        for (int i = 0; i < options.length; i++) {
            NewGroupActivity create = open(NewGroupActivity.class, new Intent(app(), NewGroupActivity.class));
            // nanoTime keeps each name apart from groups made in earlier rounds.
            String name = "style " + i + " " + System.nanoTime();
            ((EditText) create.findViewById(R.id.edit_group_name)).setText(name);
            ((CheckBox) create.findViewById(R.id.cb_public)).setChecked(options[i][0]);
            ((CheckBox) create.findViewById(R.id.cb_member_inviter)).setChecked(options[i][1]);
            withText(create.getWindow().getDecorView(), create.getString(R.string.msedu_save)).performClick();
            Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
            // The picker's result is given directly as a JSON list holding one student.
            shadowOf(create).receiveResult(pick, Activity.RESULT_OK,
                    new Intent().putExtra("json", "[{\"userId\":\"S-2001\",\"type\":\"2\",\"userType\":1}]"));
            until(create::isFinishing);
            // The app never reads the style back: it is the stand-in SDK's state.
            assertEquals(styles[i], ReflectionHelpers.<EMGroupStyle>getField(groupNamed(name), "style"));
        }
    }

    @Test
    public void stuckConversationsComeFirstInTheirOrderThenNewestFirst() throws Exception {
        // By time alone, 3000, 2000 and 1000 ms give s2001, p3001, group; the pin order below
        // lists group then p3001.
        send("s2001", "t1001", false, 3000, "三");
        send("p3001", "t1001", false, 2000, "二");
        String group = groupOf("t1001", "置顶群", "s2001");
        send("t1001", group, true, 1000, "一");
        routes.sorts.put("t1001", new ArrayList<>(Arrays.asList(group, "p3001")));
        MainActivity main = main().get();
        // Pinned conversations lead in pin order, overriding time.
        until(() -> conversations(main).indexOf(group) == 0);
        EaseConversationList list = main.findViewById(R.id.list);
        assertEquals("p3001", conversations(main).get(1));
        // From index 2 on, unpinned conversations are newest first: each last message time is at
        // least that of the next.
        for (int i = 3; i < list.getAdapter().getCount(); i++) {
            assertTrue(list.getItem(i - 1).getLastMessage().getMsgTime() >= list.getItem(i).getLastMessage().getMsgTime());
        }
    }
}
