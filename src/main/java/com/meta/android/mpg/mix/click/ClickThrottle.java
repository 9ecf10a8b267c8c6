/*
 * Debounces clicks with one static timestamp shared by every caller: a call succeeds only when
 * more than the interval has passed since the last success, and only a success moves the
 * timestamp.
 */
package com.meta.android.mpg.mix.click;

/**
 * 点击防抖：在时间窗口内只会成功获取一次
 */
public class ClickThrottle {

    /**
     * 上次成功获取的时间 ms
     */
    public static long lastClickTime;

    /**
     * 点击最小间隔 ms
     */
    public static long minIntervalMillis = 300L;

    /**
     * 距上次成功获取的时间超过给定间隔时返回 true，并记录本次时间。
     *
     * @param interval 最小时间间隔（单位：毫秒）
     * @return 是否可以获取
     */
    public static boolean tryAcquire(long interval) {
        long currentTime = System.currentTimeMillis();
        boolean result;
        // The comparison is strict: with the 300 ms default, a success at 1000 rejects a call at
        // 1300 and accepts one at 1301, and lastClickTime starting at 0 lets the first call pass.
        if (currentTime - lastClickTime > interval) {
            result = true;
            lastClickTime = currentTime;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 判断是否可以点击.（在时间窗口内只会成功获取一次）
     * @return 是否可以点击
     */
    public static boolean canClick() {
        return  tryAcquire(minIntervalMillis);
    }
}
