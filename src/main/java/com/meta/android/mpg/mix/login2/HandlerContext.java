/*
 * Carries the activity for a login chain; proceedNext hands the same instance from each handler to
 * the next.
 */
package com.meta.android.mpg.mix.login2;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class HandlerContext {
    public Activity activity;

    public HandlerContext(Activity activity, Map<String, Object> cacheMap) {
        this.activity = activity;
        if (cacheMap == null) {
            cacheMap = new HashMap<>();
        }
    }

    public HandlerContext(Activity activity) {
        this(activity, null);
    }
}
