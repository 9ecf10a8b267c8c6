/*
 * Fans create and destroy events out to a set of listeners.
 */
package com.meta.android.mpg.mix.lifecycle;

import java.util.HashSet;
import java.util.Set;

public class LifecycleDispatcher {
    /**
     * Created lazily on the first add. As a HashSet, it ignores a listener added twice and gives
     * no call order.
     */
    public Set<LifecycleListener> listeners;

    public void addListener(LifecycleListener listener) {
        if (listeners == null) {
            listeners = new HashSet<>();
        }

        listeners.add(listener);
    }

    public void dispatchDestroy() {
        if (listeners != null) {
            for (LifecycleListener listener : listeners) {
                listener.onDestroy();
            }

            // Clearing after destroy means a later dispatchCreate reaches no one until listeners
            // are added again.
            listeners.clear();
        }
    }

    public void dispatchCreate() {
        if (listeners != null) {
            for (LifecycleListener listener : listeners) {
                listener.onCreate();
            }
        }
    }
}
