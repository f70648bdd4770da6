/*
 * Formats and parses times, builds relative "how long ago" labels, computes alarm and reminder
 * instants, and turns reminder choices into millisecond offsets. A single static formatter, fixed
 * to GMT+8, is shared by getCurrentTime, transferTimeStampToDate (and so the calendar and alarm
 * methods) and getStringFromTime(Date, String); each applies its own pattern first, so none relies
 * on a pattern left by an earlier call. The other formatting methods create their own
 * SimpleDateFormat in the device's default zone. The range and reminder label helpers hand the
 * clock formatting to DateUtil and read their wording from string resources through App's context.
 */
package com.aldemex.msedu.utils;

import android.util.Log;

import com.aldemex.msedu.App;
import com.aldemex.msedu.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {
    public final static String FORMAT_DATE = "yyyy-MM-dd";
    public final static String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public final static String FORMAT_DATE_TIME2 = "yyyy-MM-dd'T'HH:mm:ss";
    public final static String FORMAT_DATE_TIME3 = "yyyy/MM/dd HH:mm:ss";
    public final static String FORMAT_DATE_TIME4 = "yyyyMMddHHmmss";
    public final static String FORMAT_DATE_TIME5 = "yyyyMMddHH";
    public final static String FORMAT_TIME = "HH:mm:ss";
    public final static String FORMAT_MONTH_DAY_TIME = "MM月dd日 HH:mm:ss";
    public final static String FORMAT_MONTH_DAY_TIME2 = "MM月dd日 HH:mm";

    /**
     * These spans are in seconds, matching the gap computed in getDescriptionTimeFromTimestamp; a
     * year counts as 365 days and a month as 30 days.
     */
    public final static int YEAR = 365 * 24 * 60 * 60;// 年
    public final static int MONTH = 30 * 24 * 60 * 60;// 月
    public final static int DAY = 24 * 60 * 60;// 天
    public final static int HOUR = 60 * 60;// 小时
    public final static int MINUTE = 60;// 分钟
    /**
     * Its pattern changes on every call that uses it, and the static block fixes its zone to
     * GMT+8, so its output is GMT+8 wall time whatever the device's zone.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat();

    static {
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
    }

    /**
     * 获取多久前
     *
     * @param timestamp
     * @return
     */
    public static String getDescriptionTimeFromTimestamp(long timestamp) {
        long currentTime = System.currentTimeMillis();
        // The timestamp is in milliseconds and the gap is in seconds; a timestamp in the future
        // gives a negative gap, which passes no threshold and yields "刚刚".
        long timeGap = (currentTime - timestamp) / 1000;// 与现在时间相差秒数
        System.out.println("timeGap: " + timeGap);
        String timeStr = null;
        // Thresholds are strict and tested from largest to smallest, so a gap of exactly 3600 s is
        // not "> HOUR" and gives 3600 / 60 = 60 "分钟前", while 7200 s gives 7200 / 3600 = 2 "小时前".
        if (timeGap > YEAR) {
            timeStr = timeGap / YEAR + "年前";
        } else if (timeGap > MONTH) {
            timeStr = timeGap / MONTH + "个月前";
        } else if (timeGap > DAY) {// 1天以上
            timeStr = timeGap / DAY + "天前";
        } else if (timeGap > HOUR) {// 1小时-24小时
            timeStr = timeGap / HOUR + "小时前";
        } else if (timeGap > MINUTE) {// 1分钟-59分钟
            timeStr = timeGap / MINUTE + "分钟前";
        } else {// 1秒钟-59秒钟
            timeStr = "刚刚";
        }
        return timeStr;
    }

    /**
     * 获取格式化时间
     *
     * @param timestamp
     * @return
     */
    public static String getFormatTimeFromTimestamp(long timestamp, String format) {
        // A null format starts as FORMAT_DATE; a null or blank format is then replaced by a
        // year-dependent pattern below.
        SimpleDateFormat sdf = new SimpleDateFormat(format == null ? FORMAT_DATE : format, Locale.CHINA);
        // The year is read from the first four characters of the FORMAT_DATE output and compared
        // with the current year, both in the default zone; a time in the current year omits the
        // year ("MM月dd日 HH:mm:ss"), and any other year gets the full date and time.
        if (format == null || format.trim().equals("")) {
            sdf.applyPattern(FORMAT_DATE);
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            int year = Integer.valueOf(sdf.format(new Date(timestamp)).substring(0, 4));
            System.out.println("currentYear: " + currentYear);
            System.out.println("year: " + year);
            if (currentYear == year) {
                sdf.applyPattern(FORMAT_MONTH_DAY_TIME);
            } else {
                sdf.applyPattern(FORMAT_DATE_TIME);
            }
        }
        return sdf.format(new Date(timestamp));
    }

    /**
     * 获取混合模式时间
     *
     * @param timestamp
     * @param endTime
     * @return
     */
    public static String getMixTimeFromTimestamp(long timestamp, long endTime, String format) {
        long currentTime = System.currentTimeMillis();
        long timeGap = (currentTime - timestamp) / 1000;// 与现在时间相差秒数
        // endTime is in seconds, like the gap; with endTime 86400, something 2 hours old reads
        // "2小时前" and something 3 days old is printed as a date.
        if (timeGap <= endTime)
            return getDescriptionTimeFromTimestamp(timestamp);
        else
            return getFormatTimeFromTimestamp(timestamp, format);
    }

    /**
     * <p>
     * Title: 获取当前时间
     * </p>
     * <p>
     * Description:
     * </p>
     *
     * @param format
     * @return
     */
    public static String getCurrentTime(String format) {
        // A null or blank format falls back to FORMAT_DATE_TIME.
        if (format == null || format.trim().equals("")) {
            sdf.applyPattern(TimeUtil.FORMAT_DATE_TIME);
        } else {
            sdf.applyPattern(format);
        }
        return sdf.format(new Date());
    }

    /**
     * <p>
     * Title: 以时间戳的形式返回时间
     * </p>
     * <p>
     * Description:
     * </p>
     *
     * @param timestamp
     * @param format
     * @return
     */
    public static Date transferTimeStampToDate(String timestamp, String format) {
        if (format == null || format.trim().equals("")) {
            sdf.applyPattern(TimeUtil.FORMAT_DATE_TIME);
        } else {
            sdf.applyPattern(format);
        }
        Date date;
        try {
            // When parsing fails the current time is returned instead of throwing, so callers get
            // a valid Date either way.
            date = sdf.parse(timestamp);
        } catch (ParseException e) {
            date = new Date();
        }
        return date;
    }

    /**
     * The parsed instant comes from the GMT+8 formatter, but the Calendar returned is in the
     * device's default zone.
     */
    public static Calendar transferTimeStampToCalender(String timestamp, String format) {
        Calendar goalGlanderTime = Calendar.getInstance();
        goalGlanderTime.setTime(transferTimeStampToDate(timestamp, format));
        return goalGlanderTime;
    }

    /**
     * Returns the next instant, in milliseconds, at which the time of day in the string occurs in
     * GMT+8. Both calendars are switched to GMT+8 so the hour and minute read back match the
     * digits that were parsed; today's date is then given that time of day. Example: at 21:00
     * GMT+8 with "08:30:00" and FORMAT_TIME, today's 08:30 has passed, so tomorrow's 08:30 is
     * returned.
     */
    public static long configAlarmTime(String timestamp, String format) {
        Calendar goalAlanrmTime = transferTimeStampToCalender(timestamp, format);
        goalAlanrmTime.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        calendar.set(Calendar.HOUR_OF_DAY, goalAlanrmTime.get(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, goalAlanrmTime.get(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, goalAlanrmTime.get(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, goalAlanrmTime.get(Calendar.MILLISECOND));
        long result = calendar.getTimeInMillis();
        // The test is strict, so a target equal to the current millisecond stays on today.
        if (System.currentTimeMillis() > result) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            result = calendar.getTimeInMillis();
        }
        return result;
    }

    /**
     * <p>
     * Title: 以Date来获取时间字符串
     * </p>
     * <p>
     * Description:
     * </p>
     *
     * @param time
     * @param format
     * @return
     */
    public static String getStringFromTime(Date time, String format) {
        // A null or blank format falls back to FORMAT_DATE_TIME.
        if (format == null || format.trim().equals("")) {
            sdf.applyPattern(TimeUtil.FORMAT_DATE_TIME);
        } else {
            sdf.applyPattern(format);
        }
        return sdf.format(time);
    }

    /**
     * 以时间戳（long）来获取时间字符串
     *
     * @param stime
     * @param etime
     * @return
     */
    public static String getStringFromTime(long stime, long etime) {

        // The start is formatted with DateUtil.getMounthDayHM2 and the end with DateUtil.getHM,
        // joined by "~".
        return DateUtil.getMounthDayHM2(stime) + "~" + DateUtil.getHM(etime);
    }

    /**
     * 以时间戳（long）来获取时间字符串
     *
     * @param stime
     * @param etime
     * @return
     */
    public static String getStringFromTime3(int stime, int etime) {

        // The two int values go straight to DateUtil and are joined by "-".
        return DateUtil.getYearMounthDayHM2(stime) + "-" + DateUtil.getHM(etime);
    }

    /**
     * 以时间戳（long）来获取时间字符串
     *
     * @param stime
     * @param etime
     * @return
     */
    public static String getStringFromTime2(long stime, long etime) {

        String str = DateUtil.getHM(stime) + "-" + DateUtil.getHM(etime) + " " + App.getAppContext().getString(R.string.msedu_total_text);
        // Dividing milliseconds by 36 and then 1000 gives hundredths of an hour, truncated: 90
        // minutes = 5,400,000 ms gives 150, which MoneyUtil.getMoney then renders.
        return str + " " + MoneyUtil.getMoney((etime - stime) / 36 / 1000) + " " + App.getAppContext().getString(R.string.msedu_hours_text);
    }

    public static String getStringFromTime4(long stime, long etime) {
        return DateUtil.getHM(stime) + "-" + DateUtil.getHM(etime);
    }

    public static String getScheduleRemindTime(long start_time, long remind_time) {
        // The equal case is checked first; otherwise a label appears only for 1 to 59 minutes or
        // exactly 60, 1440 or 10080 minutes, and anything else gets the "none" text. Example: a
        // gap of 900,000 ms gives 15 plus the minute-before text.
        int min = (int) (start_time - remind_time) / 1000 / 60;
        if (start_time == remind_time) {
            return App.getAppContext().getString(R.string.msedu_remind_title0);
        } else if (min > 0 && min < 60) {
            return min + App.getAppContext().getString(R.string.msedu_minute_before_text);
        } else if (min == 60) {
            return App.getAppContext().getString(R.string.msedu_hour_before_text);
        } else if (min == 24 * 60) {
            return App.getAppContext().getString(R.string.msedu_day_before_text);
        } else if (min == 7 * 24 * 60) {
            return App.getAppContext().getString(R.string.msedu_week_before_text);
        }
        return App.getAppContext().getString(R.string.msedu_none_text);
    }

    public static String getScheduleRemindTime3(long start_time, long remind_time) {
        String time = "";
        // Unlike getScheduleRemindTime, there is no lower bound: any gap under 60 minutes,
        // including 0 for a gap under a minute and negative gaps, uses the minute format, and an
        // unmatched gap returns the empty string.
        long min = (start_time - remind_time) / 1000 / 60;
        if (start_time == remind_time) {
            return App.getAppContext().getString(R.string.msedu_remind_title0);
        } else if (min < 60) {
            return String.format(App.getAppContext().getString(R.string.msedu_minute_after_text), min + "");
        } else if (min == 60) {
            return App.getAppContext().getString(R.string.msedu_hour_after_text);
        } else if (min == 24 * 60) {
            return App.getAppContext().getString(R.string.msedu_day_after_text);
        } else if (min == 7 * 24 * 60) {
            return App.getAppContext().getString(R.string.msedu_week_after_text);
        }
        return time;
    }

    /**
     * Expects a "yyyy-MM-dd" date, appends " 00:00" and parses it in the default zone to get that
     * day's first millisecond; a parse failure returns 0.
     */
    public static long getTimeStampFromString(String time) {
        String str = time + " " + "00:00";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm");
        long res = 0;
        try {
            Date date = sdf.parse(str);
            res = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Re-renders a time string from one pattern into another; a parse failure returns the empty
     * string.
     */
    public static String formatTime(String time, String oldFormat, String newFormat) {
        SimpleDateFormat formater = new SimpleDateFormat(oldFormat, Locale.CHINA);
        String result = "";
        try {

            Date date = formater.parse(time);
            SimpleDateFormat formater1 = new SimpleDateFormat(newFormat, Locale.CHINA);
            result = formater1.format(date);
        } catch (ParseException e) {
            e.printStackTrace();

        }
        return result;
    }

    /**
     * The seven reminder titles are matched by their exact text, in resource order: index 0 means
     * at the event time, and indexes 1 to 6 subtract 5, 15, 30 and 60 minutes, 1 day and 7 days.
     * An unmatched string returns 0.
     */
    public static long getRemindTime(long time, String remind_time) {
        String[] remind_time2 = {App.getAppContext().getString(R.string.msedu_remind_title0),
                App.getAppContext().getString(R.string.msedu_remind_title1),
                App.getAppContext().getString(R.string.msedu_remind_title2),
                App.getAppContext().getString(R.string.msedu_remind_title3),
                App.getAppContext().getString(R.string.msedu_remind_title4),
                App.getAppContext().getString(R.string.msedu_remind_title5),
                App.getAppContext().getString(R.string.msedu_remind_title6)
        };
        if (remind_time.equals(remind_time2[0])) {
            return time;
        } else if (remind_time.equals(remind_time2[1])) {
            return time - 5 * 60 * 1000;
        } else if (remind_time.equals(remind_time2[2])) {
            return time - 15 * 60 * 1000;
        } else if (remind_time.equals(remind_time2[3])) {
            return time - 30 * 60 * 1000;
        } else if (remind_time.equals(remind_time2[4])) {
            return time - 60 * 60 * 1000;
        } else if (remind_time.equals(remind_time2[5])) {
            return time - 24 * 60 * 60 * 1000;
        } else if (remind_time.equals(remind_time2[6])) {
            return time - 7 * 24 * 60 * 60 * 1000;
        }
        return 0;
    }

    /**
     * Two times count as the same day when DateUtil.getYearMounthDay prints the same text for
     * both.
     */
    public static boolean isSameDay(long time1, long time2) {
        Log.e("2342342", DateUtil.getYearMounthDay(time1) + "--" + DateUtil.getYearMounthDay(time2));
        if (DateUtil.getYearMounthDay(time1).equals(DateUtil.getYearMounthDay(time2))) {
            return true;
        }
        return false;
    }

    /**
     * Month is 1-based; any value outside 1 to 12 gives the empty string.
     */
    public static String getEnglishMonth(int month){
        switch (month) {
            case 1:
                return "Jan";
            case 2:
                return "Feb";
            case 3:
                return "Mar";
            case 4:
                return "Apr";
            case 5:
                return "May";
            case 6:
                return "Jun";
            case 7:
                return "Jul";
            case 8:
                return "Aug";
            case 9:
                return "Sep";
            case 10:
                return "Oct";
            case 11:
                return "Nov";
            case 12:
                return "Dec";
            default:
                return "";
        }
    }
}
