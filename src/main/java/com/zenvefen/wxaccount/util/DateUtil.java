/*
 * Converts between dates and strings with SimpleDateFormat, using yyyy-MM-dd HH:mm:ss when the
 * format is null or empty. A null input gives null in both directions. Text that fails to parse
 * also gives null, after its stack trace is printed.
 */
package com.zenvefen.wxaccount.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    public static String format(Calendar calendar, String formatString) {
        return calendar == null ? null : format(calendar.getTime(), formatString);
    }

    public static String format(Date date, String formatString) {
        if (date == null) {
            return null;
        }

        if (formatString == null || formatString.length() == 0) {
            formatString = "yyyy-MM-dd HH:mm:ss";
        }

        // A new formatter is built on every call and uses the default locale and time zone.
        return new SimpleDateFormat(formatString).format(date);
    }

    public static Date parse(String text) {
        return parse(text, null);
    }

    public static Date parse(String text, String formatString) {
        if (text == null || text.length() == 0) {
            return null;
        }

        if (formatString == null || formatString.length() == 0) {
            formatString = "yyyy-MM-dd HH:mm:ss";
        }

        Date ret = null;
        try {
            ret = new SimpleDateFormat(formatString).parse(text);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }
}
