package com.alipay.apmobilesecuritysdk.e;

/**
 * 设备信息（三项），由 {@link i#a(b)} 载入缓存
 */
public final class b {
    public String a;
    public String b;
    public String c;

    public b(String a, String b, String c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
