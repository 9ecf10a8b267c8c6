/*
 * Writes log lines under a tag, MpgLog by default, only when Log.isLoggable allows that tag at the
 * requested level. All arguments are joined into one message by format.
 */
package com.meta.android.mpg.mix.util;

import android.text.TextUtils;
import android.util.Log;

public final class Logger {

    /**
     * Checks the default tag at VERBOSE, the lowest level.
     */
    public static boolean isLoggable() {
        return isLoggable("MpgLog", Log.VERBOSE);
    }

    public static void debug(Object... parameters) {
        debug("MpgLog", parameters);
    }

    public static void info(Object... parameters) {
        info("MpgLog", parameters);
    }

    public static void error(Object... parameters) {
        error("MpgLog", parameters);
    }

    public static void debug(String tag, Object... parameters) {
        if (isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, format(parameters));
        }
    }

    public static void error(String tag, Object... parameters) {
        if (isLoggable(tag, Log.ERROR)) {
            Log.e(tag, format(parameters));
        }
    }

    public static void info(String tag, Object... parameters) {
        if (isLoggable(tag, Log.INFO)) {
            Log.i(tag, format(parameters));
        }
    }

    /**
     * Joins the parameters with "; ". A null item becomes nullptr, and a Throwable becomes a fixed
     * prefix followed by its full stack trace. For example, {"a", null, 3} gives "a; nullptr; 3".
     * A null array returns null.
     */
    public static String format(Object[] parameters) {
        if (parameters == null) {
            return null;
        } else {
            String[] descriptions = new String[parameters.length];
            for (int i = 0; i < descriptions.length; i++) {
                Object p = parameters[i];
                if (p == null) {
                    descriptions[i] = "nullptr";
                } else if (p instanceof Throwable) {
                    descriptions[i] = "已捕获异常：" + Log.getStackTraceString((Throwable) p);
                } else {
                    descriptions[i] = p.toString();
                }
            }
            return TextUtils.join("; ", descriptions);
        }
    }

    /**
     * Tags that share their first 23 characters share one level setting. The log call itself still
     * receives the full tag.
     */
    public static boolean isLoggable(String tag, int level) {
        // Log tags are limited to 23 characters
        if (tag != null && tag.length() > 23) {
            tag = tag.substring(0, 23);
        }

        // By default Log.isLoggable enables INFO and above. Debug lines therefore appear only
        // after the tag's level has been lowered through a system property.
        return Log.isLoggable(tag, level);
    }
}
