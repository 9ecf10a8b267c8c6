/*
 * Returns the SDK version name and numeric code as fixed constants.
 */
package com.meta.android.mpg.mix.util;

public final class SdkVersion {
    public static String getVersionName() {
        return "v2.1.4";
    }

    public static int getVersionCode() {
        return 21004;
    }
}
