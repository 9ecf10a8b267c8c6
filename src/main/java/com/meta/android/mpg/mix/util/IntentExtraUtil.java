/*
 * Reads intent extras and catches any Throwable the lookup raises. The error is logged and the
 * default value is returned.
 */
package com.meta.android.mpg.mix.util;

import android.content.Intent;

public final class IntentExtraUtil {

    /**
     * The default is returned only when the call throws. A missing key yields the null that
     * getStringExtra returns, not defaultValue.
     */
    public static String getStringExtra(Intent intent, String name, String defaultValue) {
        String result = defaultValue;
        try {
            result = intent.getStringExtra(name);
        } catch (Throwable e) {
            Logger.debug(new Object[]{"IntentExtraUtil", "getStringExtra error", e});
        }
        return result;
    }

    /**
     * Same rule as the string reader: a missing key gives null, and defaultValue is used only when
     * the lookup throws.
     */
    public static byte[] getByteArrayExtra(Intent intent, String name, byte[] defaultValue) {
        byte[] result = defaultValue;
        try {
            result = intent.getByteArrayExtra(name);
        } catch (Throwable e) {
            Logger.debug(new Object[]{"IntentExtraUtil", "getByteArrayExtra error", e});
        }
        return result;
    }

    /**
     * The default is also passed to getIntExtra itself, so it applies to a missing key as well as
     * to a thrown error.
     */
    public static int getIntExtra(Intent intent, String name, int defaultValue) {
        int result = defaultValue;
        try {
            result = intent.getIntExtra(name, defaultValue);
        } catch (Throwable e) {
            Logger.debug(new Object[]{"IntentExtraUtil", "getIntentExtra error", e});
        }
        return result;
    }
}
