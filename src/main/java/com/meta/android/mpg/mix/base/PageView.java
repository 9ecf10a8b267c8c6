/*
 * Callbacks a page exposes to its presenter: shown, hidden, and a named event.
 */
package com.meta.android.mpg.mix.base;

public interface PageView {

    void onShow();

    void onEvent(String eventName);

    void onHide();
}
