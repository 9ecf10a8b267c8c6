package com.meta.analytics.libra;

import host.HostApp;

/** Stand-in for the host app's A/B switches: getValue gives the host's value for key, or def when it sets none. */
public final class ToggleControl {

    public static Object getValue(String key, Object def) {
        return HostApp.TOGGLES.getOrDefault(key, def);
    }
}
