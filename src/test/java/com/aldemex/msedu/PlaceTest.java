/*
 * Drives the place-booking screens under Robolectric against the backend that TestSupport
 * supplies: each test seeds bookings through PlaceRoutes.save, signs in a role, opens screens and
 * then asserts what they show, what requests they send and what the stored bookings become.
 * Screens are built from an Intent directly or via open(), which captures the Intent a screen's
 * start method fires from a blank host. Asynchronous loads are awaited by polling the main looper
 * with TestSupport.idleUntil. setUp clears the shared booking list and registers an Events
 * subscriber on the default EventBus so tests can check which events screens post, and tearDown
 * must unregister it. Grid helpers address the nested RecyclerViews by place row and hourly cell.
 */
package com.aldemex.msedu;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldemex.msedu.model.bean.event.PlaceReserveEvent;
import com.aldemex.msedu.model.bean.event.ScheduleUpdateEvent;
import com.aldemex.msedu.model.bean.response.TimeSelectorBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.aldemex.msedu.ui.activity.place.PlaceBookingDetailActivity;
import com.aldemex.msedu.ui.activity.place.PlaceBookingManageActivity;
import com.aldemex.msedu.ui.activity.place.PlaceReviewDetailActivity;
import com.aldemex.msedu.ui.activity.place.PlaceReviewHistoryActivity;
import com.aldemex.msedu.ui.activity.place.PlaceReserveActivity;
import com.aldemex.msedu.ui.activity.place.PlaceSelectDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import standin.backend.PlaceRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Place booking: the grid, place detail and booking, my bookings and cancel, reviews and history. */
@RunWith(RobolectricTestRunner.class)
public class PlaceTest {
    /**
     * One hour in milliseconds (3,600,000); booking times are built as a midnight plus hours, e.g.
     * tomorrow() + 10 * HOUR is 10:00 that day.
     */
    private static final long HOUR = 3600_000L;
    /**
     * Path of the grid request; backend().last(GRID) returns the latest such request, whose query
     * map carries the date and spaceTypeId the screen asked for.
     */
    private static final String GRID = "/schinapp/tv1/spaceBook/listPage";
    private Application app;
    /**
     * Bookings live in the backend rather than in this test instance, so they outlast a single
     * test.
     */
    private PlaceRoutes places;

    @Before
    public void setUp() {
        places = TestSupport.backend().area(PlaceRoutes.class);
        app = RuntimeEnvironment.getApplication();
        // Without clearing, each test would see bookings saved by earlier tests, and indexes such
        // as bookings.get(0) or list sizes would shift.
        places.bookings.clear();
        // The events field is already built here because field initializers run before @Before;
        // JUnit makes a new instance per test, so got starts empty each time.
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        // EventBus.getDefault() is process-wide; without unregistering, earlier test instances
        // would keep receiving and holding events.
        EventBus.getDefault().unregister(events);
    }

    /** The events the screens post. */
    public static class Events {
        /**
         * Records each PlaceReserveEvent and ScheduleUpdateEvent in arrival order; tests only
         * check presence by type through has().
         */
        public final List<Object> got = new ArrayList<>();

        @Subscribe
        public void on(PlaceReserveEvent e) {
            got.add(e);
        }

        @Subscribe
        public void on(ScheduleUpdateEvent e) {
            got.add(e);
        }
    }

    private final Events events = new Events();

