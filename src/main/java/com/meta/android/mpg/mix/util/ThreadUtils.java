/*
 * Runs work on the main thread through one shared Handler bound to the main Looper.
 */
package com.meta.android.mpg.mix.util;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * On the main thread the task runs synchronously before this returns. From any other thread it
     * is only queued and runs later.
     */
    public static void runOnMainThread(Runnable task) {
        if (isMainThread()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }
}
