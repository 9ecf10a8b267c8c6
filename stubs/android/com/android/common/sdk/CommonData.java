package com.android.common.sdk;

/**
 * Stand-in for the vendor's CommonData (channel switches read at launch).
 * A switch is on when the system property "common.data.b<key>" is "true"; none is set by default.
 */
public final class CommonData {

    private CommonData() {
    }

    public static boolean getBValue(int key) {
        return Boolean.getBoolean("common.data.b" + key);
    }
}
