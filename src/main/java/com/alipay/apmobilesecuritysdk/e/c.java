package com.alipay.apmobilesecuritysdk.e;

/**
 * SDK 信息（五项），由 {@link i#a(c)} 载入缓存，{@link i#g()} 按缓存生成
 */
public final class c {
    public String a;
    public String b;
    public String c;
    public String d;
    public String e;

    public c(String a, String b, String c, String d, String e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
