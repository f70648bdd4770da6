/*
 * Date helpers built on date4j DateTime. They build lists of consecutive days for one month or for
 * a span of about a year, convert between java.util.Date and midnight DateTime values, parse date
 * strings, and format DateTime lists as text.
 */
package com.aldemex.msedu.utils;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarHelper { // 日历帮助类

    /**
     * Default pattern for getDateFromString when no pattern is given; the English locale keeps
     * parsing independent of the device language.
     */
    public static SimpleDateFormat yyyyMMddFormat = new SimpleDateFormat(
            "yyyy-MM-dd", Locale.ENGLISH);

    /**
     * Formats a short month name in the device's locale.
     */
    public static SimpleDateFormat MMMFormat = new SimpleDateFormat("MMM",
            Locale.getDefault());

    /**
     * Returns the month without its first firstDayOfWeek-1 days and adds the same number of days
     * from the next month. For March 2024 with firstDayOfWeek 3, i runs 2..30 (March 3–31, 29
     * days), then April 1–2 are added, giving 31 entries.
     */
    public static ArrayList<DateTime> getFullWeeks(int month, int year,
                                                   int firstDayOfWeek) {//本月从第 firstDayOfWeek 天起的日期，再补上下月开头的日期
        ArrayList<DateTime> dateTimeList = new ArrayList<>();

        DateTime firstDateOfMonth = new DateTime(year, month, 1, 0, 0, 0, 0);
        DateTime lastDateOfMonth = firstDateOfMonth.plusDays(firstDateOfMonth
                .getNumDaysInMonth() - 1);

        for (int i = firstDayOfWeek - 1; i < lastDateOfMonth.getDay(); i++)
            dateTimeList.add(firstDateOfMonth.plusDays(i));

        // December rolls over to January of the next year.
        for (int i = 1; i < firstDayOfWeek; i++)

            if (month == 12)
                dateTimeList.add(new DateTime(year + 1, 1, i, 0, 0, 0, 0));
            else
                dateTimeList.add(new DateTime(year, month + 1, i, 0, 0, 0, 0));

        return dateTimeList;
    }

    /**
     * Covers from day firstDayOfWeek of the given month up to 365 days after the 1st, inclusive;
     * for January 2023 with firstDayOfWeek 1 that is Jan 1 2023 to Jan 1 2024, 366 entries. Then
     * days 1 to firstDayOfWeek-1 of the month after the given month are appended.
     */
    public static ArrayList<DateTime> getFullYears(int month, int year,
                                                   int firstDayOfWeek) {
        ArrayList<DateTime> dateTimeList = new ArrayList<>();

        DateTime firstDateOfMonth = new DateTime(year, month, 1, 0, 0, 0, 0);
        DateTime lastDateOfMonth = firstDateOfMonth.plusDays(365);//本月第一天加上365天

        for (int i = firstDayOfWeek - 1; i <= firstDateOfMonth.numDaysFrom(lastDateOfMonth); i++)
            dateTimeList.add(firstDateOfMonth.plusDays(i));

        for (int i = 1; i < firstDayOfWeek; i++)//补上下月开头的日期
            if (month == 12)
                dateTimeList.add(new DateTime(year + 1, 1, i, 0, 0, 0, 0));
            else
                dateTimeList.add(new DateTime(year, month + 1, i, 0, 0, 0, 0));

        return dateTimeList;
    }

    public static DateTime convertDateToDateTime(Date date) {
        // Fields are read in the default time zone and the time of day is dropped, so the result
        // is midnight of the local date.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();//清除所有字段
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Calendar.MONTH counts from 0 and DateTime months from 1, hence the +1.
        return new DateTime(year, month + 1, day, 0, 0, 0, 0);
    }

    public static Date convertDateTimeToDate(DateTime dateTime) {
        int year = dateTime.getYear();
        int month = dateTime.getMonth();
        int day = dateTime.getDay();

        Calendar calendar = Calendar.getInstance();
        calendar.clear();//清除所有字段
        // clear() leaves hours, minutes and milliseconds at zero, so the Date is local midnight;
        // month-1 converts back to Calendar's 0-based month.
        calendar.set(year, month - 1, day);

        return calendar.getTime();
    }

    public static Date getDateFromString(String date, String pattern) throws ParseException {
        SimpleDateFormat simpleDateFormat;
        // A null pattern uses the shared yyyy-MM-dd format, e.g. "2024-03-05".
        simpleDateFormat = pattern == null ? yyyyMMddFormat : new SimpleDateFormat(
                pattern, Locale.ENGLISH);
        return simpleDateFormat.parse(date);
    }

    public static DateTime getDateTimeFromString(String date, String pattern) {
        try {
            DateTime dateTime;
            Date currentDate = getDateFromString(date, pattern);
            dateTime = convertDateToDateTime(currentDate);
            return dateTime;
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ArrayList<String> convertToStringList(ArrayList<DateTime> dateTimeList) {
        ArrayList<String> stringList = new ArrayList<>();
        for (DateTime dateTime : dateTimeList)
            stringList.add(dateTime.format("YYYY-MM-DD"));

        return stringList;
    }

}
