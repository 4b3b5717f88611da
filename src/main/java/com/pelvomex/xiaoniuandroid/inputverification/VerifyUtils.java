/*
 * Returns 0 when the entire value matches regex, otherwise -1.
 */
package com.pelvomex.xiaoniuandroid.inputverification;

public class VerifyUtils {

    public static int verify(String value, String regex) {
        return value.matches(regex) ? 0 : -1;
    }
}
