/*
 * Detects a repeated action on the same key within a time window. Only the last key and its time
 * are kept, in shared static fields.
 */
package com.meta.android.mpg.mix.util;

public final class ClickGuard {
    public static int lastKey;
    public static long lastTime;

    /**
     * Switching to a new key resets lastTime to 0, so the first call for that key gets a huge
     * difference and returns false. For example, key 5 at t=1000 and again at t=1200 with an
     * interval of 300 gives a difference of 200, so true.
     */
    public static boolean isWithinInterval(int key, long intervalMillis) {
        if (key != lastKey) {
            lastTime = 0L;
        }
        lastKey = key;
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - lastTime;
        lastTime = currentTime;
        return timeDiff <= intervalMillis;
    }
    
    public static boolean isRapidRepeat(int key) {
        return isWithinInterval(key, 300L);
    }
}
