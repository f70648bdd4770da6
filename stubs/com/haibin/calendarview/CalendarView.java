/*
 * Stand-in for haibin CalendarView's CalendarView (not served in a support-library form): a
 * weekday bar over a pager of months (or, while its CalendarLayout is shrunk, a pager of weeks)
 * within a year/month range. The page views are the classes named by the XML attributes
 * app:month_view and app:week_view (a MonthView and a WeekView subclass with a (Context)
 * constructor). Keeps the selected day (today at first) and the scheme-marked days, and tells the
 * date, month and year listeners.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class CalendarView extends LinearLayout {

    public interface OnDateSelectedListener {
        void onDateSelected(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    int mItemHeight;
    Set<Calendar> mSchemes = new HashSet<>();
    Calendar mSelected = Calendar.today();

    private String mMonthClass;
    private String mWeekClass;
    private final ViewPager mMonthPager;
    private final ViewPager mWeekPager;
    private int mMinYear, mMinMonth, mMaxYear, mMaxMonth;
    private long mFirstSunday, mFirstDay, mLastDay;
    private int mShownYear = mSelected.getYear(), mShownMonth = mSelected.getMonth();
    private OnDateSelectedListener mDateListener;
    private OnMonthChangeListener mMonthListener;
    private OnYearChangeListener mYearListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Only app:month_view and app:week_view are read from the XML in this stub; every other
        // attribute is ignored. The library's CalendarView also takes settings such as
        // calendar_height, min_year and max_year from XML. Here the row height is fixed at 56dp,
        // and the range is 1971-01 to 2055-12 unless setRange is called.
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("month_view".equals(attrs.getAttributeName(i))) {
                mMonthClass = attrs.getAttributeValue(i);
            } else if ("week_view".equals(attrs.getAttributeName(i))) {
                mWeekClass = attrs.getAttributeValue(i);
            }
        }
        float density = getResources().getDisplayMetrics().density;
        mItemHeight = (int) (56 * density);
        addView(weekBar(density));
        mMonthPager = pager(false);
        mWeekPager = pager(true);
        addView(mMonthPager, new LayoutParams(LayoutParams.MATCH_PARENT, 6 * mItemHeight));
        addView(mWeekPager, new LayoutParams(LayoutParams.MATCH_PARENT, mItemHeight));
        mWeekPager.setVisibility(GONE);
        setRange(1971, 1, 2055, 12);
    }

    private View weekBar(float density) {
        LinearLayout bar = new LinearLayout(getContext());
        Locale locale = getResources().getConfiguration().locale;
        String[] names = new DateFormatSymbols(locale).getShortWeekdays();
        for (int i = 1; i <= 7; i++) {
            TextView tv = new TextView(getContext());
            String name = names[i];
            tv.setText("zh".equals(locale.getLanguage()) ? name.substring(name.length() - 1) : name);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(12);
            tv.setTextColor(0xFF999999);
            tv.setPadding(0, (int) (6 * density), 0, (int) (6 * density));
            bar.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        return bar;
    }

    private ViewPager pager(final boolean week) {
        final ViewPager pager = new ViewPager(getContext());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pager.getVisibility() != VISIBLE) {
                    return;
                }
                // A week belongs to the month that holds its Wednesday.
                Calendar c = week ? Calendar.ofEpochDay(mFirstSunday + position * 7L + 3)
                        : Calendar.of(mMinYear + (mMinMonth - 1 + position) / 12, (mMinMonth - 1 + position) % 12 + 1, 1);
                shown(c.getYear(), c.getMonth());
            }
        });
        return pager;
    }

    private void shown(int year, int month) {
        boolean yearChanged = year != mShownYear;
        if (year == mShownYear && month == mShownMonth) {
            return;
        }
        mShownYear = year;
        mShownMonth = month;
        if (mMonthListener != null) {
            mMonthListener.onMonthChange(year, month);
        }
        if (yearChanged && mYearListener != null) {
            mYearListener.onYearChange(year);
        }
    }

    private BaseView newPage(boolean week) {
        String name = week ? mWeekClass : mMonthClass;
        if (name == null) {
            throw new IllegalStateException("CalendarView needs app:" + (week ? "week_view" : "month_view"));
        }
        try {
            BaseView view = (BaseView) Class.forName(name).getConstructor(Context.class).newInstance(getContext());
            view.mCalendarView = this;
            return view;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + name, e);
        }
    }

    private class Pages extends PagerAdapter {
        private final boolean week;

        Pages(boolean week) {
            this.week = week;
        }

        @Override
        public int getCount() {
            return week ? (int) ((mLastDay - mFirstSunday) / 7 + 1)
                    : (mMaxYear - mMinYear) * 12 + mMaxMonth - mMinMonth + 1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BaseView view = newPage(week);
            if (week) {
                ((WeekView) view).setWeek(mFirstSunday + position * 7L);
            } else {
                int m = mMinMonth - 1 + position;
                ((MonthView) view).setMonth(mMinYear + m / 12, m % 12 + 1);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public int getCurYear() {
        return Calendar.today().getYear();
    }

    public int getCurMonth() {
        return Calendar.today().getMonth();
    }

    public int getCurDay() {
        return Calendar.today().getDay();
    }

    public Calendar getSelectedCalendar() {
        return mSelected;
    }

    /** Limits the pages to minYear-minMonth .. maxYear-maxMonth (months 1-based). */
    public void setRange(int minYear, int minMonth, int maxYear, int maxMonth) {
        mMinYear = minYear;
        mMinMonth = minMonth;
        mMaxYear = maxYear;
        mMaxMonth = maxMonth;
        mFirstDay = Calendar.of(minYear, minMonth, 1).epochDay();
        mFirstSunday = mFirstDay - Calendar.dayOfWeek(mFirstDay);
        mLastDay = (maxMonth == 12 ? Calendar.of(maxYear + 1, 1, 1) : Calendar.of(maxYear, maxMonth + 1, 1)).epochDay() - 1;
        mMonthPager.setAdapter(new Pages(false));
        mWeekPager.setAdapter(new Pages(true));
        showSelected();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        mDateListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mYearListener = listener;
    }

    /** Marks these days (compared by year, month and day); the views draw their scheme on them. */
    public void setSchemeDate(List<Calendar> schemes) {
        mSchemes = new HashSet<>(schemes);
        refresh();
    }

    /** Selects today and turns the pages to it. */
    public void scrollToCurrent() {
        select(Calendar.today(), false);
    }

    void onDayClick(Calendar calendar) {
        select(Calendar.of(calendar.getYear(), calendar.getMonth(), calendar.getDay()), true);
    }

    private void select(Calendar calendar, boolean isClick) {
        long day = calendar.epochDay();
        if (day < mFirstDay || day > mLastDay) {
            return;
        }
        mSelected = calendar;
        showSelected();
        refresh();
        if (mDateListener != null) {
            mDateListener.onDateSelected(calendar, isClick);
        }
    }

    /** Turns both pagers to the selected day, within the range. */
    private void showSelected() {
        long day = Math.max(mFirstDay, Math.min(mLastDay, mSelected.epochDay()));
        Calendar c = Calendar.ofEpochDay(day);
        mMonthPager.setCurrentItem((c.getYear() - mMinYear) * 12 + c.getMonth() - mMinMonth, false);
        mWeekPager.setCurrentItem((int) ((day - mFirstSunday) / 7), false);
    }

    private void refresh() {
        for (ViewPager pager : new ViewPager[]{mMonthPager, mWeekPager}) {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                if (child instanceof WeekView) {
                    ((WeekView) child).markMonth();
                } else {
                    child.invalidate();
                }
            }
        }
    }

    /** Shows the week row of the selected day (CalendarLayout.shrink) or the month pages. */
    void showWeek(boolean week) {
        showSelected();
        mWeekPager.setVisibility(week ? VISIBLE : GONE);
        mMonthPager.setVisibility(week ? GONE : VISIBLE);
        Calendar c = week ? Calendar.ofEpochDay(mFirstSunday + mWeekPager.getCurrentItem() * 7L + 3) : mSelected;
        shown(c.getYear(), c.getMonth());
    }
}
