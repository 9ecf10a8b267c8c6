package com.meta.analytics;

/** Stand-in for the host app's analytics event kind (host version 3000000 and later: kind and id). */
public final class Event {
    public final String kind;
    public final String id;

    public Event(String kind, String id) {
        this.kind = kind;
        this.id = id;
    }
}
