/*
 * Thin wrappers around one shared Gson instance. Both parse methods reject a null target type
 * before Gson is called.
 */
package com.meta.android.mpg.mix.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtil {
    public static Gson gson = new Gson();

    /**
     * The Type overload serves generic targets such as typed lists. A null type throws
     * IllegalArgumentException instead of reaching Gson.
     */
    public static <T> T fromJson(String json, Type type) {
        if (type != null) {
            return gson.fromJson(json, type);
        } else {
            throw new IllegalArgumentException("type is null");
        }
    }

    public static <T> T fromJson(String json, Class<T> claz) {
        if (claz != null) {
            return gson.fromJson(json, claz);
        } else {
            throw new IllegalArgumentException("class is null");
        }
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }
}
