/*
 * Stand-in for haibin CalendarView's CalendarLayout (not served in a support-library form): a
 * vertical layout holding a CalendarView and the content under it; shrink() folds the calendar to
 * the selected day's week row, expand() shows the whole month again, and the content follows.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {

    private boolean mExpand = true;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public boolean isExpand() {
        return mExpand;
    }

    public void expand() {
        show(true);
    }

    public void shrink() {
        show(false);
    }

    private void show(boolean expand) {
        CalendarView calendarView = find(this);
        if (calendarView != null) {
            mExpand = expand;
            calendarView.showWeek(!expand);
        }
    }

    private static CalendarView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CalendarView) {
                return (CalendarView) child;
            }
            if (child instanceof ViewGroup) {
                CalendarView found = find((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
