/*
 * Small text tests. Each one takes a non-null string and treats an empty string as false or "".
 */
package com.pelvomex.xiaoniuandroid.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    public static boolean isDigit(String text) {
        // Accepts any run of digits and dots, so "12.5" and "1.2.3" both pass and "" does not.
        return text.matches("[0-9.]+");
    }

    public static boolean firstIsDigit(String text) {
        // A leading '0' gives false, as does an empty string.
        return text.length() > 0 && text.charAt(0) >= '1' && text.charAt(0) <= '9';
    }

    public static String getFirstStr(String text) {
        return text.length() > 0 ? text.substring(0, 1) : "";
    }

    public static String getDecimal(String text) {
        // Takes the leading number only: "12.5kg" gives "12.5", "12." gives "12", and "abc" gives
        // "".
        Matcher m = Pattern.compile("^\\d+(\\.\\d+)?").matcher(text);
        return m.find() ? m.group() : "";
    }
}
