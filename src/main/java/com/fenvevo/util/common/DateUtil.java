/*
 * Formats a date with one fixed pattern, or compares two dates only by calendar day or only by
 * time of day, in the default time zone used by Calendar.getInstance.
 */
package com.fenvevo.util.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具：显示格式，按日期部分或时间部分比较。
 */
public class DateUtil {

    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String format(Date date) {
        if (date == null) {
            return "";
        }
        // A new formatter is made on each call because SimpleDateFormat instances are not
        // thread-safe.
        return new SimpleDateFormat(DATE_TIME_PATTERN).format(date);
    }

    /**
     * 只比较年月日
     */
    public static int compareByDay(Date a, Date b) {
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        // Year first, then day of year. So 2023-12-31 (day 365) sorts before 2024-01-01 (day 1),
        // because their years differ.
        int result = Integer.compare(ca.get(Calendar.YEAR), cb.get(Calendar.YEAR));
        if (result == 0) {
            result = Integer.compare(ca.get(Calendar.DAY_OF_YEAR), cb.get(Calendar.DAY_OF_YEAR));
        }
        return result;
    }

    /**
     * 只比较一天之内的时分秒
     */
    public static int compareByTime(Date a, Date b) {
        return Integer.compare(secondOfDay(a), secondOfDay(b));
    }

    private static int secondOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // For example, 13:05:09 gives 13*3600 + 5*60 + 9 = 47109; milliseconds are ignored.
        return c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
    }
}
