/*
 * Stand-in for haibin CalendarView's Calendar (not served in a support-library form): one day of
 * the calendar grid (month 1-based), with its lunar text and solar term for the Chinese line under
 * the day number. Also holds the small day arithmetic the views share.
 */
package com.haibin.calendarview;

import android.os.Build;

import java.io.Serializable;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class Calendar implements Serializable {

    private static final String[] LUNAR_MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] LUNAR_DAYS = {"初", "十", "廿", "三"};
    private static final String[] NUMBERS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    /** The 24 solar terms from 小寒 (early January) on, two a month. */
    private static final String[] TERMS = {"小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨",
            "立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降",
            "立冬", "小雪", "大雪", "冬至"};
    /** 21st-century constants of the day formula [Y * 0.2422 + C] - [L] for each term. */
    private static final double[] TERM_C = {5.4055, 20.12, 3.87, 18.73, 5.63, 20.646, 4.81, 20.1,
            5.52, 21.04, 5.678, 21.37, 7.108, 22.83, 7.5, 23.13, 7.646, 23.042, 8.318, 23.438,
            7.438, 22.36, 7.18, 21.94};

    private int year;
    private int month;
    private int day;
    private boolean currentMonth;
    private String lunar;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /** Whether the day belongs to the month its view shows (false for the grey lead-in days). */
    public boolean isCurrentMonth() {
        return currentMonth;
    }

    void setCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
    }

    public boolean isCurrentDay() {
        return epochDay() == today().epochDay();
    }

    /** The solar term that falls on this day, or "". */
    public String getSolarTerm() {
        if (month < 1 || month > 12) {
            return "";
        }
        int y = year % 100;
        for (int i = (month - 1) * 2; i < month * 2; i++) {
            int leaps = i < 4 ? (y - 1) / 4 : y / 4;
            if ((int) (y * 0.2422 + TERM_C[i]) - leaps == day) {
                return TERMS[i];
            }
        }
        return "";
    }

    /** The text under the day number: the solar term if one falls here, else the lunar day. */
    public String getLunar() {
        if (lunar == null) {
            String term = getSolarTerm();
            lunar = term.length() > 0 ? term : lunarDay();
        }
        return lunar;
    }

    private String lunarDay() {
        if (Build.VERSION.SDK_INT < 24) {
            return "";
        }
        android.icu.util.ChineseCalendar cc = new android.icu.util.ChineseCalendar();
        GregorianCalendar g = new GregorianCalendar(year, month - 1, day, 12, 0);
        cc.setTimeInMillis(g.getTimeInMillis());
        int d = cc.get(android.icu.util.ChineseCalendar.DAY_OF_MONTH);
        if (d == 1) {
            String name = LUNAR_MONTHS[cc.get(android.icu.util.ChineseCalendar.MONTH)];
            return cc.get(android.icu.util.ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" + name : name;
        }
        if (d == 10 || d == 20 || d == 30) {
            return d == 10 ? "初十" : d == 20 ? "二十" : "三十";
        }
        return LUNAR_DAYS[d / 10] + NUMBERS[d % 10];
    }

    /** Days since 1970-01-01. */
    long epochDay() {
        GregorianCalendar g = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        g.clear();
        g.set(year, month - 1, day);
        return g.getTimeInMillis() / 86400000L;
    }

    static Calendar ofEpochDay(long epochDay) {
        GregorianCalendar g = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        g.setTimeInMillis(epochDay * 86400000L);
        return of(g.get(GregorianCalendar.YEAR), g.get(GregorianCalendar.MONTH) + 1,
                g.get(GregorianCalendar.DAY_OF_MONTH));
    }

    static Calendar of(int year, int month, int day) {
        Calendar c = new Calendar();
        c.year = year;
        c.month = month;
        c.day = day;
        return c;
    }

    static Calendar today() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        return of(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
    }

    /** 0 for Sunday .. 6 for Saturday (1970-01-01 was a Thursday). */
    static int dayOfWeek(long epochDay) {
        return (int) (((epochDay + 4) % 7 + 7) % 7);
    }

    boolean sameDay(Calendar other) {
        return other != null && year == other.year && month == other.month && day == other.day;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Calendar && sameDay((Calendar) o);
    }

    @Override
    public int hashCode() {
        return (year * 12 + month) * 31 + day;
    }

    /** yyyyMMdd, e.g. "20240305". */
    @Override
    public String toString() {
        return year + (month < 10 ? "0" : "") + month + (day < 10 ? "0" : "") + day;
    }
}
