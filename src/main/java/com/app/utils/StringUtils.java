package com.app.utils;

/**
 * Small text helpers.
 */
public class StringUtils {
    /** The digits of the text in order ("ID: 10 02" gives "1002"; none gives ""). */
    public static String extractNumber(String text) {
        return text == null ? "" : text.replaceAll("[^0-9]", "");
    }
}
