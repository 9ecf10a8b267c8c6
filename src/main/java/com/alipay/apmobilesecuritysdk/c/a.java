package com.alipay.apmobilesecuritysdk.c;

import com.meta.android.mpg.mix.util.Logger;

/**
 * 错误记录：把捕获的异常写入日志
 */
public final class a {

    public static void a(Throwable t) {
        Logger.error("apsecurity", t);
    }
}
