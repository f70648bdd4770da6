/*
 * Drives the app's push handling under Robolectric by sending the broadcasts JPush delivers and
 * watching what follows: the broadcasts sent on, the screens started and the requests the backend
 * b counts. push builds each broadcast, until and step run the main looper and the shadow clock
 * together, started takes the next started screen of a type, and sent drains the recorded
 * broadcasts. Order matters: sent() must run before a push to clear older broadcasts, and a
 * request count is read before a push so a later count can be compared with it.
 */
package com.aldemex.msedu;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.aldemex.msedu.ui.activity.BindAccountActivity;
import com.aldemex.msedu.ui.activity.LoginActivity;
import com.aldemex.msedu.ui.activity.MainActivity;
import com.aldemex.msedu.ui.activity.WebViewActivity;
import com.aldemex.msedu.ui.activity.place.PlaceBookingDetailActivity;
import com.aldemex.msedu.ui.activity.place.PlaceReviewDetailActivity;
import com.aldemex.msedu.ui.activity.schedule.MeetingActivity;
import com.aldemex.msedu.ui.activity.schedule.ScheduleDetailActivity;
import com.aldemex.msedu.ui.activity.visitor.VisitorDetailActivity;
import com.aldemex.msedu.ui.activity.visitor.VisitorRegisterActivity;
import com.aldemex.msedu.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;
import standin.backend.AccountRoutes;
import standin.backend.PlaceRoutes;
import standin.backend.Req;
import standin.backend.ScheduleRoutes;
import standin.backend.StandInBackend;
import standin.backend.VisitorRoutes;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushes as JPush broadcasts them to JPushReceiver: custom messages, and opened notifications routed to their screens. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * One hour in milliseconds, used both to round the clock down to a whole hour and as a booking
     * length.
     */
    private static final long HOUR = 3600_000L;
    private Application app;
    private StandInBackend b;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // b gives the request counts (count), last requests (last) and data areas (area) that the
        // tests read and change.
        b = TestSupport.backend();
    }

    /** Sends the broadcast JPush sends, to the receiver the manifest declares. */
    private void push(String action, String title, String url) {
        // The category and the package both carry the app's package name, and the package limits
        // delivery to this app's own receivers.
        Intent i = new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName());
        i.putExtra(JPushInterface.EXTRA_TITLE, title);
        i.putExtra(JPushInterface.EXTRA_MESSAGE, "内容");
        // url becomes the MESSAGE_URL field of the JSON extra; the login tests later compare this
        // exact string when it is carried on.
        i.putExtra(JPushInterface.EXTRA_EXTRA, "{\"MESSAGE_URL\":\"" + url + "\"}");
        i.putExtra(JPushInterface.EXTRA_MSG_ID, "msg-1");
        app.sendBroadcast(i);
    }

    /**
     * Runs the main looper with the clock going on a millisecond a step until the condition holds
     * (the pull-to-refresh header scrolls by re-posting itself, which a standing clock never ends),
     * then one more second so that scrolls and delayed tasks end.
     */
    private static void until(Callable<Boolean> condition) throws Exception {
        // Fifteen seconds of real time; past that the condition counts as failed.
        long end = System.nanoTime() + 15_000_000_000L;
        while (!condition.call()) {
            if (System.nanoTime() > end) throw new AssertionError("condition not met in time");
            // Each round advances the shadow clock by one millisecond, and the one-millisecond
            // real sleep gives work on other threads time to finish.
            step();
            Thread.sleep(1);
        }
        // A thousand steps is one simulated second.
        for (int i = 0; i < 1000; i++) step();
    }

    private static void step() {
        ShadowLooper looper = shadowOf(getMainLooper());
        // The clock moves first so tasks posted with a one-millisecond delay are due in this step.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        // No more than 20 tasks run per step, so a task that re-posts itself cannot keep one step
        // from returning.
        for (int i = 0; i < 20 && !looper.isIdle(); i++) looper.runOneTask();
    }

    /** The next started screen of this type, passing over others started before it. */
    private Intent started(Class<?> type) throws Exception {
        Intent[] got = new Intent[1];
        // getNextStartedActivity removes each intent as it returns it, so screens of other types
        // are dropped on the way; the one-element array lets the lambda hand the match back.
        until(() -> (got[0] = shadowOf(app).getNextStartedActivity()) != null && type.getName().equals(got[0].getComponent().getClassName()));
        return got[0];
    }

    private static boolean shows(View v, String part) {
        // Depth-first search for any TextView whose text contains part as a substring.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(part)) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), part)) return true;
        }
        return false;
    }

    private int asked(String path) {
        return b.count(path);
    }

    /** The actions of the broadcasts sent since the last call. */
    private List<String> sent() {
        List<String> actions = new ArrayList<>();
        // The recorded broadcasts include the test's own push, so that action always comes first
        // in the returned list.
        for (Intent i : shadowOf(app).getBroadcastIntents()) actions.add(i.getAction());
        // Clearing means the next call sees only broadcasts sent after this one.
        shadowOf(app).clearBroadcastIntents();
        return actions;
    }

    /** The login screen opened with this Intent, the privacy terms agreed to. */
    private static LoginActivity login(Intent toLogin) {
        // setup runs create, start and resume, so the views exist for the checkbox to be found.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((CheckBox) login.findViewById(R.id.btn_privacy_ck)).setChecked(true);
        return login;
    }

    @Test
    public void customMessagesReloadTheMessagesTabOrSignOut() throws Exception {
        TestSupport.signIn("teacher");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Drops the broadcasts sent while the main screen started, so the later list holds only
        // the push and what it causes.
        sent();
        // The first message-list load sets the baseline that a reload is measured against.
        until(() -> asked("/api/user/Message2") > 0);
        int loads = asked("/api/user/Message2");
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "新通知", "Academy://scheduleDetail?scheduleDetailID=E-1");
        until(() -> asked("/api/user/Message2") > loads);
        // The receiver passes on the refresh action after the received message; the reload above
        // proves the messages tab acted on it.
        assertEquals(Arrays.asList(JPushInterface.ACTION_MESSAGE_RECEIVED, "com.aldemex.msedu.ACTION_REFRESH_MSG"), sent());

        // The "signed in elsewhere" title sends the logout broadcast and no refresh.
        int reloads = asked("/api/user/Message2");
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "您的账号已在其他客户端登录", "");
        // More than one broadcast, since the first is the push itself.
        until(() -> shadowOf(app).getBroadcastIntents().size() > 1);
        assertEquals(Arrays.asList(JPushInterface.ACTION_MESSAGE_RECEIVED, "com.aldemex.msedu.ACTION_LOG_OUT"), sent());
        // An unchanged count shows this title produced no message reload.
        assertEquals(reloads, asked("/api/user/Message2"));
    }

    @Test
    public void customMessageWithATitleOnlyStillAsksForTheRefresh() throws Exception {
        // Only a title: no message text, JSON extra or message id, so the receiver must cope with
        // all of them missing.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_TITLE, "新通知"));
        until(() -> shadowOf(app).getBroadcastIntents().size() > 1);
        assertEquals(Arrays.asList(JPushInterface.ACTION_MESSAGE_RECEIVED, "com.aldemex.msedu.ACTION_REFRESH_MSG"), sent());
    }

    @Test
    public void openedNotificationSignedInOpensTheRecordOfEachRoute() throws Exception {
        TestSupport.signIn("teacher");
        // Floors the current time to a whole hour and adds two days; e.g. 10:37 becomes 10:00 two
        // days later, so every record lies in the future.
        long start = System.currentTimeMillis() / HOUR * HOUR + 48 * HOUR;
        PlaceRoutes places = b.area(PlaceRoutes.class);
        // One booking under the teacher's own id and one under a student id, which the teacher
        // reviews.
        String mine = places.save("T-1001", "SP-101", start, start + HOUR).bookId;
        String toReview = places.save("S-2001", "SP-201", start, start + HOUR).bookId;
        ScheduleRoutes schedules = b.area(ScheduleRoutes.class);
        ScheduleRoutes.Schedule s = new ScheduleRoutes.Schedule();
        s.id = "E-push";
        s.userId = "T-1001";
        s.userName = "王老师";
        s.title = "推送的日程";
        s.startTime = start;
        s.endTime = start + HOUR;
        s.remindTime = start;
        // The schedule and meeting are written straight into the backend's maps, so the routed
        // screens load them by id.
        schedules.schedules.put(s.id, s);
        ScheduleRoutes.Meeting m = new ScheduleRoutes.Meeting();
        m.mainId = "M-push";
        m.hostId = "T-1001";
        m.theme = "推送的会议";
        m.spaceId = "R-101";
        m.startTime = start;
        m.endTime = start + HOUR;
        m.remindTime = start;
        ScheduleRoutes.Attend host = new ScheduleRoutes.Attend();
        host.attendId = "A-push";
        host.userId = "T-1001";
        // flag 1 marks the host's attend record and status 1 a confirmed attendance, the same
        // values the ScheduleTest meeting helper gives a host.
        host.flag = 1;
        host.status = 1;
        m.attends.add(host);
        schedules.meetings.put(m.mainId, m);
        String visitor = null;
        // Looks up the seeded visitor's id by name; it stays null if no visitor has that name.
        for (VisitorRoutes.Visitor v : b.area(VisitorRoutes.class).visitors) if (v.name.equals("赵强")) visitor = v.id;

        // MESSAGE_URL, the screen, its id extra, the id, what the screen shows of the record.
        Object[][] routes = {
                {"Academy://placeOrderDetail?placeOrderDetailID=" + mine, PlaceBookingDetailActivity.class, "EXTRA_PLACE_ID", mine, "第一会议室行政楼301"},
                {"Academy://placeApprovalDetail?placeApprovalDetailID=" + toReview, PlaceReviewDetailActivity.class, "EXTRA_PLACE_ID", toReview, "多媒体教室教学楼105"},
                {"Academy://scheduleDetail?scheduleDetailID=E-push", ScheduleDetailActivity.class, "EXTRA_SCHEDULE_ID", "E-push", "推送的日程"},
                {"Academy://meetingDetail?meetingDetailID=M-push", MeetingActivity.class, "meeting_id", "M-push", "推送的会议"},
                {"Academy://visitorDetail?visitorDetailId=" + visitor, VisitorDetailActivity.class, "EXTRA_ID", visitor, "赵强"},
        };
        for (Object[] r : routes) {
            // Each opened notification while signed in must check the token first, which the
            // growth in this count proves.
            int checks = asked("/api/user/CheckToken");
            push(JPushInterface.ACTION_NOTIFICATION_OPENED, "通知", (String) r[0]);
            Intent to = started((Class<?>) r[1]);
            assertTrue(asked("/api/user/CheckToken") > checks);
            // The routed screen gets the record id from the URL under its own extra key.
            assertEquals(r[3], to.getStringExtra((String) r[2]));
            // Building the screen from the same intent and waiting for the record's text shows
            // that the id really loads the right record.
            Activity a = Robolectric.buildActivity((Class<? extends Activity>) r[1], to).setup().get();
            until(() -> shows(a.getWindow().getDecorView(), (String) r[4]));
            if (a instanceof VisitorDetailActivity) {
                // The visitor screen's repeat button must start a new registration.
                a.findViewById(R.id.tv_repeat).performClick();
                started(VisitorRegisterActivity.class);
            }
        }

        // A URL outside the Academy scheme goes to the web view instead of a native screen.
        String page = "http://portal.example/news/1?id=7";
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "通知", page);
        Intent web = started(WebViewActivity.class);
        // The expected address wraps the pushed page, URL-encoded, with the device type, the
        // stored secret key and the language.
        String jump = "http://portal.example/UI/jump.aspx?targeturl=" + URLEncoder.encode(page, "UTF-8")
                + "&device_type=android&SecretKey=" + SPUtil.getString("SECRET_KEY") + "&lan=en";  // the app follows the English locale here
        assertEquals(jump, web.getStringExtra("page_url"));
        WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        // The web view must load exactly that address, not only receive it as an extra.
        assertEquals(jump, shadowOf((WebView) w.findViewById(R.id.wv)).getLastLoadedUrl());
    }

    @Test
    public void openedNotificationSignedOutGoesThroughLoginToTheRoutedScreen() throws Exception {
        // A refused key: the token check answers 406, so the login screen gets the push.
        TestSupport.signIn("teacher");
        SPUtil.put("SECRET_KEY", "refused-key");
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "通知", "Academy://scheduleDetail?scheduleDetailID=E-1");
        // The whole push is handed to the login screen as a bundle, so it can be routed after
        // login.
        Bundle extra = started(LoginActivity.class).getBundleExtra("push_extra");
        assertEquals("{\"MESSAGE_URL\":\"Academy://scheduleDetail?scheduleDetailID=E-1\"}", extra.getString(JPushInterface.EXTRA_EXTRA));
        // The token check was sent with the signed-in user's id.
        assertEquals("T-1001", b.last("/api/user/CheckToken").field("user_id"));

        // Signed out: no token check; after the password login the main screen opens the meeting.
        SPUtil.put("USER_ID", null);
        // A valid key again, so only the missing user id differs from the case above.
        SPUtil.put("SECRET_KEY", "test");
        int checks = asked("/api/user/CheckToken");
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "通知", "Academy://meetingDetail?meetingDetailID=M-1");
        Intent toLogin = started(LoginActivity.class);
        // With no user id, no token check is sent before the login screen opens.
        assertEquals(checks, asked("/api/user/CheckToken"));
        LoginActivity login = login(toLogin);
        ((EditText) login.findViewById(R.id.et_account)).setText("teacher");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // Login starts the main screen with the carried push.
        Intent toMain = started(MainActivity.class);
        Robolectric.buildActivity(MainActivity.class, toMain).setup();
        // The main screen routes the carried push once built, opening the meeting with the id from
        // the URL.
        assertEquals("M-1", started(MeetingActivity.class).getStringExtra("meeting_id"));
    }

    @Test
    public void weChatSignInFromThePushedLoginCarriesThePushToMain() throws Exception {
        // Nobody is signed in in this test, so the push goes straight to the login screen.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "通知", "Academy://meetingDetail?meetingDetailID=M-1");
        Intent toLogin = started(LoginActivity.class);
        String pushed = "{\"MESSAGE_URL\":\"Academy://meetingDetail?meetingDetailID=M-1\"}";

        // Stored WeChat tokens of a bound account: the token check, then the bound account's login.
        b.area(AccountRoutes.class).wxBindings.put("o-wx-push", "T-1001");
        TestSupport.storeWeChatTokens("o-wx-push");
        login(toLogin).findViewById(R.id.tv_login_wx).performClick();
        // The main screen gets the same push extra the login screen received.
        assertEquals(pushed, started(MainActivity.class).getBundleExtra("push_extra").getString(JPushInterface.EXTRA_EXTRA));
        assertEquals("T-1001", SPUtil.getString("USER_ID"));

        // Signed out, no stored tokens: WeChat's answer, then the bind screen.
        SPUtil.put("USER_ID", null);
        SPUtil.put("SECRET_KEY", "test");
        // Clearing the stored open id forces a fresh WeChat round instead of the stored-token
        // path.
        SPUtil.put("WX_OPEN_ID", null);
        TestSupport.installWeChat();
        login(toLogin).findViewById(R.id.tv_login_wx).performClick();
        // This new open id has no binding, so the bind screen opens next.
        TestSupport.weChatAgrees("o-wx-push2");
        Activity bind = Robolectric.buildActivity(BindAccountActivity.class, started(BindAccountActivity.class)).setup().get();
        ((EditText) bind.findViewById(R.id.et_account)).setText("student");
        ((EditText) bind.findViewById(R.id.et_pwd)).setText("123456");
        // Binding as the student account completes the login and carries the push on to the main
        // screen.
        bind.findViewById(R.id.btn_bind).performClick();
        assertEquals(pushed, started(MainActivity.class).getBundleExtra("push_extra").getString(JPushInterface.EXTRA_EXTRA));
        assertEquals("S-2001", SPUtil.getString("USER_ID"));
    }
}
