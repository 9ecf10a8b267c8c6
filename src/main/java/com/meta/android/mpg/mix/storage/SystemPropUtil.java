/*
 * Removes the given JVM system property, ignoring any error, and always returns an empty string.
 */
package com.meta.android.mpg.mix.storage;

public final class SystemPropUtil {

    /**
     * 清除系统属性中的 key，始终返回空字符串
     */
    public static String clearProperty(String key) {
        try {
            System.clearProperty(key);
        } catch (Throwable ignored) {
        }
        return "";
    }
}
