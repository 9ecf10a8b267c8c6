/*
 * Singleton lifecycle callback that measures time in the foreground. Each resume stores the
 * current time in whole seconds, and each pause reports the seconds since that resume through
 * EventReporter.
 */
package com.meta.android.mpg.mix.core;

import android.app.Activity;

import com.meta.android.mpg.mix.analytics.EventReporter;
import com.meta.android.mpg.mix.lifecycle2.ActivityLifecycleCallback;
import com.meta.android.mpg.mix.util.Logger;

/**
 * App前后台监听，上报在线时长。
 */
public final class ForegroundTracker extends ActivityLifecycleCallback {

    public static ForegroundTracker getInstance() {
        return InstanceHolder.getInstance();
    }

    public long resumeTimestamp;

    public ForegroundTracker() {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        Logger.debug("onPause");
        // Zero means no resume has been seen yet, so a pause before any resume reports nothing;
        // the stored timestamp stays set after a pause.
        if (resumeTimestamp != 0) {
            // Whole seconds, matching the unit stored in resumeTimestamp.
            long timestamp = System.currentTimeMillis() / 1000;
            EventReporter.reportUserPlayTime(timestamp - resumeTimestamp);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        Logger.debug("onResume");
        resumeTimestamp = System.currentTimeMillis() / 1000;
    }

    public static class InstanceHolder {
        public static final ForegroundTracker instance = new ForegroundTracker();

        public static ForegroundTracker getInstance() {
            return instance;
        }
    }
}
