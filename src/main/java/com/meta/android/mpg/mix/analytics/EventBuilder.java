/*
 * Collects one analytics event, a name plus an ordered map of non-null parameters, and hands it to
 * a sender chosen once, at construction, by whether the app controller reports a sandbox. Callers
 * chain create, then any number of putParam calls, then send. The map is kept after send, so
 * calling send again repeats the same event.
 */
package com.meta.android.mpg.mix.analytics;

import com.meta.android.mpg.mix.bridge.MetaAppControllerProvider;
import com.meta.android.mpg.mix.event.BaseEventSender;
import com.meta.android.mpg.mix.event.DefaultEventSender;
import com.meta.android.mpg.mix.event.SandboxEventSender;
import com.meta.android.mpg.mix.util.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

public final class EventBuilder {
    /**
     * LinkedHashMap keeps parameters in insertion order; putting an existing name again replaces
     * its value but keeps its first position.
     */
    public final Map<String, Object> params;
    public String eventName;
    public BaseEventSender sender;

    public EventBuilder(String eventName) {
        this.eventName = eventName;
        params = new LinkedHashMap<>();
        if (MetaAppControllerProvider.getMetaAppController().isSandbox()) {
            sender = new SandboxEventSender();
        } else {
            sender = new DefaultEventSender();
        }
    }

    public static EventBuilder create(String eventName) {
        return new EventBuilder(eventName);
    }

    public EventBuilder putParam(String name, Object value) {
        // Null values are never stored, only logged, so a null argument leaves the key absent
        // rather than sending it empty.
        if (value != null) {
            params.put(name, value);
        } else {
            Logger.debug("event key = " + name + " is null");
        }
        return this;
    }

    public void send() {
        sender.send(eventName, params);
    }
}
