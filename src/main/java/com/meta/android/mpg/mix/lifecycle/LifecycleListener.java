/*
 * The two lifecycle hooks that LifecycleDispatcher calls on each registered listener.
 */
package com.meta.android.mpg.mix.lifecycle;

public interface LifecycleListener {
    void onCreate();

    void onDestroy();
}
