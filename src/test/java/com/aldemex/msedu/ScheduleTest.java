/*
 * Exercises the schedule tab and the screens it opens, end to end under Robolectric on a tall
 * screen, against the backend's schedule area, which each test seeds and inspects afterwards.
 * Helpers seed schedules and meetings, run the main looper until a condition holds, find shown
 * text, tap list rows and wheel dialogs, and hand activity results back by hand, since each screen
 * is built on its own. A test chains screens: it takes the next started intent, opens it with open
 * or build, acts on it, then returns its result with back. The static contact lists and the
 * backend's schedule maps are shared state, so setUp clears them.
 */
package com.aldemex.msedu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.aldemex.msedu.constants.Constants;
import com.aldemex.msedu.model.bean.event.ScheduleUpdateEvent;
import com.aldemex.msedu.ui.activity.MainActivity;
import com.aldemex.msedu.ui.activity.schedule.AddNewScheduleActivity;
import com.aldemex.msedu.ui.activity.schedule.BindScheduleAccountActivity;
import com.aldemex.msedu.ui.activity.schedule.MeetingActivity;
import com.aldemex.msedu.ui.activity.schedule.ScheduleDetailActivity;
import com.aldemex.msedu.utils.SPUtil;
import com.aldemex.msedu.utils.TimeUtil;
import com.haibin.calendarview.CalendarLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import standin.backend.ScheduleRoutes;
import standin.backend.StandInBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The schedule tab: calendar and day list, schedules, meetings, attendees, reminders, class table. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class ScheduleTest {
    /**
     * Millisecond lengths of a minute, an hour and a day.
     */
    static final long MIN = 60_000L, HOUR = 60 * MIN, DAY = 24 * HOUR;
    private StandInBackend b;
    private ScheduleRoutes area;
    private long today;

    @Before
    public void setUp() throws Exception {
        // The contact pickers share these static lists; clearing them keeps an earlier test's
        // picks out of this one.
        Constants.mSelectedContactList.clear();
        Constants.mOrganContactList.clear();
        Constants.mRecentContactList.clear();
        b = TestSupport.backend();
        area = b.area(ScheduleRoutes.class);
        area.schedules.clear();
        area.meetings.clear();
        // The student starts unbound with the class table off; the bind tests rely on both.
        b.user("S-2001").isBindAccount = 0;
        b.user("S-2001").syncClassSchedule = 0;
        // Midnight of the current date in GMT+8 as epoch milliseconds; today + 20 * HOUR is 20:00
        // that day in that zone.
        today = LocalDate.now().atStartOfDay(ZoneId.of("GMT+8")).toInstant().toEpochMilli();
    }

    // ---- helpers ----

    private ScheduleRoutes.Schedule schedule(String userId, String title, long start) {
        ScheduleRoutes.Schedule s = new ScheduleRoutes.Schedule();
        // The id comes from the title, so titles must be unique within a test.
        s.id = "E-" + title;
        s.userId = userId;
        s.userName = b.user(userId).name;
        s.title = title;
        s.startTime = start;
        s.endTime = start + HOUR;
        // A reminder 15 minutes before start, which the reminder screens show as the third label
        // (index 2).
        s.remindTime = start - 15 * MIN;
        s.createTime = today;
        area.schedules.put(s.id, s);
        return s;
    }

    /** statuses: the reply of each attendee after the host (1, -1 or 0). */
    private ScheduleRoutes.Meeting meeting(String host, String theme, long start, String[] invitees, int... statuses) {
        ScheduleRoutes.Meeting m = new ScheduleRoutes.Meeting();
        m.mainId = "M-" + theme;
        m.hostId = host;
        m.theme = theme;
        m.spaceId = "R-101";
        m.startTime = start;
        m.endTime = start + HOUR;
        m.remindTime = start - 15 * MIN;
        // Index -1 is the host, with flag 1, status 1 and read; each invitee gets flag 0, the
        // status at its own index and unread. E.g. invitees {T-1002, P-3001} with statuses 1, 0
        // give three attends: host, T-1002 accepted, P-3001 unanswered. statuses needs at least
        // one entry per invitee.
        for (int i = -1; i < invitees.length; i++) {
            ScheduleRoutes.Attend a = new ScheduleRoutes.Attend();
            a.attendId = "A-" + theme + i;
            a.userId = i < 0 ? host : invitees[i];
            a.flag = i < 0 ? 1 : 0;
            a.status = i < 0 ? 1 : statuses[i];
            a.read = i < 0;
            m.attends.add(a);
        }
        // A single log entry, which the meeting screen shows as its history.
        m.log.add(new String[]{"2024-01-01 08:00", "created"});
        area.meetings.put(m.mainId, m);
        return m;
    }

    private static void until(Callable<Boolean> condition) throws Exception {
        // Ten seconds of real time, and 50 ms of looper time per round.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.call()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (System.nanoTime() > end) throw new AssertionError("condition not met in time");
            Thread.sleep(10);
        }
    }

    private static <T extends Activity> ActivityController<T> build(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static <T extends Activity> T open(Intent intent) throws Exception {
        return ScheduleTest.<T>build(intent).get();
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Hands the callee's result back to the caller that started it for a result. */
    private static void back(Activity caller, Intent request, Activity callee) {
        // The callee's result code and data, as set by its setResult, are delivered to the
        // caller's onActivityResult.
        shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** The shown text view with exactly this text, or null. */
    private static View find(View v, String text) {
        // An exact text match, and only a view that is actually shown, so hidden rows and other
        // pages are skipped.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    private static boolean shows(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text) != null;
    }

    /** Taps the list row that shows this text. */
    private static View tapRow(Activity a, String text) throws Exception {
        until(() -> shows(a, text));
        View v = find(a.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        click(v);
        return v;
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** A tap, then the main looper runs (ButterKnife lets the next tap through only after that). */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Picks day (a wheel index, -1 keeps it), hour and minute on the wheel dialog and confirms. */
    private static void wheel(int day, int hour, int minute) {
        Dialog d = dialog();
        // Each wheel is the first child of its container; an index of -1 leaves the day wheel
        // where it is.
        if (day >= 0) ((WheelPicker) ((ViewGroup) d.findViewById(R.id.container_date)).getChildAt(0)).setSelectedItemPosition(day);
        ((WheelPicker) ((ViewGroup) d.findViewById(R.id.container_hour)).getChildAt(0)).setSelectedItemPosition(hour);
        ((WheelPicker) ((ViewGroup) d.findViewById(R.id.container_minute)).getChildAt(0)).setSelectedItemPosition(minute);
        click(d.findViewById(R.id.tv_sure));
    }

    /** Confirms the alert dialog just shown. */
    private static void positive() {
        click(((android.support.v7.app.AlertDialog) dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
    }

    private int count(String path) {
        return b.count(path);
    }

    private MainActivity home(String account) throws Exception {
        TestSupport.signIn(account);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // -1 is only the default when the stored value is missing.
        until(() -> SPUtil.getInt("SCHEDULE_SYNC_STATUS", -1) != -1);  // the user's info has come before the tab is tapped
        ((RadioButton) main.findViewById(R.id.rb_2)).setChecked(true);
        return main;
    }

    private static RecyclerView list(Activity main) {
        return main.findViewById(R.id.rv_task);
    }

    private static int rows(Activity main) {
        return list(main).getAdapter().getItemCount();
    }

    private static MotionEvent touch(int action, float x, float y) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
    }

    /** Taps a day on the month page shown (Sunday-first rows of the selected day's month). */
    private static void tapDay(Activity main, LocalDate day) {
        // The calendar view's second child is its month pager.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.calendarView)).getChildAt(1);
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The current page is the child whose left edge equals the pager's scroll offset.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) page = pager.getChildAt(i);
        }
        page.draw(new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888)));
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        // The grid starts on the Sunday on or before the 1st; e.g. a month starting on Wednesday
        // (value 3) starts three days earlier, so the 5th is index 7, row 1, column 0.
        int index = (int) ChronoUnit.DAYS.between(first.minusDays(first.getDayOfWeek().getValue() % 7), day);
        // Six rows of seven cells; the touch goes to the centre of the day's cell.
        float w = page.getWidth() / 7f, h = page.getHeight() / 6f;
        page.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, (index % 7 + 0.5f) * w, (index / 7 + 0.5f) * h));
    }

    // ---- tests ----

    @Test
    public void homeShowsTheDayMarksOtherDaysAndFollowsTodayExpandAndUpdates() throws Exception {
        // Two items today and one two days later, so two days carry marks.
        schedule("T-1001", "教研会准备", today + 20 * HOUR);
        schedule("T-1001", "家访", today + 2 * DAY + 9 * HOUR);
        // The teacher is invited to another teacher's meeting and has not answered, which makes it
        // unread.
        meeting("T-1002", "年级组会", today + 21 * HOUR, new String[]{"T-1001"}, 0);
        MainActivity main = home("teacher");
        // A schedule row opens its detail screen, checked below.
        tapRow(main, "教研会准备");
        assertTrue(shows(main, str(R.string.msedu_today_text)));
        assertTrue(shows(main, "语文") && shows(main, "三年级1班"));  // class rows
        // The day is asked with the month window around it; the calendar marks the days that have items.
        standin.backend.Req q = b.last("/schinapp/tv1/calendar/details");
        assertEquals(String.valueOf(today), q.query.get("date"));
        // The range runs from before today to more than 27 days after it, so it covers the whole
        // month around the day.
        assertTrue(Long.parseLong(q.query.get("startTime")) < today && Long.parseLong(q.query.get("endTime")) > today + 27 * DAY);
        // The marked days are read from a private field by reflection; both of today's items share
        // one mark.
        Field marks = com.haibin.calendarview.CalendarView.class.getDeclaredField("mSchemes");
        marks.setAccessible(true);
        assertEquals(2, ((java.util.Set<?>) marks.get(main.findViewById(R.id.calendarView))).size());
        assertEquals(ScheduleDetailActivity.class.getName(), next(main).getComponent().getClassName());

        // A new meeting has a red dot; opening it marks it read.
        View row = tapRow(main, "年级组会");
        // The dot shows because the invitee's attend record is unread.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_red_point).getVisibility());
        Intent meeting = next(main);
        assertEquals("M-年级组会", meeting.getStringExtra("meeting_id"));
        // Opening the meeting must mark it read in the backend.
        until(() -> area.meetings.get("M-年级组会").attend("T-1001").read);

        // Another day, then back to today.
        View todayButton = main.findViewById(R.id.tv_today_title);
        tapDay(main, LocalDate.now().plusDays(2));
        until(() -> shows(main, "家访"));
        assertFalse(shows(main, "教研会准备"));
        // The today button shows only while another day is selected; tapping it returns and hides
        // it again.
        assertEquals(View.VISIBLE, todayButton.getVisibility());
        click(todayButton);
        until(() -> shows(main, "教研会准备"));
        assertEquals(View.GONE, todayButton.getVisibility());

        // The pinned date header folds the calendar to a week and opens it again.
        RecyclerView rv = list(main);
        CalendarLayout calendar = main.findViewById(R.id.calendarLayout);
        // The first tap folds the calendar to a week and the second opens it again.
        for (boolean expanded : new boolean[]{false, true}) {
            // Drawing the list once before the touches places its children, so the pinned header's
            // position can be read.
            rv.draw(new Canvas(Bitmap.createBitmap(rv.getWidth(), rv.getHeight(), Bitmap.Config.ARGB_8888)));
            View expand = rv.getChildAt(0).findViewById(R.id.ln_expand);
            float x = expand.getLeft() + expand.getWidth() / 2f, y = expand.getTop() + expand.getHeight() / 2f;
            rv.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
            rv.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
            assertEquals(expanded, calendar.isExpand());
        }

        // A change elsewhere reloads the day.
        schedule("T-1001", "补课", today + 22 * HOUR);
        // The update event alone must make the tab load the day again.
        EventBus.getDefault().post(new ScheduleUpdateEvent());
        until(() -> shows(main, "补课"));
    }

    @Test
    public void addScheduleWithWheelAndReminderShowsOnHome() throws Exception {
        MainActivity main = home("teacher");
        // The class rows show the day has loaded before the add button is tapped.
        until(() -> shows(main, "语文"));
        click(main.findViewById(R.id.ln_add_schedule));
        ActivityController<AddNewScheduleActivity> c = build(next(main));
        AddNewScheduleActivity add = c.get();
        // A teacher may switch to a meeting; the start is the next full hour, the end an hour on.
        assertEquals(View.VISIBLE, add.findViewById(R.id.rl_select_type).getVisibility());
        ((EditText) add.findViewById(R.id.et_input)).setText("周会发言稿");
        click(add.findViewById(R.id.ln_end_time));
        WheelPicker hour = (WheelPicker) ((ViewGroup) dialog().findViewById(R.id.container_hour)).getChildAt(0);
        // Keeps the end's hour and sets minute index 30; e.g. start 15:00 and end 16:00 become
        // 15:00 to 16:30, the 90 minutes checked below.
        wheel(-1, hour.getCurrentItemPosition(), 30);
        assertTrue(((TextView) add.findViewById(R.id.tv_end_time)).getText().toString().endsWith(":30"));

        click(add.findViewById(R.id.rl_notice_time));
        Intent remindIntent = next(add);
        Activity remind = open(remindIntent);
        // The second label stands for 5 minutes, checked as the remind gap below.
        tapRow(remind, str(R.string.msedu_remind_title1));
        back(add, remindIntent, remind);
        assertEquals(str(R.string.msedu_remind_title1), ((TextView) add.findViewById(R.id.tv_notice_time)).getText().toString());

        // Finishing the form must load the day once more, so the count is read first.
        int loads = count("/schinapp/tv1/calendar/details");
        click(add.findViewById(R.id.tv_finish));
        until(() -> !area.schedules.isEmpty());
        ScheduleRoutes.Schedule s = area.schedules.values().iterator().next();
        assertEquals("周会发言稿", s.title);
        assertEquals(0, s.startTime % HOUR);
        assertEquals(90 * MIN, s.endTime - s.startTime);
        assertEquals(5 * MIN, s.startTime - s.remindTime);
        until(() -> add.isFinishing() && count("/schinapp/tv1/calendar/details") > loads);
        // Only a start that falls today shows on the home list, since the next full hour can be
        // tomorrow.
        if (s.startTime < today + DAY) until(() -> shows(main, "周会发言稿"));
    }

    @Test
    public void bookMeetingWithRoomTreeAndRecentContacts() throws Exception {
        // A past meeting in which the other teacher accepted.
        meeting("T-1001", "旧会", today - DAY, new String[]{"T-1002"}, 1);  // makes 张老师 a recent contact
        TestSupport.signIn("teacher");
        // A bare activity is enough to call the static start method and catch the intent it
        // starts.
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        AddNewScheduleActivity.start(launcher, today);
        ActivityController<AddNewScheduleActivity> c = build(next(launcher));
        AddNewScheduleActivity add = c.get();
        click(add.findViewById(R.id.tv_new_meeting));
        ((EditText) add.findViewById(R.id.et_input)).setText("期中考试安排");
        click(add.findViewById(R.id.tv_finish));
        // With no place chosen the form refuses to save and shows this toast.
        assertEquals(str(R.string.msedu_add_meeting_empty_address), ShadowToast.getTextOfLatestToast());

        click(add.findViewById(R.id.rl_meeting_address));
        Intent roomIntent = next(add);
        Activity rooms = open(roomIntent);
        tapRow(rooms, "行政楼101会议室");
        click(rooms.findViewById(R.id.tv_finish));
        // The room screen finishes itself after setting its result, which back then delivers.
        until(rooms::isFinishing);
        back(add, roomIntent, rooms);
        assertEquals("行政楼101会议室", ((TextView) add.findViewById(R.id.tv_meeting_address)).getText().toString());

        click(add.findViewById(R.id.rl_meeting_people));
        Activity selected = open(next(add));
        click(selected.findViewById(R.id.rl_add_from_contacts));
        Activity top = open(next(selected));
        // A person at the top level, under the recent-contacts header: the tapped row is ticked.
        View principal = tapRow(top, "赵校长");
        // Tapping the row of a person at the top level ticks that row's box.
        assertTrue(((CheckBox) principal.findViewById(R.id.cb_name)).isChecked());
        // An organisation's box (a level down) selects everyone in it.
        tapRow(top, "教职工");
        Activity staff = open(next(top));
        until(() -> shows(staff, "数学组"));
        View maths = find(staff.getWindow().getDecorView(), "数学组");
        while (!(maths.getParent() instanceof RecyclerView)) maths = (View) maths.getParent();
        // The organisation's box, not its row, selects all its members.
        click(maths.findViewById(R.id.cb_name));
        // Three contacts are now selected.
        until(() -> Constants.mSelectedContactList.size() == 3);
        // The recent contacts.
        click(top.findViewById(R.id.rl_recent));
        Activity recent = open(next(top));
        tapRow(recent, "张老师");
        click(recent.findViewById(R.id.btn_sure));
        // Confirming on the recent list closes every picker screen above the form.
        assertTrue(top.isFinishing() && staff.isFinishing() && selected.isFinishing());
        // Pausing and resuming the form makes it show the new attendee count from the shared
        // selection.
        c.pause().resume();
        assertEquals("4" + str(R.string.msedu_people_join_in_text), ((TextView) add.findViewById(R.id.tv_meeting_people)).getText().toString());

        click(add.findViewById(R.id.tv_finish));
        until(() -> area.meetings.size() == 2);
        ScheduleRoutes.Meeting m = null;
        for (ScheduleRoutes.Meeting each : area.meetings.values()) if ("期中考试安排".equals(each.theme)) m = each;
        assertEquals("R-101", m.spaceId);
        // 15 minutes is the form's default reminder, left unchanged here.
        assertEquals(15 * MIN, m.startTime - m.remindTime);  // the untouched default reminder
        assertEquals(4, m.attends.size());
        // The three invitees get flag 0 and the host flag 1.
        for (String id : new String[]{"T-1000", "T-1002", "T-1003"}) assertEquals(0, m.attend(id).flag);
        assertEquals(1, m.attend("T-1001").flag);
    }

    @Test
    public void scheduleDetailRemindEditAndDelete() throws Exception {
        // Starts tomorrow at 9:00 with the default 15-minute reminder.
        ScheduleRoutes.Schedule s = schedule("T-1001", "听课", today + DAY + 9 * HOUR);
        TestSupport.signIn("teacher");
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        ScheduleDetailActivity.start(launcher, s.id);
        ActivityController<ScheduleDetailActivity> c = build(next(launcher));
        ScheduleDetailActivity detail = c.get();
        until(() -> shows(detail, "听课"));
        TextView notice = detail.findViewById(R.id.tv_notice_time);
        assertEquals(str(R.string.msedu_remind_title2), notice.getText().toString());

        click(detail.findViewById(R.id.rl_notice_time));
        Intent remindIntent = next(detail);
        Activity remind = open(remindIntent);
        // The fourth label means 30 minutes; the detail screen saves it at once, before the result
        // is handed back.
        tapRow(remind, str(R.string.msedu_remind_title3));
        until(remind::isFinishing);
        assertEquals(30 * MIN, s.startTime - s.remindTime);
        back(detail, remindIntent, remind);
        assertEquals(str(R.string.msedu_remind_title3), notice.getText().toString());

        click(detail.findViewById(R.id.btn_more));
        click(dialog().findViewById(R.id.btn_modify_text));
        Intent changeIntent = next(detail);
        Activity change = open(changeIntent);
        ((EditText) change.findViewById(R.id.et_input)).setText("听公开课");
        click(change.findViewById(R.id.tv_finish));
        until(change::isFinishing);
        assertEquals("听公开课", s.title);
        // Editing keeps the 30-minute reminder: 9:00 minus 30 minutes is 8:30.
        assertEquals(today + DAY + 8 * HOUR + 30 * MIN, s.remindTime);
        back(detail, changeIntent, change);
        assertTrue(shows(detail, "听公开课"));

        click(detail.findViewById(R.id.btn_more));
        click(dialog().findViewById(R.id.btn_cancel_text));
        positive();
        until(detail::isFinishing);
        // Cancelling sets the record's status to 0 rather than removing it.
        assertEquals(0, s.status);
    }

    @Test
    public void meetingHostChangesReminderEditsAndCancels() throws Exception {
        // Host plus one accepted and one unanswered invitee, so the count reads two of three.
        ScheduleRoutes.Meeting m = meeting("T-1001", "家长会筹备", today + DAY + 10 * HOUR, new String[]{"T-1002", "P-3001"}, 1, 0);
        TestSupport.signIn("teacher");
        MeetingActivity meeting = open(MeetingActivity.getIntent(RuntimeEnvironment.getApplication(), m.mainId));
        until(() -> shows(meeting, "家长会筹备"));
        assertTrue(shows(meeting, "行政楼101会议室") && shows(meeting, "created"));
        assertEquals("2/3" + str(R.string.msedu_make_sure_to_join), ((TextView) meeting.findViewById(R.id.tv_meeting_people)).getText().toString());
        // The host sees the more button and no reply bar.
        assertEquals(View.VISIBLE, meeting.findViewById(R.id.btn_more).getVisibility());
        assertEquals(View.GONE, meeting.findViewById(R.id.ln_reply).getVisibility());

        click(meeting.findViewById(R.id.rl_notice_time));
        Intent remindIntent = next(meeting);
        Activity remind = open(remindIntent);
        tapRow(remind, str(R.string.msedu_remind_title4));
        until(remind::isFinishing);
        // The fifth label means one hour.
        assertEquals(HOUR, m.startTime - m.remindTime);
        back(meeting, remindIntent, remind);
        assertEquals(str(R.string.msedu_remind_title4), ((TextView) meeting.findViewById(R.id.tv_notice_time)).getText().toString());

        // Edit: the attendee picker loads this meeting's people; a new start moves the end one hour on.
        click(meeting.findViewById(R.id.btn_more));
        click(dialog().findViewById(R.id.btn_modify_text));
        Activity change = open(next(meeting));
        click(change.findViewById(R.id.rl_meeting_people));
        Activity people = open(next(change));
        until(() -> shows(people, "李华"));
        assertTrue(shows(people, "张老师"));
        people.finish();
        ((EditText) change.findViewById(R.id.et_input)).setText("家长会筹备（改）");
        click(change.findViewById(R.id.ln_start_time));
        // Hour index 14 and minute index 0 set the start to 14:00 tomorrow, and the end follows to
        // 15:00.
        wheel(-1, 14, 0);
        click(change.findViewById(R.id.tv_finish));
        until(change::isFinishing);
        assertEquals("家长会筹备（改）", m.theme);
        assertEquals(today + DAY + 14 * HOUR, m.startTime);
        assertEquals(HOUR, m.endTime - m.startTime);
        // The attendees are unchanged: host and two invitees.
        assertEquals(3, m.attends.size());
        until(() -> shows(meeting, "家长会筹备（改）"));

        click(meeting.findViewById(R.id.btn_more));
        click(dialog().findViewById(R.id.btn_cancel_text));
        positive();
        until(meeting::isFinishing);
        assertEquals(0, m.status);
    }

    @Test
    public void aMeetingSavedAgainAfterARefusalListsTheHostOnceAndKeepsItsYear() throws Exception {
        // The last day on the wheel; untouched, it must keep the year when only the hour changes.
        long nextYear = today + 365 * DAY;  // the wheel's last day
        ScheduleRoutes.Meeting m = meeting("T-1001", "新年团拜", nextYear + 10 * HOUR, new String[]{"T-1002"}, 0);
        TestSupport.signIn("teacher");
        MeetingActivity meeting = open(MeetingActivity.getIntent(RuntimeEnvironment.getApplication(), m.mainId));
        until(() -> shows(meeting, "新年团拜"));
        click(meeting.findViewById(R.id.btn_more));
        click(dialog().findViewById(R.id.btn_modify_text));
        Activity change = open(next(meeting));
        click(change.findViewById(R.id.ln_start_time));
        wheel(-1, 14, 0);
        // While the meeting's status is 0 the backend refuses the save with this toast.
        m.status = 0;  // the server refuses the first save
        click(change.findViewById(R.id.tv_finish));
        until(() -> "只有发起人可以修改会议".equals(ShadowToast.getTextOfLatestToast()));
        m.status = 1;
        click(change.findViewById(R.id.tv_finish));
        until(change::isFinishing);
        int hosts = 0;
        // Counts the host in the attendee list of the last update request; after the retry it must
        // appear once.
        for (com.google.gson.JsonElement e : b.last("/schinapp/tv1/meet/update").json.getAsJsonObject().getAsJsonArray("attendeeIds")) {
            if ("T-1001".equals(e.getAsJsonObject().get("userId").getAsString())) hosts++;
        }
        assertEquals(1, hosts);
        // The new start is still on the day a year ahead, at 14:00.
        assertEquals(nextYear + 14 * HOUR, m.startTime);
    }

    @Test
    public void selectAllOnRecentsKeepsAContactPickedInTheTreeOnce() throws Exception {
        // Both invitees accepted, so both are recent contacts.
        meeting("T-1001", "旧会", today - DAY, new String[]{"T-1002", "T-1003"}, 1, 1);
        TestSupport.signIn("teacher");
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        AddNewScheduleActivity.start(launcher, today);
        Activity add = open(next(launcher));
        click(add.findViewById(R.id.tv_new_meeting));
        click(add.findViewById(R.id.rl_meeting_people));
        Activity selected = open(next(add));
        click(selected.findViewById(R.id.rl_add_from_contacts));
        Activity top = open(next(selected));
        tapRow(top, "教职工");
        Activity staff = open(next(top));
        tapRow(staff, "语文组");
        // Picks one teacher from the group's own screen in the tree.
        tapRow(open(next(staff)), "张老师");
        click(top.findViewById(R.id.rl_recent));
        Activity recent = open(next(top));
        // Waits until the recent list's select-all view exists.
        until(() -> recent.findViewById(R.id.rl_all_selected) != null);
        click(recent.findViewById(R.id.rl_all_selected));
        int picked = 0;
        for (com.aldemex.msedu.model.bean.response.ContactBean.UserListBean u : Constants.mSelectedContactList) {
            if ("T-1002".equals(u.getUserId())) picked++;
        }
        // Select-all adds the teacher already picked in the tree only once.
        assertEquals(1, picked);
    }

    @Test
    public void bindSchoolAccountSyncsTheClassTable() throws Exception {
        // The student starts unbound, so the empty view offers binding.
        MainActivity main = home("student");
        until(() -> shows(main, str(R.string.msedu_bind_account_text)));
        click(find(main.getWindow().getDecorView(), str(R.string.msedu_bind_account_text)));
        Intent toBind = next(main);
        assertEquals(BindScheduleAccountActivity.class.getName(), toBind.getComponent().getClassName());
        Activity bind = open(toBind);
        ((EditText) bind.findViewById(R.id.et_account)).setText("liming");
        ((EditText) bind.findViewById(R.id.et_password)).setText("wrong");
        click(bind.findViewById(R.id.btn_bind));
        // A wrong password gives this toast and the bind screen stays open.
        until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) bind.findViewById(R.id.et_password)).setText("ps-2001");
        click(bind.findViewById(R.id.btn_bind));
        until(bind::isFinishing);
        // Once bound and synced, the class rows appear on the home list.
        until(() -> shows(main, "数学"));
        assertEquals(1, b.user("S-2001").isBindAccount);
        assertEquals(1, b.user("S-2001").syncClassSchedule);
    }

    @Test
    public void classTableTurnedOnFromTheEmptyView() throws Exception {
        b.user("S-2001").isBindAccount = 1;  // bound, class table off: the same button turns it on
        MainActivity main = home("student");
        until(() -> shows(main, str(R.string.msedu_bind_account_text)));
        // For a bound account the same button only turns the class table on.
        click(find(main.getWindow().getDecorView(), str(R.string.msedu_bind_account_text)));
        until(() -> shows(main, "数学"));
        assertEquals(1, b.user("S-2001").syncClassSchedule);
    }

    // ---- rules ----

    @Test
    public void reminderLabelsRoundTripInBothLanguages() {
        long start = today + 9 * HOUR;
        int[] titles = {R.string.msedu_remind_title0, R.string.msedu_remind_title1, R.string.msedu_remind_title2,
                R.string.msedu_remind_title3, R.string.msedu_remind_title4, R.string.msedu_remind_title5, R.string.msedu_remind_title6};
        // Offsets in the order of the labels: none, 5 and 15 minutes, 30 minutes, one hour, one
        // day, one week.
        long[] before = {0, 5 * MIN, 15 * MIN, 30 * MIN, HOUR, DAY, 7 * DAY};
        for (String lang : new String[]{"zh", "en"}) {
            // Switching qualifiers switches the language str reads labels in.
            RuntimeEnvironment.setQualifiers(lang);
            for (int i = 0; i < titles.length; i++) {
                assertEquals(lang + i, str(titles[i]), TimeUtil.getScheduleRemindTime(start, start - before[i]));
                assertEquals(lang + i, start - before[i], TimeUtil.getRemindTime(start, str(titles[i])));
            }
            // An offset with no label, such as two hours, gives the none label, and the none label
            // gives a reminder time of 0.
            assertEquals(str(R.string.msedu_none_text), TimeUtil.getScheduleRemindTime(start, start - 2 * HOUR));
            assertEquals(0, TimeUtil.getRemindTime(start, str(R.string.msedu_none_text)));
        }
    }

    @Test
    public void anEndBeforeTheStartIsRejected() throws Exception {
        // A schedule and a meeting tomorrow at 15:00, each to be edited with an end before its
        // start.
        ScheduleRoutes.Schedule s = schedule("T-1001", "备课", today + DAY + 15 * HOUR);
        ScheduleRoutes.Meeting m = meeting("T-1001", "评课", today + DAY + 15 * HOUR, new String[0]);
        TestSupport.signIn("teacher");
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        AddNewScheduleActivity.start(launcher, today + DAY);
        Activity add = open(next(launcher));
        ((EditText) add.findViewById(R.id.et_input)).setText("晚自习");
        // The change screen is opened from an intent built by hand with the schedule's fields.
        Intent change = new Intent(RuntimeEnvironment.getApplication(), com.aldemex.msedu.ui.activity.schedule.ChangeScheduleActivity.class);
        change.putExtra("id", s.id).putExtra("content", s.title).putExtra("start_time", s.startTime)
                .putExtra("end_time", s.endTime).putExtra("remind_time", s.remindTime);
        MeetingActivity meeting = open(MeetingActivity.getIntent(RuntimeEnvironment.getApplication(), m.mainId));
        until(() -> shows(meeting, "评课"));
        click(meeting.findViewById(R.id.btn_more));
        click(dialog().findViewById(R.id.btn_modify_text));
        Activity editMeeting = open(next(meeting));
        // count(null) is read before and after; an unchanged value means no request was sent.
        int requests = b.count(null);
        for (Activity a : new Activity[]{add, open(change), editMeeting}) {
            click(a.findViewById(R.id.ln_end_time));
            // Day index 0 and hour 8 give today 08:00, before every start in this test.
            wheel(0, 8, 0);  // today 08:00
            // Resetting makes the latest toast the one this save produced.
            ShadowToast.reset();
            click(a.findViewById(R.id.tv_finish));
            assertEquals(a.getClass().getSimpleName(), str(R.string.msedu_add_unnormal_time_select_tip), ShadowToast.getTextOfLatestToast());
            assertFalse(a.isFinishing());
        }
        // Lets delayed work run before the requests are counted again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(requests, b.count(null));
        assertEquals("备课", s.title);
    }

    @Test
    public void noReminderIsSavedAsNone() throws Exception {
        ScheduleRoutes.Schedule s = schedule("T-1001", "备课", today + DAY + 15 * HOUR);
        ScheduleRoutes.Meeting m = meeting("T-1001", "评课", today + DAY + 15 * HOUR, new String[0]);
        // A reminder time of 0 means no reminder.
        s.remindTime = m.remindTime = 0;
        TestSupport.signIn("teacher");
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        ScheduleDetailActivity.start(launcher, s.id);
        Activity detail = open(next(launcher));
        MeetingActivity meeting = open(MeetingActivity.getIntent(RuntimeEnvironment.getApplication(), m.mainId));
        until(() -> shows(detail, "备课") && shows(meeting, "评课"));
        AddNewScheduleActivity.start(launcher, today + DAY);
        Activity add = open(next(launcher));
        ((EditText) add.findViewById(R.id.et_input)).setText("晚自习");
        // The detail screens save the choice at once; the forms send it with the rest.
        for (Activity a : new Activity[]{detail, meeting, add}) {
            click(a.findViewById(R.id.rl_notice_time));
            Intent remindIntent = next(a);
            Activity remind = open(remindIntent);
            until(() -> shows(remind, str(R.string.msedu_none_text)));
            // Taps the row that holds the none text, not the text view itself.
            click((View) find(remind.getWindow().getDecorView(), str(R.string.msedu_none_text)).getParent());
            until(remind::isFinishing);
            back(a, remindIntent, remind);
        }
        assertEquals(0, s.remindTime);
        assertEquals(0, m.remindTime);
        Intent change = new Intent(RuntimeEnvironment.getApplication(), com.aldemex.msedu.ui.activity.schedule.ChangeScheduleActivity.class);
        change.putExtra("id", s.id).putExtra("content", s.title).putExtra("start_time", s.startTime)
                .putExtra("end_time", s.endTime).putExtra("remind_time", s.remindTime);
        click(meeting.findViewById(R.id.btn_more));
        click(dialog().findViewById(R.id.btn_modify_text));
        // Each form must show none and save it as 0.
        for (Activity a : new Activity[]{add, open(change), open(next(meeting))}) {
            assertEquals(str(R.string.msedu_none_text), ((TextView) a.findViewById(R.id.tv_notice_time)).getText().toString());
            click(a.findViewById(R.id.tv_finish));
            until(a::isFinishing);
        }
        // Two schedules: the seeded one and the one the add form saved.
        until(() -> area.schedules.size() == 2);
        for (ScheduleRoutes.Schedule each : area.schedules.values()) assertEquals(each.title, 0, each.remindTime);
        assertEquals(0, m.remindTime);
    }

    @Test
    public void meetingAttendeesSplitByReply() throws Exception {
        // Another teacher hosts; the signed-in teacher and P-3001 have not answered and T-1003 has
        // refused.
        ScheduleRoutes.Meeting m = meeting("T-1002", "教研活动", today + DAY + 10 * HOUR, new String[]{"T-1001", "T-1003", "P-3001"}, 0, -1, 0);
        TestSupport.signIn("teacher");
        MeetingActivity meeting = open(MeetingActivity.getIntent(RuntimeEnvironment.getApplication(), m.mainId));
        until(() -> shows(meeting, "教研活动"));
        // An invitee sees the reply bar, and the more button is hidden.
        assertEquals(View.VISIBLE, meeting.findViewById(R.id.ln_reply).getVisibility());
        assertEquals(View.INVISIBLE, meeting.findViewById(R.id.btn_more).getVisibility());
        // Join, then refuse with a reason (an empty one is refused).
        click(meeting.findViewById(R.id.tv_join));
        click(dialog().findViewById(R.id.btn_is_join));
        until(() -> shows(meeting, str(R.string.msedu_meeting_joined)));
        assertEquals(1, m.attend("T-1001").status);
        click(meeting.findViewById(R.id.tv_refuse));
        click(dialog().findViewById(R.id.btn_is_join));
        Dialog refuse = dialog();
        click(refuse.findViewById(R.id.tv_sure));
        // An empty reason is refused with a toast and the dialog stays open.
        assertEquals(str(R.string.msedu_reason_can_not_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) refuse.findViewById(R.id.et_reason)).setText("外出培训");
        click(refuse.findViewById(R.id.tv_sure));
        until(() -> shows(meeting, "王老师 拒绝参加：外出培训"));
        assertEquals(-1, m.attend("T-1001").status);
        // After a refusal the refuse button is disabled.
        assertFalse(meeting.findViewById(R.id.tv_refuse).isEnabled());

        click(meeting.findViewById(R.id.rl_meeting_people));
        ActivityController<Activity> partnersScreen = build(next(meeting));
        Activity partners = partnersScreen.get();
        android.support.design.widget.TabLayout tabs = partners.findViewById(R.id.tab_layout);
        // Joined 1 is the host; refused 2 are T-1003 and now the signed-in teacher; unanswered 1
        // is P-3001.
        assertEquals(str(R.string.msedu_join) + "(1)", tabs.getTabAt(0).getText().toString());
        assertEquals(str(R.string.msedu_meeting_refuse_join) + "(2)", tabs.getTabAt(1).getText().toString());
        assertEquals(str(R.string.msedu_none_reply) + "(1)", tabs.getTabAt(2).getText().toString());
        until(() -> shows(partners, "张老师"));
        tabs.getTabAt(1).select();
        until(() -> shows(partners, "王老师") && shows(partners, "刘老师"));
        // Rebuilt from saved state (a rotation), the pages keep their lists.
        Activity rebuilt = partnersScreen.recreate().get();
        until(() -> shows(rebuilt, "张老师"));
    }

    @Test
    public void dayListPerTabAndReloadShowsAll() throws Exception {
        schedule("T-1001", "批改作业", today + 20 * HOUR);
        meeting("T-1001", "班会", today + 21 * HOUR, new String[0]);
        MainActivity main = home("teacher");
        until(() -> shows(main, "班会") && shows(main, "批改作业"));
        assertEquals(1 + 2 + 1 + 1, rows(main));  // date header, two classes, schedule, meeting
        // Each tab's expected row count includes the date header: one schedule, one meeting, two
        // classes, or all five rows.
        int[][] tabs = {{R.id.schedule_rb, 2}, {R.id.meet_rb, 2}, {R.id.curricunlum_rb, 3}, {R.id.all_rb, 5}};
        for (int[] tab : tabs) {
            ((RadioButton) main.findViewById(tab[0])).setChecked(true);
            // Idling lets the filter change reach the list before the rows are counted.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tab[1], rows(main));
        }
        ((RadioButton) main.findViewById(R.id.meet_rb)).setChecked(true);
        until(() -> shows(main, "班会") && !shows(main, "批改作业"));
        schedule("T-1001", "写总结", today + 22 * HOUR);
        EventBus.getDefault().post(new ScheduleUpdateEvent());
        until(() -> shows(main, "写总结"));
        // The update event reloads the day under the all tab, now six rows with the new schedule.
        assertTrue(((RadioButton) main.findViewById(R.id.all_rb)).isChecked());
        assertEquals(6, rows(main));
    }
}
