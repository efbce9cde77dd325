/*
 * Formats dates and timestamps with SimpleDateFormat patterns, including the Chinese patterns held
 * as constants, and shifts or names days through Calendar. Each format call builds a new
 * SimpleDateFormat with Locale.CHINA, so no formatter instance is shared between calls. The long,
 * formatData and getDateStr variants all funnel into getStringByFormat(Date, String).
 */
package com.xx.base.org.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BaseDateUtils {
    public static final String dateFormatYMD = "yyyy-MM-dd";
    public static final String dateFormatYMDofChinese = "yyyy年MM月dd日";
    public static final String dateFormatYMDHMofChinese = "yyyy年MM月dd日 HH:mm";
    public static final String dateFormatMDofChinese = "MM月dd日";

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, because Calendar numbers Sunday as 1 through
     * Saturday as 7.
     */
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * A timestamp in milliseconds, in the given SimpleDateFormat pattern.
     */
    public static String getStringByFormat(long time, String format) {
        // A timestamp always yields a Date, so this overload never returns the empty string.
        return getStringByFormat(new Date(time), format);
    }

    /**
     * A null date gives "".
     */
    public static String getStringByFormat(Date date, String format) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    public static String formatData(String format, long time) {
        return getStringByFormat(time, format);
    }

    public static String getDateStr(Date date, String format) {
        return getStringByFormat(date, format);
    }

    /**
     * The date moved by offset units of a Calendar field (Calendar.YEAR, Calendar.DAY_OF_MONTH, ...).
     */
    public static Date getDateByOffset(Date date, int calendarField, int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add carries into larger fields. For example, one day added to day 31 of a
        // 31-day month lands on day 1 of the next month; a negative offset moves back.
        calendar.add(calendarField, offset);
        return calendar.getTime();
    }

    /**
     * The day of the week in Chinese, e.g. 星期一.
     */
    public static String getWeekNumber(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // For a Monday, DAY_OF_WEEK is 2, which gives index 1.
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
