/*
 * Marker type for presenters. Because they are lifecycle listeners, base pages can register them
 * with their dispatcher.
 */
package com.meta.android.mpg.mix.base;

import com.meta.android.mpg.mix.lifecycle.LifecycleListener;

public interface Presenter extends LifecycleListener {
}