    /** Midnight (GMT+8, the app's zone) of the day after today, in ms. */
    private static long tomorrow() {
        // Reads the current time in GMT+8; the following sets zero the time fields so c holds
        // today's midnight there.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // A fixed 24 hours gives the next midnight because GMT+8 has no daylight-saving shift; a
        // midnight of T ms yields T + 86,400,000.
        return c.getTimeInMillis() + 24 * HOUR;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Lets the main looper run until a new grid request has been answered and shown. */
    private static void awaitGrid(PlaceReserveActivity a, Object before) throws Exception {
        // The != compares by identity, so any newly recorded grid request counts even with the
        // same query; the latest dialog must no longer be showing and cell (0, 0) must be laid out
        // before assertions read the grid.
        TestSupport.idleUntil(() -> TestSupport.backend().last(GRID) != before && !ShadowDialog.getLatestDialog().isShowing()
                && cell(a, 0, 0) != null);
    }

    /** The grid opened as ServiceFragment opens it, loaded and switched to tomorrow. */
    private PlaceReserveActivity grid() throws Exception {
        // Taken before the activity starts so awaitGrid can tell the activity's first request from
        // one left by an earlier test.
        Object before = TestSupport.backend().last(GRID);
        // setup() runs create, start and resume, so the first grid load is already requested when
        // get() returns.
        PlaceReserveActivity a = Robolectric.buildActivity(PlaceReserveActivity.class,
                new Intent(app, PlaceReserveActivity.class)).setup().get();
        awaitGrid(a, before);
        // Refreshed so the next wait needs the request that the click on position 1 of the week
        // strip triggers, not the first load's.
        before = TestSupport.backend().last(GRID);
        ((RecyclerView) a.findViewById(R.id.rv_week)).findViewHolderForAdapterPosition(1).itemView.performClick();
        awaitGrid(a, before);
        // The date query is tomorrow's GMT+8 midnight as decimal epoch milliseconds, which shows
        // position 1 of the week strip is tomorrow.
        assertEquals(String.valueOf(tomorrow()), TestSupport.backend().last(GRID).query.get("date"));
        return a;
    }

    @SuppressWarnings("unchecked")
    private static List<TimeSelectorBean> row(PlaceReserveActivity a, int room) {
        RecyclerView table = a.findViewById(R.id.rv_place_table);
        // The table adapter's data holds one list per place, in row order, each with that place's
        // hourly cells; the unchecked cast relies on that shape.
        return ((List<List<TimeSelectorBean>>) ((BaseQuickAdapter) table.getAdapter()).getData()).get(room);
    }

    private static View cell(PlaceReserveActivity a, int room, int hour) {
        RecyclerView table = a.findViewById(R.id.rv_place_table);
        // Holders exist only for laid-out positions, so null means the row is not on screen yet;
        // awaitGrid relies on that null to keep waiting.
        RecyclerView.ViewHolder r = table.findViewHolderForAdapterPosition(room);
        if (r == null) return null;
        // Each row's itemView is itself a RecyclerView of hour cells, so the cell is looked up
        // inside it.
        RecyclerView.ViewHolder c = ((RecyclerView) r.itemView).findViewHolderForAdapterPosition(hour);
        return c == null ? null : c.itemView;
    }

    private static void tap(PlaceReserveActivity a, int room, int hour) {
        cell(a, room, hour).performClick();
        // Idling the main looper runs whatever the click posted, so cell states read right after
        // reflect the tap.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void gridShowsPlacesAndBookingsAndPicksARange() throws Exception {
        // The student's bookings carry creator id S-2001, as the detail test shows, so that
        // creator's cells count as the user's own.
        TestSupport.signIn("student");
        long day = tomorrow();
        // Another creator's two-hour booking on SP-101, the place in row 0.
        places.save("T-1001", "SP-101", day + 9 * HOUR, day + 11 * HOUR);
        places.save("S-2001", "SP-101", day + 14 * HOUR, day + 15 * HOUR);
        PlaceReserveActivity a = grid();
        assertEquals("会议室", text(a, R.id.tv_place_type));
        RecyclerView names = a.findViewById(R.id.rv_place_name);
        assertEquals(2, names.getAdapter().getItemCount());
        View first = names.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("第一会议室", ((TextView) first.findViewById(R.id.tv_room_name)).getText().toString());
        assertEquals("示例实验学校", ((TextView) first.findViewById(R.id.tv_company)).getText().toString());
        // 8:00 is cell 0: the teacher's 9-11 is taken by another, mine 14-15 by me.
        assertEquals(TimeSelectorBean.SELECTED_BY_OTHER, row(a, 0).get(1).getSelectedType());
        assertEquals(TimeSelectorBean.SELECTED_BY_SELT, row(a, 0).get(6).getSelectedType());

        // Cells 3 and 4 are 11:00 and 12:00, and the end time is one hour past the last picked
        // cell, giving 11:00 to 13:00 below.
        tap(a, 0, 3);
        tap(a, 0, 4);
        assertEquals(TimeSelectorBean.SELECTING, row(a, 0).get(3).getSelectedType());
        assertEquals(TimeSelectorBean.SELECTING, row(a, 0).get(4).getSelectedType());
        a.findViewById(R.id.btn_booking).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(PlaceSelectDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("SP-101", detail.getStringExtra("KEY_PLACE_ID"));
        // The detail screen takes start and end as yyyy-MM-dd plus HH:mm text, not as
        // milliseconds.
        String date = new java.text.SimpleDateFormat("yyyy-MM-dd").format(day);
        assertEquals(date + " 11:00", detail.getStringExtra("KEY_PLACE_BOOKING_START_TIME"));
        assertEquals(date + " 13:00", detail.getStringExtra("KEY_PLACE_BOOKING_END_TIME"));

        // Another type from the chooser reloads the grid with that type.
        a.findViewById(R.id.tv_place_type).performClick();
        // The chooser opens as a PopupWindow, so it is found through the application's shadow
        // rather than the activity's views.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        RecyclerView types = popup.getContentView().findViewById(R.id.rv_place_type);
        // The popup's type list fills asynchronously, so the test waits for its second row before
        // clicking it.
        TestSupport.idleUntil(() -> types.findViewHolderForAdapterPosition(1) != null);
        Object before = TestSupport.backend().last(GRID);
        types.findViewHolderForAdapterPosition(1).itemView.performClick();
        awaitGrid(a, before);
        // Position 1 of the chooser sends type ST-2, which has a single place.
        assertEquals("ST-2", TestSupport.backend().last(GRID).query.get("spaceTypeId"));
        assertEquals(1, names.getAdapter().getItemCount());
        assertEquals("教室", text(a, R.id.tv_place_type));

        // A booking made elsewhere shows after PlaceReserveEvent.
        places.save("S-2001", "SP-201", day + 8 * HOUR, day + 9 * HOUR);
        // Posting the event makes the open grid reload; the new own booking at 8:00 on SP-201, the
        // only ST-2 place, lands in row 0 cell 0.
        EventBus.getDefault().post(new PlaceReserveEvent());
        TestSupport.idleUntil(() -> row(a, 0).get(0).getSelectedType() == TimeSelectorBean.SELECTED_BY_SELT);

        a.findViewById(R.id.tv_my_booking).performClick();
        assertEquals(PlaceBookingManageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the screen that start(host, ...) starts. */
    private <T extends Activity> T open(Class<T> type, java.util.function.Consumer<Activity> start) {
        // A bare Activity acts as the caller so the start method's Intent, extras included, can be
        // captured instead of launched.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(host);
        Intent i = shadowOf(host).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        // The captured Intent builds the target, so it gets exactly the extras the start method
        // wrote.
        return Robolectric.buildActivity(type, i).setup().get();
    }

    private static boolean has(Class<?> type, List<Object> got) {
        // isInstance also matches subclasses; an empty list yields false.
        for (Object o : got) {
            if (type.isInstance(o)) return true;
        }
        return false;
    }

    @Test
    public void detailShowsThePlaceAndBooksTheSlot() throws Exception {
        TestSupport.signIn("student");
        String date = new java.text.SimpleDateFormat("yyyy-MM-dd").format(tomorrow());
        PlaceSelectDetailActivity a = open(PlaceSelectDetailActivity.class,
                h -> PlaceSelectDetailActivity.start(h, "SP-101", date + " 10:00", date + " 12:00"));
        // Place details load asynchronously; a non-empty name means the response has been shown.
        TestSupport.idleUntil(() -> text(a, R.id.tv_room_name).length() > 0);
        assertEquals("第一会议室", text(a, R.id.tv_room_name));
        // The address line joins location, capacity with the people unit, and the needs-review
        // label with " · ".
        assertEquals("示例实验学校行政楼301 · 20" + a.getString(R.string.msedu_people_text) + " · " + a.getString(R.string.msedu_place_need_review_text), text(a, R.id.tv_room_address));
        // The indicator reads current/total, so the place has two banner images and the first is
        // shown.
        assertEquals("1/2", text(a, R.id.tv_banner_indicator));
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.rv_device)).getAdapter().getItemCount());
        assertTrue(text(a, R.id.tv_select_time).startsWith("10:00-12:00"));

        a.findViewById(R.id.btn_booking).performClick();
        // The screen finishes after a successful booking, which marks the request as done.
        TestSupport.idleUntil(() -> a.isFinishing());
        // bookings was cleared in setUp, so index 0 is the booking just made.
        PlaceRoutes.Booking k = places.bookings.get(0);
        assertEquals("S-2001", k.createdBy);
        assertEquals(tomorrow() + 10 * HOUR, k.startTime);
        assertEquals(tomorrow() + 12 * HOUR, k.endTime);
        // Status 0 is reviewing, as SP-101 needs review; the status test maps 1 to passed, 2 to
        // refused and 3 to revoked.
        assertEquals(0, k.status);
        assertEquals(a.getString(R.string.msedu_place_booking_success), ShadowToast.getTextOfLatestToast());
        assertTrue(has(PlaceReserveEvent.class, events.got));
        // A booking awaiting review posts only PlaceReserveEvent; ScheduleUpdateEvent comes when
        // the booking passes at once, as with SP-102 below.
        assertTrue(!has(ScheduleUpdateEvent.class, events.got));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PlaceBookingDetailActivity.class.getName(), next.getComponent().getClassName());
        // The next screen gets the new booking's id, not the place's, under EXTRA_PLACE_ID.
        assertEquals(k.bookId, next.getStringExtra("EXTRA_PLACE_ID"));

        // A place without review goes straight to the schedule; a taken slot is refused with the server's text.
        PlaceSelectDetailActivity b = open(PlaceSelectDetailActivity.class,
                h -> PlaceSelectDetailActivity.start(h, "SP-102", date + " 10:00", date + " 11:00"));
        TestSupport.idleUntil(() -> text(b, R.id.tv_room_name).length() > 0);
        b.findViewById(R.id.btn_booking).performClick();
        TestSupport.idleUntil(() -> b.isFinishing());
        // SP-102 needs no review, so its booking is stored as passed.
        assertEquals(1, places.bookings.get(1).status);
        assertTrue(has(ScheduleUpdateEvent.class, events.got));
        PlaceSelectDetailActivity c = open(PlaceSelectDetailActivity.class,
                h -> PlaceSelectDetailActivity.start(h, "SP-102", date + " 10:00", date + " 11:00"));
        TestSupport.idleUntil(() -> text(c, R.id.tv_room_name).length() > 0);
        c.findViewById(R.id.btn_booking).performClick();
        // Same place and slot as b's booking; the toast carries the server's refusal text.
        TestSupport.idleUntil(() -> "该时段已被预约".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing was added and c stays open, so another slot can be picked.
        assertEquals(2, places.bookings.size());
        assertTrue(!c.isFinishing());
    }

    /**
     * Presses the positive button of the most recent support AlertDialog, which confirms cancels
     * and refusals.
     */
    private static void confirm() {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static View rowView(RecyclerView rv, int position) {
        // Returns null while the position is not laid out, which idleUntil conditions use to keep
        // polling.
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void myBookingsOpenTheDetailWhichCancelsAndTheListReloads() throws Exception {
        TestSupport.signIn("student");
        // A fresh booking on SP-101, so it starts as reviewing.
        PlaceRoutes.Booking k = places.save("S-2001", "SP-101", tomorrow() + 10 * HOUR, tomorrow() + 11 * HOUR);
        PlaceBookingManageActivity m = open(PlaceBookingManageActivity.class, h -> PlaceBookingManageActivity.start(h));
        TabLayout tabs = m.findViewById(R.id.tl_booking_manage);
        assertEquals(m.getString(R.string.msedu_my_booking_text), tabs.getTabAt(0).getText().toString());
        assertEquals(m.getString(R.string.msedu_my_review_text), tabs.getTabAt(1).getText().toString());
        // The tab also has a custom view, whose title TextView must carry the same text.
        assertEquals(m.getString(R.string.msedu_my_review_text), text(tabs.getTabAt(1).getCustomView(), R.id.tv_tab_title));
        RecyclerView list = m.findViewById(R.id.rv_my_booking);
        // Waits until the first row is bound, not just created.
        TestSupport.idleUntil(() -> rowView(list, 0) != null && rowView(list, 0).findViewById(R.id.tv_room_name) != null);
        assertEquals("会议室", text(rowView(list, 0), R.id.tv_room_name));
        // Place name and address are joined with no separator.
        assertEquals("第一会议室行政楼301", text(rowView(list, 0), R.id.tv_room_address));
        assertEquals(m.getString(R.string.msedu_place_booking_reviewing), text(rowView(list, 0), R.id.iv_review_tag));

        rowView(list, 0).performClick();
        Intent toDetail = shadowOf(m).getNextStartedActivity();
        assertEquals(k.bookId, toDetail.getStringExtra("EXTRA_PLACE_ID"));
        PlaceBookingDetailActivity d = Robolectric.buildActivity(PlaceBookingDetailActivity.class, toDetail).setup().get();
        // The status text appearing shows the detail response arrived.
        TestSupport.idleUntil(() -> text(d, R.id.tv_review_status).equals(d.getString(R.string.msedu_place_booking_reviewing)));
        // The applicant line is name with role in brackets, two spaces, then phone number.
        assertEquals("李明(学生)  13800002001", text(d, R.id.tv_apply_people));
        assertEquals("王老师", text(d, R.id.tv_review_people));
        // The cancel bar shows for a reviewing booking that has not started.
        assertEquals(View.VISIBLE, d.findViewById(R.id.rl_bottom_cancel).getVisibility());
        d.findViewById(R.id.tv_cancel_booking).performClick();
        confirm();
        TestSupport.idleUntil(() -> text(d, R.id.tv_review_status).equals(d.getString(R.string.msedu_place_booking_revoke)));
        // k is the object the backend holds, so the cancel request's status change shows here
        // directly.
        assertEquals(3, k.status);
        assertEquals(View.GONE, d.findViewById(R.id.rl_bottom_cancel).getVisibility());
        assertTrue(has(PlaceReserveEvent.class, events.got));

        d.onBackPressed();
        // Robolectric does not pass results between separately built activities, so the test hands
        // d's result code and Intent to the list, which then reloads.
        shadowOf(m).receiveResult(toDetail, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        TestSupport.idleUntil(() -> rowView(list, 0) != null && m.getString(R.string.msedu_place_booking_revoke).equals(text(rowView(list, 0), R.id.iv_review_tag)));
    }

    @Test
    public void reviewerApprovesAndRefusesInlineAndSeesHistory() throws Exception {
        TestSupport.signIn("teacher");
        PlaceRoutes.Booking k1 = places.save("S-2001", "SP-101", tomorrow() + 10 * HOUR, tomorrow() + 11 * HOUR);
        PlaceRoutes.Booking k2 = places.save("P-3001", "SP-201", tomorrow() + 10 * HOUR, tomorrow() + 11 * HOUR);
        places.save("S-2001", "SP-102", tomorrow() + 10 * HOUR, tomorrow() + 11 * HOUR);
        // The teacher's manage screen has the review tab at pager index 1.
        PlaceBookingManageActivity m = open(PlaceBookingManageActivity.class, h -> PlaceBookingManageActivity.start(h));
        ((ViewPager) m.findViewById(R.id.viewpager)).setCurrentItem(1);
        RecyclerView list = m.findViewById(R.id.rv_review);
        // Waits until both rows are bound.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() >= 2 && rowView(list, 1) != null);
        assertEquals(2, ((BaseQuickAdapter) list.getAdapter()).getData().size());
        assertEquals("第一会议室", text(rowView(list, 0), R.id.tv_place_name));
        assertEquals("李明(学生)", text(rowView(list, 0), R.id.tv_apply_people));
        assertEquals("李华(家长)", text(rowView(list, 1), R.id.tv_apply_people));

        rowView(list, 0).findViewById(R.id.tv_agree).performClick();
        // Agreeing needs no confirmation; the passed booking leaves the list, so the other one
        // moves to row 0.
        TestSupport.idleUntil(() -> k1.status == 1 && ((BaseQuickAdapter) list.getAdapter()).getData().size() == 1);
        rowView(list, 0).findViewById(R.id.tv_disagree).performClick();
        confirm();
        // Refusing goes through confirm(), after which the list is empty.
        TestSupport.idleUntil(() -> k2.status == 2 && ((BaseQuickAdapter) list.getAdapter()).getData().isEmpty());

        m.findViewById(R.id.rl_review_history).performClick();
        Intent toHistory = shadowOf(m).getNextStartedActivity();
        assertEquals(PlaceReviewHistoryActivity.class.getName(), toHistory.getComponent().getClassName());
        PlaceReviewHistoryActivity h = Robolectric.buildActivity(PlaceReviewHistoryActivity.class, toHistory).setup().get();
        RecyclerView rows = h.findViewById(R.id.rv_review_history);
        TestSupport.idleUntil(() -> rows.getAdapter() != null && rowView(rows, 1) != null);
        // The later decision, the refusal, is expected in row 0 and the earlier approval in row 1.
        assertEquals("多媒体教室", text(rowView(rows, 0), R.id.tv_place_name));
        assertEquals(h.getString(R.string.msedu_place_booking_refuse2), text(rowView(rows, 0), R.id.tv_review_status));
        assertEquals(h.getString(R.string.msedu_place_booking_pass), text(rowView(rows, 1), R.id.tv_review_status));
        rowView(rows, 1).performClick();
        Intent toDetail = shadowOf(h).getNextStartedActivity();
        assertEquals(PlaceReviewDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        // The history row opens the reviewer's detail for the same booking.
        assertEquals(k1.bookId, toDetail.getStringExtra("EXTRA_PLACE_ID"));
    }

    private static void assertCells(List<TimeSelectorBean> row, int type, int... positionTypes) {
        // positionTypes holds pairs: an even index gives a cell position and the next value its
        // expected edge type; (1, LEFT, 2, RIGHT) checks cell 1 starts a block and cell 2 ends it.
        for (int i = 0; i < positionTypes.length; i += 2) {
            // The message names the cell so a failure tells which one.
            assertEquals("cell " + positionTypes[i], type, row.get(positionTypes[i]).getSelectedType());
            assertEquals("cell " + positionTypes[i], positionTypes[i + 1], row.get(positionTypes[i]).getPositionType());
        }
    }

    private static int picked(List<TimeSelectorBean> row) {
        int n = 0;
        // Counts SELECTING cells in the row; 0 means nothing is picked there.
        for (TimeSelectorBean c : row) n += c.getSelectedType() == TimeSelectorBean.SELECTING ? 1 : 0;
        return n;
    }

    @Test
    public void cellStatesAndContiguousPicking() throws Exception {
        TestSupport.signIn("student");
        long day = tomorrow();
        places.save("T-1001", "SP-101", day + 9 * HOUR, day + 11 * HOUR);
        places.save("S-2001", "SP-101", day + 14 * HOUR, day + 15 * HOUR);
        // Status 2 is refused and 3 revoked; set right after save so the grid load sees them.
        places.save("P-3001", "SP-101", day + 16 * HOUR, day + 17 * HOUR).status = 2;
        places.save("P-3001", "SP-101", day + 17 * HOUR, day + 18 * HOUR).status = 3;
        PlaceReserveActivity a = grid();
        // The 9-11 booking covers cells 1 and 2, its left and right edges; the one-hour own
        // booking at 14:00 is a single cell marked ALL.
        assertCells(row(a, 0), TimeSelectorBean.SELECTED_BY_OTHER, 1, TimeSelectorBean.LEFT, 2, TimeSelectorBean.RIGHT);
        assertCells(row(a, 0), TimeSelectorBean.SELECTED_BY_SELT, 6, TimeSelectorBean.ALL);
        // Rejected and revoked bookings free their cells.
        assertEquals(TimeSelectorBean.NONE_SELECTED, row(a, 0).get(8).getSelectedType());
        assertEquals(TimeSelectorBean.NONE_SELECTED, row(a, 0).get(9).getSelectedType());

        // With nothing picked, booking shows a tip toast and starts no screen.
        a.findViewById(R.id.btn_booking).performClick();
        assertEquals(a.getString(R.string.msedu_select_booking_time_tip), ShadowToast.getTextOfLatestToast());
        // Cell 1 is booked by another, so tapping it picks nothing.
        tap(a, 0, 1);
        assertEquals(0, picked(row(a, 0)));
        tap(a, 0, 3);
        // A second tap in the same row fills every cell between it and the first, here cells 3 to
        // 5.
        tap(a, 0, 5);
        assertCells(row(a, 0), TimeSelectorBean.SELECTING, 3, TimeSelectorBean.LEFT, 4, TimeSelectorBean.MID, 5, TimeSelectorBean.RIGHT);
        // A booked cell between ends the range: the tap starts a new one.
        tap(a, 0, 0);
        assertEquals(1, picked(row(a, 0)));
        assertCells(row(a, 0), TimeSelectorBean.SELECTING, 0, TimeSelectorBean.ALL);
        // Tapping the only picked cell again clears it.
        tap(a, 0, 0);
        assertEquals(0, picked(row(a, 0)));
        tap(a, 0, 5);
        // Cell 6, the user's own booking, lies between 5 and 7, so the second tap restarts the
        // range at 7, leaving one cell.
        tap(a, 0, 7);
        assertEquals(1, picked(row(a, 0)));
        // A tap in another place moves the pick there.
        tap(a, 1, 2);
        assertEquals(0, picked(row(a, 0)));
        assertCells(row(a, 1), TimeSelectorBean.SELECTING, 2, TimeSelectorBean.ALL);
        tap(a, 1, 4);
        // Cells 2 to 4 of row 1, which is SP-102, are 10:00 to 12:00, so the booking runs to
        // 13:00.
        assertEquals(3, picked(row(a, 1)));
        a.findViewById(R.id.btn_booking).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals("SP-102", detail.getStringExtra("KEY_PLACE_ID"));
        assertTrue(detail.getStringExtra("KEY_PLACE_BOOKING_START_TIME").endsWith(" 10:00"));
        assertTrue(detail.getStringExtra("KEY_PLACE_BOOKING_END_TIME").endsWith(" 13:00"));
    }

    @Test
    public void statusDecidesTextsAndButtonsAndCancelOnlyBeforeStart() throws Exception {
        TestSupport.signIn("student");
        // Captured before saving so the started booking spans an hour either side of now and has
        // begun when its detail opens.
        long now = System.currentTimeMillis();
        PlaceRoutes.Booking reviewing = places.save("S-2001", "SP-101", tomorrow() + 10 * HOUR, tomorrow() + 11 * HOUR);
        PlaceRoutes.Booking started = places.save("S-2001", "SP-102", now - HOUR, now + HOUR);
        PlaceRoutes.Booking refused = places.save("S-2001", "SP-201", tomorrow() + 10 * HOUR, tomorrow() + 11 * HOUR);
        refused.status = 2;
        PlaceRoutes.Booking revoked = places.save("S-2001", "SP-201", tomorrow() + 12 * HOUR, tomorrow() + 13 * HOUR);
        revoked.status = 3;
        // Each row gives the expected status text, cancel bar visibility and reviewer row
        // visibility for the booking at the same index of all.
        int[][] expect = {
                {R.string.msedu_place_booking_reviewing, View.VISIBLE, View.VISIBLE},
                {R.string.msedu_place_booking_pass, View.GONE, View.GONE},
                {R.string.msedu_place_booking_refuse2, View.GONE, View.VISIBLE},
                {R.string.msedu_place_booking_revoke, View.GONE, View.VISIBLE}};
        PlaceRoutes.Booking[] all = {reviewing, started, refused, revoked};
        for (int i = 0; i < all.length; i++) {
            // Copied into a local variable so the lambdas can capture it.
            String id = all[i].bookId;
            PlaceBookingDetailActivity d = open(PlaceBookingDetailActivity.class, h -> PlaceBookingDetailActivity.start(h, id));
            String status = d.getString(expect[i][0]);
            TestSupport.idleUntil(() -> text(d, R.id.tv_review_status).equals(status));
            // The booking id is the assertion message, naming which booking failed.
            assertEquals(id, expect[i][1], d.findViewById(R.id.rl_bottom_cancel).getVisibility());
            assertEquals(id, expect[i][2], d.findViewById(R.id.rl_review_people).getVisibility());
        }

        // The reviewer: the action bar only while reviewing; revoked shows as revoked.
        TestSupport.signIn("teacher");
        // Each row gives the reviewer's status text and tip for the booking at the same index of
        // decided; refused shows the refuse text, not the refuse2 text the applicant sees.
        int[][] review = {
                {R.string.msedu_place_booking_revoke, R.string.msedu_place_review_cancel_booking},
                {R.string.msedu_place_booking_refuse, R.string.msedu_place_review_refuse}};
        PlaceRoutes.Booking[] decided = {revoked, refused};
        for (int i = 0; i < decided.length; i++) {
            String id = decided[i].bookId;
            PlaceReviewDetailActivity r = open(PlaceReviewDetailActivity.class, h -> PlaceReviewDetailActivity.start(h, id));
            String status = r.getString(review[i][0]);
            TestSupport.idleUntil(() -> text(r, R.id.tv_review_status).equals(status));
            assertEquals(r.getString(review[i][1]), text(r, R.id.tv_review_tip));
            // ln_bottom holds the agree and refuse actions and stays hidden once a booking is
            // decided.
            assertEquals(View.GONE, r.findViewById(R.id.ln_bottom).getVisibility());
        }
        PlaceReviewDetailActivity r = open(PlaceReviewDetailActivity.class, h -> PlaceReviewDetailActivity.start(h, reviewing.bookId));
        // The applicant text appears once the detail has loaded.
        TestSupport.idleUntil(() -> text(r, R.id.tv_apply_people).length() > 0);
        assertEquals(View.GONE, r.findViewById(R.id.banner).getVisibility());
        assertEquals(View.VISIBLE, r.findViewById(R.id.ln_bottom).getVisibility());
        r.findViewById(R.id.tv_agree).performClick();
        TestSupport.idleUntil(() -> text(r, R.id.tv_review_status).equals(r.getString(R.string.msedu_place_booking_pass)));
        // reviewing is the object the backend holds, so its status reads 1 here.
        assertEquals(1, reviewing.status);
        assertEquals(View.VISIBLE, r.findViewById(R.id.banner).getVisibility());
        assertEquals(View.GONE, r.findViewById(R.id.ln_bottom).getVisibility());
    }

    /** Scrolls to the end of the list and lets the delayed load-more request go out. */
    private static void scrollToEnd(RecyclerView rv) {
        // Bringing the last item into view lets the adapter's load-more trigger.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        // idleFor moves the paused looper's clock forward 600 ms, so tasks posted with up to that
        // delay run now.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
    }

    @Test
    public void pagingStopsAtTheLastPage() throws Exception {
        TestSupport.signIn("teacher");
        for (int i = 0; i < 30; i++) {
            // Thirty half-hour bookings an hour apart from tomorrow's midnight; the later ones
            // fall on the day after.
            places.save("S-2001", "SP-101", tomorrow() + i * HOUR, tomorrow() + i * HOUR + HOUR / 2);
        }
        PlaceBookingManageActivity m = open(PlaceBookingManageActivity.class, h -> PlaceBookingManageActivity.start(h));
        ((ViewPager) m.findViewById(R.id.viewpager)).setCurrentItem(1);
        RecyclerView list = m.findViewById(R.id.rv_review);
        BaseQuickAdapter reviews = (BaseQuickAdapter) list.getAdapter();
        TestSupport.idleUntil(() -> reviews.getData().size() > 0);
        scrollToEnd(list);
        // The second page request carries current=2.
        TestSupport.idleUntil(() -> "2".equals(TestSupport.backend().last("/schinapp/tv1/spaceBook/listApproval").query.get("current")));
        // A further scroll at the end must not request a third page.
        scrollToEnd(list);
        assertEquals(30, reviews.getData().size());
        // Counting distinct items through a HashSet checks the second page did not repeat rows of
        // the first.
        assertEquals(30, new java.util.HashSet<Object>(reviews.getData()).size());
        // Still 2 shows no page 3 was asked for.
        assertEquals("2", TestSupport.backend().last("/schinapp/tv1/spaceBook/listApproval").query.get("current"));

        // The parent's bookings are created as P-3001.
        TestSupport.signIn("parent");
        for (int i = 0; i < 11; i++) {
            places.save("P-3001", "SP-102", tomorrow() + i * HOUR, tomorrow() + i * HOUR + HOUR / 2);
        }
        PlaceBookingManageActivity p = open(PlaceBookingManageActivity.class, h -> PlaceBookingManageActivity.start(h));
        RecyclerView mine = p.findViewById(R.id.rv_my_booking);
        BaseQuickAdapter bookings = (BaseQuickAdapter) mine.getAdapter();
        // The first page of my bookings holds 10, so the eleventh needs page 2.
        TestSupport.idleUntil(() -> bookings.getData().size() == 10);
        scrollToEnd(mine);
        TestSupport.idleUntil(() -> bookings.getData().size() == 11);
        scrollToEnd(mine);
        assertEquals(11, bookings.getData().size());
        // The last my-bookings request was page 2, so the extra scroll at the end sent no page 3.
        assertEquals("2", TestSupport.backend().last("/schinapp/tv1/spaceBook/listByUser").query.get("current"));
    }
}
