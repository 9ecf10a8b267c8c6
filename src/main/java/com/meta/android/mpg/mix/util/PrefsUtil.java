/*
 * Stores and reads strings in the private (mode 0) preferences file mpg_common. A null context
 * skips the write, or returns defValue on a read. Writes use apply, so they are asynchronous.
 */
package com.meta.android.mpg.mix.util;

import android.content.Context;

public final class PrefsUtil {
    public static void putString(Context ctx, String key, String value) {
        if (ctx != null) {
            ctx.getSharedPreferences("mpg_common", Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }
    }

    public static String getString(Context ctx, String key, String defValue) {
        if (ctx != null) {
            return ctx.getSharedPreferences("mpg_common", Context.MODE_PRIVATE).getString(key, defValue);
        }
        return defValue;
    }
}
