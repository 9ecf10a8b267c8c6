package com.alipay.apmobilesecuritysdk.e;

import android.content.Context;

import com.meta.android.mpg.mix.util.StringEncoder;

import java.util.HashMap;
import java.util.Map;

public final class i {
    public static String a = "";
    public static String b = "";
    public static String c = "";
    public static String d = "";
    public static String e = "";
    public static Map<String, String> f = new HashMap<>();

    /**
     * 获取缓存数据
     */
    public static synchronized String a(String str) {
        StringBuilder sb = new StringBuilder("apdidTokenCache");
        sb.append(str);
        String cacheKey = sb.toString();
        if (f.containsKey(cacheKey)) {
            String cached = f.get(cacheKey);
            if (!StringEncoder.isEmpty(cached)) {
                return cached;
            }
        }
        return "";
    }

    public static synchronized void a() {
        synchronized (i.class) {
        }
    }

    /**
     * 加载数据
     */
    public static synchronized void a(b info) {
        synchronized (i.class) {
            if (info != null) {
                a = info.a;
                b = info.b;
                c = info.c;
            }
        }
    }

    /**
     * 加载数据
     */
    public static synchronized void a(c info) {
        synchronized (i.class) {
            if (info != null) {
                a = info.a;
                b = info.b;
                c = info.c;
                d = info.d;
                e = info.e;
            }
        }
    }

    /**
     * 缓存token
     */
    public static synchronized void a(String str, String value) {
        StringBuilder sb = new StringBuilder("apdidTokenCache");
        sb.append(str);
        String cacheKey = sb.toString();
        if (f.containsKey(cacheKey)) {
            f.remove(cacheKey);
        }
        f.put(cacheKey, value);
    }

    /**
     * 判断是否仍在有效期内，默认有效期为一天
     */
    public static synchronized boolean a(Context context, String str) {
        long currentTimeMillis;
        long validity;
        try {
            validity = h.a(context);
            if (validity < 0) {
                validity = 86400000L;
            }
        } catch (Throwable ignored) {
            validity = 86400000L;
        }
        try {
            currentTimeMillis = System.currentTimeMillis();
            if (Math.abs(currentTimeMillis - h.h(context, str)) < validity) {
                return true;
            }
        } catch (Throwable t) {
            com.alipay.apmobilesecuritysdk.c.a.a(t);
        }
        return false;
    }

    public static synchronized String b() {
        String str;
        synchronized (i.class) {
            str = a;
        }
        return str;
    }

    public static synchronized void b(String str) {
        a = str;
    }

    public static synchronized String c() {
        String str;
        synchronized (i.class) {
            str = b;
        }
        return str;
    }

    public static synchronized void c(String str) {
        b = str;
    }

    public static synchronized String d() {
        String str;
        synchronized (i.class) {
            str = d;
        }
        return str;
    }

    public static synchronized void d(String str) {
        c = str;
    }

    public static synchronized String e() {
        String str;
        synchronized (i.class) {
            str = e;
        }
        return str;
    }

    public static synchronized void e(String str) {
        d = str;
    }

    public static synchronized String f() {
        String str;
        synchronized (i.class) {
            str = c;
        }
        return str;
    }

    public static synchronized void f(String str) {
        e = str;
    }

    public static synchronized c g() {
        c sdkInfo;
        synchronized (i.class) {
            sdkInfo = new c(a, b, c, d, e);
        }
        return sdkInfo;
    }

    /**
     * 清空数据
     */
    public static synchronized void h() {
        f.clear();
        a = "";
        b = "";
        d = "";
        e = "";
        c = "";
    }
}
