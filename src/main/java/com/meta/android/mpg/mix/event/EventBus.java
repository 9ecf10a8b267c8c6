package com.meta.android.mpg.mix.event;

import com.meta.android.mpg.mix.util.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按事件码分发的事件总线：post 可在任意线程调用（如 JS 桥线程），监听者在主线程收到事件
 */
public final class EventBus {
    private static final EventBus INSTANCE = new EventBus();

    private final Map<Integer, List<EventListener>> listeners = new HashMap<>();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public synchronized void register(int code, EventListener listener) {
        List<EventListener> list = listeners.get(code);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(code, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void unregister(int code, EventListener listener) {
        List<EventListener> list = listeners.get(code);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void post(int code) {
        final Event event = new Event(code);
        final List<EventListener> targets;
        synchronized (this) {
            List<EventListener> list = listeners.get(code);
            targets = list == null ? new ArrayList<EventListener>() : new ArrayList<>(list);
        }
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : targets) {
                    listener.onEvent(event);
                }
            }
        });
    }
}
