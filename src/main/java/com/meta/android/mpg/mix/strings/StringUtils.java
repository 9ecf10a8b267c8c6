/*
 * 日志上报的载荷：日志文本按 UTF-8 编码后转为 Base64（不换行）。
 */
package com.meta.android.mpg.mix.strings;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class StringUtils {

    public static String toPayload(String log) {
        return Base64.encodeToString(log.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
