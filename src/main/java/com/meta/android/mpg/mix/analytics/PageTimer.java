/*
 * Measures how long named pages stay open. startPage stores the current wall-clock time for a name
 * in a process-wide singleton map, and finishPage reports the elapsed milliseconds as a page-time
 * event through EventFactory.
 */
package com.meta.android.mpg.mix.analytics;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PageTimer {
    public static volatile PageTimer instance;
    public Map<String, Long> startTimes = new ConcurrentHashMap<>();

    /**
     * Double-checked locking on the volatile field creates the single instance lazily on the first
     * call.
     */
    public static PageTimer getInstance() {
        if (instance == null) {
            synchronized (PageTimer.class) {
                if (instance == null) {
                    instance = new PageTimer();
                }
            }
        }
        return instance;
    }

    /**
     * Starting a name that is already started overwrites its time, so the next finish measures
     * from the latest start.
     */
    public void startPage(String name) {
        synchronized (startTimes) {
            startTimes.put(name, System.currentTimeMillis());
        }
    }

    /**
     * The entry is not removed, so finishing twice reports two times from the same start. A name
     * that was never started sends nothing.
     */
    public void finishPage(String name) {
        if (startTimes.containsKey(name)) {
            final Long startTime;
            synchronized (startTimes) {
                startTime = startTimes.get(name);
            }
            if (startTime == null) {
                return;
            }
            // Example: a page started at 10,000 ms and finished at 12,500 ms gives page_time 2500.
            // A wall-clock change in between can make the result negative.
            long time = System.currentTimeMillis() - startTime;
            EventFactory.create("event_intermodal_sdk_page_time")
                    .putParam("page_name", name)
                    .putParam("page_time", time)
                    .send();
        }
    }
}
