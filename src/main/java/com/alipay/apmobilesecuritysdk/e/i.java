/*
 * Keeps process-wide identity values in five static string fields and a token cache map. Every
 * method is static synchronized, so all of them share the class lock. Values are filled in bulk
 * from an object of type b or c, read back one at a time or together as a new c through g(), and
 * wiped by h(). Cache entries are keyed by the caller's name behind a fixed prefix, so a(name,
 * value) and a(name) meet only when given the same name.
 */
package com.alipay.apmobilesecuritysdk.e;

import android.content.Context;

import com.meta.android.mpg.mix.util.EmptyStrings;

import java.util.HashMap;
import java.util.Map;

public final class i {
    public static String a = "";
    public static String b = "";
    public static String c = "";
    public static String d = "";
    public static String e = "";
    /**
     * Token cache: each key is the fixed prefix plus the caller's name, and HashMap also accepts
     * null values.
     */
    public static Map<String, String> f = new HashMap<>();

    /**
     * 获取缓存数据
     */
    public static synchronized String a(String name) {
        String cacheKey = "apdidTokenCache" + name;
        if (f.containsKey(cacheKey)) {
            String cached = f.get(cacheKey);
            // An empty cached value falls through to the same "" result as a missing key.
            if (!EmptyStrings.isEmpty(cached)) {
                return cached;
            }
        }
        return "";
    }

    public static synchronized void a() {
    }

    /**
     * 加载数据
     */
    public static synchronized void a(b info) {
        // A null argument changes nothing, and this overload leaves d and e at their earlier
        // values.
        if (info != null) {
            a = info.a;
            b = info.b;
            c = info.c;
        }
    }

    /**
     * 加载数据
     */
    public static synchronized void a(c info) {
        // Unlike the b overload, this one also replaces d and e.
        if (info != null) {
            a = info.a;
            b = info.b;
            c = info.c;
            d = info.d;
            e = info.e;
        }
    }

    /**
     * 缓存token
     */
    public static synchronized void a(String name, String value) {
        String cacheKey = "apdidTokenCache" + name;
        if (f.containsKey(cacheKey)) {
            f.remove(cacheKey);
        }
        // The key ends up mapped to value whether or not it was already present.
        f.put(cacheKey, value);
    }

    /**
     * 判断是否仍在有效期内，默认有效期为一天
     */
    public static synchronized boolean a(Context context, String str) {
        long currentTimeMillis;
        long validity;
        try {
            // A negative configured period, or any failure while reading it, falls back to
            // 86400000 ms, which is one day.
            validity = h.a(context);
            if (validity < 0) {
                validity = 86400000L;
            }
        } catch (Throwable ignored) {
            validity = 86400000L;
        }
        try {
            currentTimeMillis = System.currentTimeMillis();
            // The difference is taken as an absolute value, so a stamp up to one period in the
            // future also passes. With the default, a stamp 23 hours old gives true and one 25
            // hours old gives false; any exception is logged and gives false.
            if (Math.abs(currentTimeMillis - h.h(context, str)) < validity) {
                return true;
            }
        } catch (Throwable t) {
            com.alipay.apmobilesecuritysdk.c.a.a(t);
        }
        return false;
    }

    public static synchronized String b() {
        return a;
    }

    public static synchronized void b(String value) {
        a = value;
    }

    public static synchronized String c() {
        return b;
    }

    public static synchronized void c(String value) {
        b = value;
    }

    public static synchronized String d() {
        return d;
    }

    public static synchronized void d(String value) {
        c = value;
    }

    public static synchronized String e() {
        return e;
    }

    public static synchronized void e(String value) {
        d = value;
    }

    public static synchronized String f() {
        return c;
    }

    public static synchronized void f(String value) {
        e = value;
    }

    public static synchronized c g() {
        // Builds a new c from the current fields in the order a, b, c, d, e.
        return new c(a, b, c, d, e);
    }

    /**
     * 清空数据
     */
    public static synchronized void h() {
        // Empties both the cache and all five fields, after which the getters and a(name) return
        // "".
        f.clear();
        a = "";
        b = "";
        d = "";
        e = "";
        c = "";
    }
}
