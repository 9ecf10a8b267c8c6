package com.meta.config;

/** Stand-in for the host app's build constants (its version), read by reflection inside the host. */
public final class LibBuildConfig {
    public static final int META_VERSION_CODE = 3010000;
    public static final String META_VERSION_NAME = "3.1.0";
}
