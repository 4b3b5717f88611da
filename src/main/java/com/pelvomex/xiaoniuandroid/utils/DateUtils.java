/*
 * Compares two date strings and formats today's date, with a format chosen by the length of the
 * string.
 */
package com.pelvomex.xiaoniuandroid.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    public static int compare_date(String first, String second) {
        try {
            // Returns -1, 0 or 1. A parse failure also returns 0, so a bad string cannot be told
            // apart from an equal date.
            return Integer.signum(parse(first).compareTo(parse(second)));
        } catch (ParseException e) {
            return 0;
        }
    }

    private static Date parse(String date) throws ParseException {
        // Longer than 10 characters means date plus hours and minutes, otherwise date only. A
        // date-only value parses as midnight, so it sorts before any time later that day.
        return new SimpleDateFormat(date.length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd").parse(date);
    }

    public static String getCurrentDateTime() {
        // Date only, with no time part.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
