/*
 * True for null or zero-length text; whitespace-only text counts as non-empty.
 */
package com.core.base.utils;

public class SStringUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
