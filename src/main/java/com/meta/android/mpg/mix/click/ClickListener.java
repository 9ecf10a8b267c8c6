/*
 * Base click listener that sends every click through the shared ClickThrottle and passes only
 * accepted clicks to onThrottledClick, so all subclasses share one debounce window.
 */
package com.meta.android.mpg.mix.click;

import android.view.View;

/**
 * View OnClickListener 的抽象，将 {@link #onThrottledClick(View)} 作为点击回调，用于统一集成点击防抖动
 */
public abstract class ClickListener implements View.OnClickListener {

    /**
     * 点击回调. 仅当 {@link ClickThrottle#canClick()} 返回 true 时才会被调用，用于实现防抖动
     *
     * @param v 被点击的 View
     */
    public abstract void onThrottledClick(View v);

    /**
     * Don't override this method in your sub class!
     *
     * @param v 被点击的 View
     */
    @Override
    public void onClick(View v) {
        if (!ClickThrottle.canClick()) {
            return;
        }
        onThrottledClick(v);
    }
}
