package com.meta.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

import host.HostApp;

/**
 * Stand-in for the host app's analytics: kind(event).put(params).send() hands the event to
 * host.HostApp, which keeps it (or refuses it while its analytics is down).
 */
public final class Analytics {

    public static Builder kind(Event event) {
        return new Builder(event);
    }

    public static final class Builder {
        private final Event event;
        private final Map<String, Object> params = new LinkedHashMap<>();

        Builder(Event event) {
            this.event = event;
        }

        public Builder put(Map<String, ?> values) {
            params.putAll(values);
            return this;
        }

        public void send() {
            HostApp.take(event.kind, params);
        }
    }
}
