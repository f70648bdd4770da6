/*
 * Stand-in for haibin CalendarView's MonthView (not served in a support-library form): six rows of
 * a month, Sunday first, with the lead-in and trailing days of the months around it. The app's
 * subclass, named by the CalendarView's app:month_view attribute, draws each cell.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class MonthView extends BaseView {

    public MonthView(Context context) {
        super(context);
    }

    /** Draws the selected cell's background; true lets the scheme mark be drawn over it. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    void drawCell(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        boolean scheme = hasScheme;
        if (isSelected) {
            scheme = onDrawSelected(canvas, calendar, x, y, hasScheme) && hasScheme;
        }
        if (scheme) {
            onDrawScheme(canvas, calendar, x, y);
        }
        onDrawText(canvas, calendar, x, y, hasScheme, isSelected);
    }

    /** Fills the six rows of the given month. */
    void setMonth(int year, int month) {
        long first = Calendar.of(year, month, 1).epochDay();
        long start = first - Calendar.dayOfWeek(first);
        mItems = new Calendar[42];
        for (int i = 0; i < 42; i++) {
            Calendar c = Calendar.ofEpochDay(start + i);
            c.setCurrentMonth(c.getYear() == year && c.getMonth() == month);
            mItems[i] = c;
        }
        requestLayout();
        invalidate();
    }
}
