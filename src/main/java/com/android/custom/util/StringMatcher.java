package com.android.custom.util;

/**
 * Index matching for the contact list's letter sections.
 */
public class StringMatcher {

    /** Whether value starts with keyword, ignoring case. */
    public static boolean match(String value, String keyword) {
        if (value == null || keyword == null) {
            return false;
        }
        return value.toUpperCase().startsWith(keyword.toUpperCase());
    }
}
