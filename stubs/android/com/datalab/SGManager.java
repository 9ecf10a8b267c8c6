package com.datalab;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the vendor's SGManager (online channel switches: keys addr, utou, deeplink, root, ad, ab).
 * init fills results from the system properties "sgmanager.<key>" (ab falls back to the default set
 * by setAbDefault) and answers on the caller's thread: success, or fail without an activity.
 */
public final class SGManager {

    private static final String[] KEYS = {"addr", "utou", "deeplink", "root", "ad", "ab"};

    public static Map<String, String> results = new HashMap<>();

    private static String abDefault;

    private SGManager() {
    }

    public static void setAbDefault(String ab) {
        abDefault = ab;
    }

    public static void init(Activity activity, SGInitCallback callback) {
        if (activity == null) {
            callback.fail("no activity");
            return;
        }
        for (String key : KEYS) {
            String value = System.getProperty("sgmanager." + key, "ab".equals(key) ? abDefault : null);
            if (value != null) {
                results.put(key, value);
            }
        }
        callback.success();
    }

    public static String getResult(String key) {
        return results.get(key);
    }
}
