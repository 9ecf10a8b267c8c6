/*
 * Small checks that treat null and empty strings alike.
 */
package com.meta.android.mpg.mix.util;

import android.text.TextUtils;

public class EmptyStrings {
    /**
     * True for a null array or when any element is null or empty. A zero-length array gives false.
     */
    public static boolean anyEmpty(String... values) {
        if (values == null) {
            return true;
        }

        for (String value : values) {
            if (TextUtils.isEmpty(value)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmpty(String string) {
        return string == null || string.isEmpty();
    }

    /**
     * Maps null and empty input to an empty string. Any other value comes back as the same
     * instance.
     */
    public static String nullToEmpty(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        return string;
    }
}
