package com.alipay.apmobilesecuritysdk.e;

import android.content.Context;

/**
 * 保存的有效期与时间戳，加密存于 {@link #FILE}（经 {@link com.alipay.apmobilesecuritysdk.f.a}）：
 * 有效期（毫秒）在 {@link #KEY_VALIDITY}，各项的最近更新时间（毫秒）在 {@link #KEY_TIMESTAMP} + 名称。
 */
public final class h {
    public static final String FILE = "apdid_settings";
    public static final String KEY_VALIDITY = "validity_period";
    public static final String KEY_TIMESTAMP = "timestamp_";

    /**
     * 保存的有效期，未保存时返回 -1
     */
    public static long a(Context context) {
        return toLong(com.alipay.apmobilesecuritysdk.f.a.a(context, FILE, KEY_VALIDITY), -1L);
    }

    /**
     * 名称 str 保存的时间戳，未保存时返回 0
     */
    public static long h(Context context, String str) {
        return toLong(com.alipay.apmobilesecuritysdk.f.a.a(context, FILE, KEY_TIMESTAMP + str), 0L);
    }

    private static long toLong(String value, long defValue) {
        try {
            return value == null ? defValue : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
