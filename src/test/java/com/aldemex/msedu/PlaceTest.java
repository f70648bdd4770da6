package com.aldemex.msedu;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldemex.msedu.model.bean.response.TimeSelectorBean;
import com.aldemex.msedu.ui.activity.place.PlaceBookingManageActivity;
import com.aldemex.msedu.ui.activity.place.PlaceReserveActivity;
import com.aldemex.msedu.ui.activity.place.PlaceSelectDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
    private static final long HOUR = 3600_000L;
    private Application app;
    private PlaceRoutes places;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        places = TestSupport.backend().area(PlaceRoutes.class);
        places.bookings.clear();
    }

    /** Midnight (GMT+8, the app's zone) of the day after today, in ms. */
    private static long tomorrow() {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() + 24 * HOUR;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The grid opened as ServiceFragment opens it, loaded and switched to tomorrow. */
    private PlaceReserveActivity grid() throws Exception {
        PlaceReserveActivity a = Robolectric.buildActivity(PlaceReserveActivity.class,
                new Intent(app, PlaceReserveActivity.class)).setup().get();
        RecyclerView week = a.findViewById(R.id.rv_week);
        TestSupport.idleUntil(() -> week.findViewHolderForAdapterPosition(1) != null
                && TestSupport.backend().last("/schinapp/tv1/spaceBook/listPage") != null);
        week.findViewHolderForAdapterPosition(1).itemView.performClick();
        String day = String.valueOf(tomorrow());
        TestSupport.idleUntil(() -> day.equals(TestSupport.backend().last("/schinapp/tv1/spaceBook/listPage").query.get("date"))
                && cell(a, 0, 0) != null);
        return a;
    }

    @SuppressWarnings("unchecked")
    private static List<TimeSelectorBean> row(PlaceReserveActivity a, int room) {
        RecyclerView table = a.findViewById(R.id.rv_place_table);
        return ((List<List<TimeSelectorBean>>) ((com.chad.library.adapter.base.BaseQuickAdapter) table.getAdapter()).getData()).get(room);
    }

    private static View cell(PlaceReserveActivity a, int room, int hour) {
        RecyclerView table = a.findViewById(R.id.rv_place_table);
        RecyclerView.ViewHolder r = table.findViewHolderForAdapterPosition(room);
        if (r == null) return null;
        RecyclerView.ViewHolder c = ((RecyclerView) r.itemView).findViewHolderForAdapterPosition(hour);
        return c == null ? null : c.itemView;
    }

    private static void tap(PlaceReserveActivity a, int room, int hour) {
        cell(a, room, hour).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void gridShowsPlacesAndBookingsAndPicksARange() throws Exception {
        TestSupport.signIn("student");
        long day = tomorrow();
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
        assertEquals(TimeSelectorBean.SELECTED_BY_OTHER, row(a, 0).get(2).getSelectedType());
        assertEquals(TimeSelectorBean.SELECTED_BY_SELT, row(a, 0).get(6).getSelectedType());
        assertEquals(TimeSelectorBean.NONE_SELECTED, row(a, 0).get(3).getSelectedType());

        tap(a, 0, 3);
        tap(a, 0, 4);
        assertEquals(TimeSelectorBean.SELECTING, row(a, 0).get(3).getSelectedType());
        assertEquals(TimeSelectorBean.SELECTING, row(a, 0).get(4).getSelectedType());
        a.findViewById(R.id.btn_booking).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(PlaceSelectDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("SP-101", detail.getStringExtra("KEY_PLACE_ID"));
        String date = new java.text.SimpleDateFormat("yyyy-MM-dd").format(day);
        assertEquals(date + " 11:00", detail.getStringExtra("KEY_PLACE_BOOKING_START_TIME"));
        assertEquals(date + " 13:00", detail.getStringExtra("KEY_PLACE_BOOKING_END_TIME"));

        // Another type from the chooser reloads the grid with that type.
        a.findViewById(R.id.tv_place_type).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        RecyclerView types = popup.getContentView().findViewById(R.id.rv_place_type);
        TestSupport.idleUntil(() -> types.findViewHolderForAdapterPosition(1) != null);
        types.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestSupport.idleUntil(() -> "ST-2".equals(TestSupport.backend().last("/schinapp/tv1/spaceBook/listPage").query.get("spaceTypeId"))
                && names.getAdapter().getItemCount() == 1);
        assertEquals("教室", text(a, R.id.tv_place_type));

        a.findViewById(R.id.tv_my_booking).performClick();
        assertEquals(PlaceBookingManageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
