package com.meta.android.mpg.mix.event;

/**
 * 总线事件监听，回调在主线程
 */
public interface EventListener {
    void onEvent(Event event);
}
