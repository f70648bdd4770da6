/*
 * Stand-in for haibin CalendarView's WeekView (not served in a support-library form): the single
 * Sunday-first row shown while the CalendarLayout is shrunk. The app's subclass, named by the
 * CalendarView's app:week_view attribute, draws each cell.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    /** Draws the selected cell's background; true lets the scheme mark be drawn over it. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

    @Override
    void drawCell(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        boolean scheme = hasScheme;
        if (isSelected) {
            scheme = onDrawSelected(canvas, calendar, x, hasScheme) && hasScheme;
        }
        if (scheme) {
            onDrawScheme(canvas, calendar, x);
        }
        onDrawText(canvas, calendar, x, hasScheme, isSelected);
    }

    /** Fills the week that starts on the given Sunday; days of the selected day's month count as current. */
    void setWeek(long sunday) {
        mItems = new Calendar[7];
        for (int i = 0; i < 7; i++) {
            mItems[i] = Calendar.ofEpochDay(sunday + i);
        }
        markMonth();
    }

    void markMonth() {
        Calendar selected = mCalendarView.mSelected;
        for (Calendar c : mItems) {
            c.setCurrentMonth(c.getYear() == selected.getYear() && c.getMonth() == selected.getMonth());
        }
        invalidate();
    }
}
