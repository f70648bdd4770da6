/*
 * Formats epoch timestamps into date, time and weekday strings, parses such strings back into
 * dates or epoch values, and builds day lists with weekday labels for pickers. Most formatters
 * first call TimeZone.setDefault with GMT+8, which changes the process-wide default zone, so every
 * SimpleDateFormat or Calendar created after that call, here or elsewhere, uses that zone. When
 * LanguageUtil.isEnglish() is true, methods switch to month-first or English weekday patterns;
 * otherwise they use year-first patterns with Chinese markers. Units differ between methods: some
 * take milliseconds and others take seconds and multiply by 1000. get365date feeds getOneYearData,
 * which passes each string to getWeek, so getWeek must accept every pattern get365date emits.
 */
package com.aldemex.msedu.utils;

import android.text.TextUtils;

import com.aldemex.msedu.model.bean.response.DayBean;
import com.aldemex.msedu.utils.language.LanguageUtil;

import hirondelle.date4j.DateTime;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateUtil {

    /**
     * Written by StringData on each call with the current year, month and day in GMT+8; they keep
     * the last values between calls.
     */
    private static String mYear;
    private static String mMonth;
    private static String mDay;
    private static String mWay;

    /**
     * Takes milliseconds. English gives MM/dd/yyyy and otherwise yyyy-MM-dd; dayForWeek parses
     * this output with the same language-chosen pattern, so the two must change together.
     */
    public static String getYearMounthDay(long curTimeStr) {
        // Sets the JVM-wide default zone before the formatter is built, so the formatter, which
        // takes the default zone at construction, renders GMT+8 wall time.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        SimpleDateFormat simpleDateFormat;

        if (LanguageUtil.isEnglish()) {
            simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy");
        } else {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        }


        return simpleDateFormat.format(new Date(curTimeStr));
    }

    public static String getMounthDayFormat(long curTimeStr) {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        // Takes milliseconds and uses MM-dd in every language.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
        return simpleDateFormat.format(new Date(curTimeStr));
    }

    /**
     * Takes seconds, hence the multiplication by 1000; an input of 90 becomes 90,000 ms.
     */
    public static String getYearMounthDayHMS(long curTimeStr) {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(new Date(curTimeStr * 1000));
    }

    /**
     * Takes milliseconds, unlike getYearMounthDayHM2, which takes seconds; both choose the pattern
     * by language.
     */
    public static String getYearMounthDayHM(long curTimeStr) {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        SimpleDateFormat simpleDateFormat;
        if (LanguageUtil.isEnglish()) {
            simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");
            return simpleDateFormat.format(new Date(curTimeStr));
        } else {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }
        return simpleDateFormat.format(new Date(curTimeStr));
    }

    /**
     * Same patterns as getYearMounthDayHM, but the argument is in seconds.
     */
    public static String getYearMounthDayHM2(long curTimeStr) {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        SimpleDateFormat simpleDateFormat;
        if (LanguageUtil.isEnglish()) {
            simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");
            return simpleDateFormat.format(new Date(curTimeStr * 1000));
        } else {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }

        return simpleDateFormat.format(new Date(curTimeStr * 1000));
    }

    /**
     * Takes seconds and uses a fixed MM-dd HH:mm pattern with no language choice.
     */
    public static String getMounthDayHM(long curTimeStr) {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        return simpleDateFormat.format(new Date(curTimeStr * 1000));
    }

    /**
     * Takes milliseconds; month and day are not padded (M/d), while hour and minute are.
     */
    public static String getMounthDayHM2(long curTimeStr) {
        SimpleDateFormat simpleDateFormat;
        if (LanguageUtil.isEnglish()) {
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
            simpleDateFormat = new SimpleDateFormat("M/d HH:mm");
            return simpleDateFormat.format(new Date(curTimeStr ));
        } else {
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
            simpleDateFormat = new SimpleDateFormat("M月d日 HH:mm");
        }

        return simpleDateFormat.format(new Date(curTimeStr ));
    }

    /**
     * Shows only two-digit month and day, with no hour or minute. Takes milliseconds.
     */
    public static String getMounthDayHM3(long curTimeStr) {
        SimpleDateFormat simpleDateFormat;
        if (LanguageUtil.isEnglish()) {
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
            simpleDateFormat = new SimpleDateFormat("MM/dd", Locale.ENGLISH);
            return simpleDateFormat.format(new Date(curTimeStr ));
        } else {
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
            simpleDateFormat = new SimpleDateFormat("MM月dd日");
        }

        return simpleDateFormat.format(new Date(curTimeStr ));
    }

    public static String getMounthDayHM4(long curTimeStr) {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM.dd");
        return simpleDateFormat.format(new Date(curTimeStr ));
    }

    /**
     * MMM with Locale.ENGLISH gives a three-letter English month abbreviation whatever the device
     * locale, followed by a dot and a two-digit day.
     */
    public static String getEnglishMounthDay(long curTimeStr) {

        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM.dd", Locale.ENGLISH);
        return simpleDateFormat.format(new Date(curTimeStr ));

    }

    /**
     * getHM through gets each take milliseconds and return zero-padded fields in GMT+8; HH is the
     * 24-hour clock, and lowercase mm is minutes, unlike uppercase MM for months.
     */
    public static String getHM(long curTimeStr) {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        return simpleDateFormat.format(new Date(curTimeStr));
    }

    public static String getY(long curTimeStr) {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
        return simpleDateFormat.format(new Date(curTimeStr));
    }

    public static String getM(long curTimeStr) {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM");
        return simpleDateFormat.format(new Date(curTimeStr));
    }

    public static String getD(long curTimeStr) {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd");
        return simpleDateFormat.format(new Date(curTimeStr));
    }


    public static String getH(long curTimeStr) {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH");
        return simpleDateFormat.format(new Date(curTimeStr));
    }

    public static String getm(long curTimeStr) {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm");
        return simpleDateFormat.format(new Date(curTimeStr));
    }

    public static String gets(long curTimeStr) {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ss");
        return simpleDateFormat.format(new Date(curTimeStr));
    }

    /**
     * Takes milliseconds and pads month and day to two digits by hand. The Calendar is created
     * after setDefault, so it reads its fields in GMT+8.
     */
    public static String getMounthDay(long curTimeStr) {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        Calendar ca = Calendar.getInstance();//得到日历
        Date date = new Date(curTimeStr);
        ca.setTime(date);
        // Calendar.MONTH is zero-based, hence the +1; index 4 becomes 5 and then "05".
        int month = ca.get(Calendar.MONTH) + 1;
        String mouth = (month < 10 ? "0" : "") + month;
        int day = ca.get(Calendar.DAY_OF_MONTH);
        String da = (day < 10 ? "0" : "") + day;
        return mouth + "月" + da + "日";
    }

    /**
     * Takes milliseconds with no padding, so month and day may have one digit.
     */
    public static String getYearMonthDay(long curTimeStr) {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        Calendar ca = Calendar.getInstance();//得到日历
        Date date = new Date(curTimeStr);
        ca.setTime(date);
        int y = ca.get(Calendar.YEAR);//获取年份
        int m = ca.get(Calendar.MONTH) + 1;//获取月份
        int d = ca.get(Calendar.DATE);//获取日
        if (LanguageUtil.isEnglish()) {
            return m + "/" + d + "/" + y;
        } else {
            return y + "年" + m + "月" + d + "日";
        }
    }

    /**
     * Seconds counterpart of getYearMonthDay.
     */
    public static String getYearMonthDay2(long curTimeStr) {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        Calendar ca = Calendar.getInstance();//得到日历
        Date date = new Date(curTimeStr * 1000);
        ca.setTime(date);
        int y = ca.get(Calendar.YEAR);//获取年份
        int m = ca.get(Calendar.MONTH) + 1;//获取月份
        int d = ca.get(Calendar.DATE);//获取日
        if (LanguageUtil.isEnglish()) {
            return m + "/" + d + "/" + y;
        }
        return y + "年" + m + "月" + d + "日";
    }

    /**
     * Takes a duration in seconds, not a timestamp. For example, 3725 gives 1时2分: 3725/3600 = 1
     * hour, the remainder 125/60 = 2 minutes, and the leftover seconds are dropped.
     */
    public static String getHourMinute(long time) {
        return time / 3600 + "时" + time % 3600 / 60 + "分";
    }

    /**
     * Takes milliseconds and returns an unpadded y-M-d, so the fifth month and ninth day come out
     * as y-5-9.
     */
    public static String getYearMonthDayTrim(long curTimeStr) {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        Calendar ca = Calendar.getInstance();//得到日历
        Date date = new Date(curTimeStr);
        ca.setTime(date);
        int y = ca.get(Calendar.YEAR);//获取年份
        int m = ca.get(Calendar.MONTH) + 1;//获取月份
        int d = ca.get(Calendar.DATE);//获取日
        return y + "-" + m + "-" + d;
    }

    //时间转换
    private static String dateChange(Date time, String mode) {
        // Uses the default zone at call time; callers set it to GMT+8 beforehand.
        SimpleDateFormat formatter = new SimpleDateFormat(
                mode);
        return formatter.format(time);
    }

    /**
     * Accepts strings in the forms built by get365date and getOneMonthData and returns a short
     * weekday name in the current language.
     */
    public static String getWeek(String sdate) {
        String str = "";
        SimpleDateFormat format;
        // English strings without a dash are month-first. A slash selects MM/dd/yyyy; any other
        // string gets the MMM d, yyyy form that get365date emits.
        if (LanguageUtil.isEnglish() && !sdate.contains("-")) {
            if (sdate.contains("/")) {
                sdate = sdate.replace("hour", "").replace("Hour", "");
                format = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);

            } else {

                sdate = sdate.replace("hour", "").replace("Hour", "");
                format = new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH);
            }
        } else {

            // Chinese markers become dashes, so y年M月d日 turns into y-M-d; the lenient yyyy-MM-dd
            // parser also accepts one-digit months and days.
            sdate = sdate.replace("年", "-")
                    .replace("year", "-")
                    .replace("月", "-")
                    .replace("month", "-")
                    .replace("日", "")
                    .replace("day", "")
                    .replace("时", "")
                    .replace("hour", "");
            format = new SimpleDateFormat("yyyy-MM-dd");
        }
        // 再转换为时间
        Calendar c = Calendar.getInstance();
        try {
            // On a parse failure the exception is only printed and c keeps the current time, so
            // today's weekday is returned.
            c.setTime(format.parse(sdate));
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); exactly one branch matches, so str
        // receives one name.
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            if (LanguageUtil.isEnglish()) {
                str += "Sun";
            } else {
                str += "周日";
            }
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 2) {
            if (LanguageUtil.isEnglish()) {
                str += "Mon";
            } else {
                str += "周一";
            }
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 3) {
            if (LanguageUtil.isEnglish()) {
                str += "Tue";
            } else {
                str += "周二";
            }

        }
        if (c.get(Calendar.DAY_OF_WEEK) == 4) {
            if (LanguageUtil.isEnglish()) {
                str += "Wed";
            } else {
                str += "周三";
            }
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 5) {
            if (LanguageUtil.isEnglish()) {
                str += "Thu";
            } else {
                str += "周四";
            }

        }
        if (c.get(Calendar.DAY_OF_WEEK) == 6) {
            if (LanguageUtil.isEnglish()) {
                str += "Fri";
            } else {
                str += "周五";
            }
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 7) {
            if (LanguageUtil.isEnglish()) {
                str += "Sat";
            } else {
                str += "周六";
            }
        }

        return str;

    }

    //得到一个月的数据
    public static List<DayBean> getOneMonthData(int value) {
        // Only the current month and year come from this calendar; the day comes from dateTime,
        // which is built from the current instant.
        Calendar calendar = Calendar.getInstance();
        DateTime dateTime = CalendarHelper.convertDateToDateTime(new Date(System.currentTimeMillis()));
        // Despite its name, day holds the one-based current month.
        int day = calendar.get(Calendar.MONTH) + 1; //当前月份
        List<DateTime> data = CalendarHelper.getFullYears(day, calendar.get(Calendar.YEAR), dateTime.getDay());
        List<DayBean> dayBeen = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            DateTime dd = data.get(i);

            // A value of 0 builds y-M-d and any other value builds y年M月d日; getWeek can parse both.
            // The label passed to DayBean leaves out the year.
            String week = getWeek(dd.getYear() + (value == 0 ? "-" : "年") + dd.getMonth() + (value == 0 ? "-" : "月") + dd.getDay() + (value == 0 ? "" : "日"));

            DayBean dayBean = new DayBean(dd.getMonth() + (value == 0 ? "-" : "月") + dd.getDay() + (value == 0 ? "" : "日"), week);
            dayBeen.add(dayBean);
        }
        return dayBeen;
    }

    /**
     * Returns 366 entries, today and each of the next 365 days, each paired with its weekday from
     * getWeek.
     */
    public static List<DayBean> getOneYearData() {
        List<String> data = get365date();
        List<DayBean> dayBeen = new ArrayList<>();
        for (int j = 0; j < data.size(); j++) {
            String week = getWeek(data.get(j));
            DayBean dayBean = new DayBean(data.get(j), week);
            dayBeen.add(dayBean);
        }
        return dayBeen;
    }

    public static String StringData() {

        // Builds today's date as yyyy-MM-dd in GMT+8 and stores its parts in the static fields.
        Calendar c = Calendar.getInstance();

        //时区转换
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

        mYear = String.valueOf(c.get(Calendar.YEAR)); // 获取当前年份
        mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);// 获取当前月份
        mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));// 获取当前月份的日期号码
        // Caps the day at the month's length from MaxDayFromDay_OF_MONTH before formatting.
        if (Integer.parseInt(mDay) > MaxDayFromDay_OF_MONTH(Integer.parseInt(mYear), Integer.parseInt(mMonth))) {
            mDay = String.valueOf(MaxDayFromDay_OF_MONTH(Integer.parseInt(mYear), Integer.parseInt(mMonth)));
        }


        // Pads one-digit parts, so month 3 and day 7 become 03 and 07.
        return mYear + "-" + (mMonth.length() == 1 ? "0" + mMonth : mMonth) + "-" + (mDay.length() == 1 ? "0" + mDay : mDay);
    }

    /**
     * Returns 366 strings: today, then each following day. The English form is MMM d, yyyy and the
     * other form is yyyy年M月d日; getWeek reverses both.
     */
    public static List<String> get365date() {
        String dateString;
        List<String> res = new ArrayList<String>();
        Calendar c = Calendar.getInstance();
        SimpleDateFormat format;
        if (LanguageUtil.isEnglish()) {
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
            c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
            format = new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH);
            dateString = format.format(c.getTime());
        } else {
            c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
            format = new SimpleDateFormat("yyyy年M月d日");
            dateString = format.format(c.getTime());
        }

        res.add(dateString);
        for (int i = 0; i < 365; i++) {
            // Calendar.add carries across month and year ends, so one day after a month's last day
            // is day 1 of the next month.
            c.add(Calendar.DATE, 1);
            Date d2 = c.getTime();
            String s = format.format(d2);
            res.add(s);
        }
        return res;
    }

    /**
     * month is one-based. clear() resets every field, so getActualMaximum depends only on year and
     * month; month 2 gives 29 in a leap year and 28 otherwise.
     */
    public static int MaxDayFromDay_OF_MONTH(int year, int month) {
        Calendar time = Calendar.getInstance();
        time.clear();

        time.set(Calendar.YEAR, year);
        //year 年份

        time.set(Calendar.MONTH, month - 1);//Java月份才0开始算

        int dateOfMonth = time.getActualMaximum(Calendar.DAY_OF_MONTH);//获取某月最大天数

        return dateOfMonth;
    }

    /**
     * Instance method, unlike the rest of the class. Moves the current time forward by a period
     * chosen by a character code and returns epoch milliseconds; a code with no matching case
     * returns the current time.
     */
    public long getLongTime(char radioValue) {
        Calendar ca = Calendar.getInstance();//得到日历
        switch (radioValue) {
            case '0':
                // Setting a field past its range relies on the lenient Calendar rolling over; hour
                // 23 plus 1 becomes hour 0 of the next day.
                ca.set(Calendar.HOUR_OF_DAY, ca.get(Calendar.HOUR_OF_DAY) + 1);
                break;
            case '1':
                ca.set(Calendar.HOUR_OF_DAY, ca.get(Calendar.HOUR_OF_DAY) + 2);
                break;
            case '2':
                ca.set(Calendar.HOUR_OF_DAY, ca.get(Calendar.HOUR_OF_DAY) + 3);
                break;
            case '3':
                ca.set(Calendar.HOUR_OF_DAY, ca.get(Calendar.HOUR_OF_DAY) + 6);
                break;
            case '4':
                ca.set(Calendar.HOUR_OF_DAY, ca.get(Calendar.HOUR_OF_DAY) + 12);
                break;
            case '5':
                ca.set(Calendar.DAY_OF_MONTH, ca.get(Calendar.DAY_OF_MONTH) + 1);
                break;
            case '6':
                ca.set(Calendar.DAY_OF_MONTH, ca.get(Calendar.DAY_OF_MONTH) + 7);
                break;
            case '7':
                ca.set(Calendar.DAY_OF_MONTH, ca.get(Calendar.DAY_OF_MONTH) + 30);
                break;
            case '8':
                ca.set(Calendar.DAY_OF_YEAR, ca.get(Calendar.DAY_OF_YEAR));
                break;
        }

        return ca.getTimeInMillis();
    }

    /**
     * Shifts the current time by the period the character code selects and returns the resulting
     * date as yyyyMMdd digits in a StringBuilder, read in the default zone at call time.
     */
    public static StringBuilder getPeriodDate(char radioValue) {
        Calendar ca = Calendar.getInstance();//得到日历
        switch (radioValue) {
            case '0':
                ca.set(Calendar.HOUR_OF_DAY, ca.get(Calendar.HOUR_OF_DAY) + 1);
                break;
            case '1':
                ca.set(Calendar.HOUR_OF_DAY, ca.get(Calendar.HOUR_OF_DAY) + 2);
                break;
            case '2':
                ca.set(Calendar.HOUR_OF_DAY, ca.get(Calendar.HOUR_OF_DAY) + 3);
                break;
            case '3':
                ca.set(Calendar.HOUR_OF_DAY, ca.get(Calendar.HOUR_OF_DAY) + 6);
                break;
            case '4':
                ca.set(Calendar.HOUR_OF_DAY, ca.get(Calendar.HOUR_OF_DAY) + 12);
                break;
            case '5':
                ca.set(Calendar.DAY_OF_MONTH, ca.get(Calendar.DAY_OF_MONTH) - 1);
                break;
            case '6':
                ca.set(Calendar.DAY_OF_MONTH, ca.get(Calendar.DAY_OF_MONTH) + 7);
                break;
            case '7':
                ca.set(Calendar.DAY_OF_MONTH, ca.get(Calendar.DAY_OF_MONTH) + 30);
                break;
            case '8':
                ca.set(Calendar.DAY_OF_MONTH, ca.get(Calendar.DAY_OF_MONTH) + 365);
                break;
        }
        int y = ca.get(Calendar.YEAR);//获取年份
        int m = ca.get(Calendar.MONTH) + 1;//获取月份
        int d = ca.get(Calendar.DATE);//获取日
        // Pads to two digits, so a four-digit year always gives eight characters; year y, month 3
        // and day 7 give y0307.
        String month = m < 10 ? "0" + m : "" + m;
        String day = d < 10 ? "0" + d : "" + d;
        StringBuilder strDate = new StringBuilder();
        strDate.append(y);
        strDate.append(month);
        strDate.append(day);
        System.out.println("strDate------->" + strDate + "-" + ca.getTimeInMillis());
        return strDate;
    }

    /**
     * Takes seconds and returns zero-padded yyyy-MM-dd through dateChange, unlike the unpadded
     * getYearMonthDayTrim.
     */
    public static String getYearMonthDayTrim1(long curTimeStr) {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        Date date = new Date(curTimeStr * 1000);
        Calendar ca = Calendar.getInstance();//得到日历
        ca.setTime(date);
        String timeChange = DateUtil.dateChange(ca.getTime(), "yyyy-MM-dd");
        return timeChange;
    }

    public static int getCurrentYear() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR);
    }

    /**
     * Reads the year from a dash-separated string. An empty string, or one without a dash, returns
     * the fixed fallback 2007; a non-numeric first part throws NumberFormatException.
     */
    public static int getYear(String stringDate) {
        if (TextUtils.isEmpty(stringDate)) return 2007;
        return stringDate.contains("-") && stringDate.split("-").length > 0 ? Integer.parseInt(stringDate.split("-")[0]) : 2007;
    }

    public static int getCurrentMonth() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.MONTH) + 1;
    }

    /**
     * Returns the second dash-separated part, or the fallback 5 when there are fewer than two
     * parts. It does not test for a dash first, but without one split yields a single part anyway.
     */
    public static int getMonth(String stringDate) {
        if (TextUtils.isEmpty(stringDate)) return 5;
        return stringDate.split("-").length > 1 ? Integer.parseInt(stringDate.split("-")[1]) : 5;
    }

    /**
     * Returns the third part, or the fallback 18. Text after the day, as in y-M-d HH:mm, makes
     * parseInt throw.
     */
    public static int getDay(String stringDate) {
        if (TextUtils.isEmpty(stringDate)) return 18;
        return stringDate.split("-").length > 2 ? Integer.parseInt(stringDate.split("-")[2]) : 18;
    }

    public static int getCurrentDay() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.DAY_OF_MONTH);
    }

    public static int getCurrentHour() {
        Calendar c = Calendar.getInstance();
        // Calendar.HOUR is the 12-hour field, with values 0 to 11.
        return c.get(Calendar.HOUR);
    }

    public static int getCurrentMimute() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.MINUTE);
    }

    public static String getDayOfWeek(String dateString) {
        // parseDate needs at least 19 characters in the yyyy-MM-dd HH:mm:ss shape; when it returns
        // null this method returns null, and its names are always Chinese.
        Date date = parseDate(dateString);
        if (date == null) {
            return null;
        }

        String weekString = null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        switch (dayOfWeek) {
            case 1:
                weekString = "周日";
                break;
            case 2:
                weekString = "周一";
                break;
            case 3:
                weekString = "周二";
                break;
            case 4:
                weekString = "周三";
                break;
            case 5:
                weekString = "周四";
                break;
            case 6:
                weekString = "周五";
                break;
            case 7:
                weekString = "周六";
                break;
        }
        return weekString;

    }

    /**
     * Both arguments are seconds. The difference is converted to milliseconds and split into total
     * hours and remaining minutes; a 5400-second gap gives 0 days, 1 hour and 30 minutes, so the
     * result is 1小时30分.
     */
    public static String getDifftime(long beginTime, long endTime) {
        long timeDiff = (beginTime - endTime) * 1000;
        long days = timeDiff / (24 * 60 * 60 * 1000);
        long hours = timeDiff / (60 * 60 * 1000) - 24 * days;
        long minutes = ((timeDiff / (1000 * 60)) - days * 24 * 60 - hours * 60);
        String haos = "0";
        String fenzhong = "0";

        // With no leftover minutes only hours are shown; a 7200-second gap gives 2小时.
        if (minutes < 1) {
            haos = (days * 24 + hours) + "小时";
            return haos;
        }


        haos = (days * 24 + hours) + "小时";
        fenzhong = minutes + "分";


        String result = haos + fenzhong;
        return result;
    }

    public static String getDifftime(String begin, String end) {

        // Same split as the seconds overload, but both strings go through parseDate, so each needs
        // a 19-character date-time prefix.
        Date beginD = parseDate(begin);

        Date endD = parseDate(end);


        // Computed as begin minus end, so a begin earlier than end gives negative parts.
        long timeDiff = (beginD.getTime() - endD.getTime());

        long days = timeDiff / (24 * 60 * 60 * 1000);
        long hours = timeDiff / (60 * 60 * 1000) - 24 * days;
        long minutes = ((timeDiff / (1000 * 60)) - days * 24 * 60 - hours * 60);
        String haos = "0";
        String fenzhong = "0";

        if (minutes < 1) {
            haos = (days * 24 + hours) + "小时";
            return haos;
        }

        haos = (days * 24 + hours) + "小时";
        fenzhong = minutes + "分";


        String result = haos + fenzhong;

        return result;
    }

    public static long getTime(String time) {
        // Only the first character is tested, and an empty string makes substring throw. A leading
        // digit or any dash selects the numeric branch; other strings use the English MMM d, yyyy
        // HH:mm form.
        Matcher isNum = Pattern.compile("^[0-9]*$").matcher(time.substring(
                0, 1));
        Date date = null;
        if (time.contains("-") || isNum.matches()) {
            SimpleDateFormat format;
            // A slash selects month-first; otherwise the year-first pattern is used after Chinese
            // markers become dashes.
            if (time.contains("/")) {
                format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            } else {
                format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            }

            // Appending :00 lets input in the yyyy-MM-dd HH:mm form match the HH:mm:ss pattern.
            time = time + ":00";
            time = time.replace("年", "-").replace("月", "-").replace("日", "").replace("时", "").replace("Hour", "");
            try {
                date = format.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy HH:mm:ss", Locale.ENGLISH);

            time = time + ":00";
            time = time.replace("Hour", "");
            try {
                date = format.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return date.getTime();
    }

    /**
     * parseDate 解析时间字符串返回Date
     *
     * @param dateString 需要解析的时间字符串
     * @return 解析结果，失败时为null
     */
    public static Date parseDate(String dateString) {

        // Keeps the first 19 characters, enough for yyyy-MM-ddTHH:mm:ss, and drops any fraction or
        // zone suffix. Shorter strings make substring throw; the exception is caught and null is
        // returned.
        if (dateString == null)
            return null;

        // 只取前19位
        StringBuffer sb = new StringBuffer();
        sb = sb.append(dateString);
        String subStr = null;
        try {
            subStr = sb.substring(0, 19).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (subStr == null)
            return null;
        // The ISO T separator and the dashes become the space and slashes the pattern expects, so
        // yyyy-MM-ddTHH:mm:ss becomes yyyy/MM/dd HH:mm:ss.
        dateString = subStr.replace("T", " ");

        dateString = dateString.replaceAll("-", "/");
        // Parsed in the default zone, which the other methods here may have set to GMT+8; a parse
        // failure returns null.
        DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        Date date = null;
        try {
            date = df.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    public static int getHour(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // HOUR_OF_DAY is the 24-hour field, unlike the HOUR field read by getCurrentHour.
        return c.get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.MINUTE);
    }

    public static String dayForWeek(long date) {
        // Takes milliseconds. It formats the instant with getYearMounthDay and parses the text
        // back with the same language-chosen pattern, which gives midnight of that GMT+8 day, then
        // names its weekday.
        String str = "";
        SimpleDateFormat formatter;
        try {
            if (LanguageUtil.isEnglish()) {
                formatter = new SimpleDateFormat("MM/dd/yyyy");
            } else {
                formatter = new SimpleDateFormat("yyyy-MM-dd");
            }

            Calendar c = Calendar.getInstance();
            c.setTime(formatter.parse(getYearMounthDay(date)));

            // Converts Calendar's Sunday-first 1..7 to Monday-first: Sunday's 1 becomes 0 and is
            // then set to 7, and Monday's 2 becomes 1.
            int w = c.get(Calendar.DAY_OF_WEEK) - 1;
            if (w == 0)
                w = 7;
            switch (w) {
                case 1:
                    if (LanguageUtil.isEnglish()) {
                        str += "Mon";
                    } else {
                        str += "周一";
                    }

                    break;
                case 2:
                    if (LanguageUtil.isEnglish()) {
                        str += "Tue";
                    } else {
                        str += "周二";
                    }
                    break;
                case 3:
                    if (LanguageUtil.isEnglish()) {
                        str += "Wed";
                    } else {
                        str += "周三";
                    }
                    break;
                case 4:
                    if (LanguageUtil.isEnglish()) {
                        str += "Thu";
                    } else {
                        str += "周四";
                    }

                    break;
                case 5:
                    if (LanguageUtil.isEnglish()) {
                        str += "Fri";
                    } else {
                        str += "周五";
                    }

                    break;
                case 6:
                    if (LanguageUtil.isEnglish()) {
                        str += "Sat";
                    } else {
                        str += "周六";
                    }

                    break;
                case 7:
                    if (LanguageUtil.isEnglish()) {
                        str += "Sun";
                    } else {
                        str += "周日";
                    }
                    break;
            }
        } catch (Exception e) {
            // Any failure leaves str empty.
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 进行中和已结束的逻辑判断
     *
     * @param currentTime 当前时间（毫秒）
     * @param endTime     结束时间（秒）
     * @return true:结束， false:进行中
     */
    public static boolean isCampComplete(long currentTime, long endTime) {
        // currentTime is in milliseconds and endTime in seconds, so endTime is scaled by 1000
        // before the comparison; equal values count as in progress.
        return currentTime > endTime * 1000;
    }

}
