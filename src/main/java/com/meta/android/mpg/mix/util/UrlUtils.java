package com.meta.android.mpg.mix.util;

import com.meta.android.mpg.mix.http.UrlBuilder;

/**
 * 地址参数拼接
 */
public final class UrlUtils {

    /**
     * 追加 key=value，地址已有参数时用 &amp;，否则用 ?
     */
    public static String appendParam(String url, String key, String value) {
        String query = UrlBuilder.urlEncode(key, "UTF-8") + "=" + UrlBuilder.urlEncode(value, "UTF-8");
        int hash = url.indexOf('#');
        String base = hash < 0 ? url : url.substring(0, hash);
        String fragment = hash < 0 ? "" : url.substring(hash);
        String sep = base.indexOf('?') < 0 ? "?" : (base.endsWith("?") || base.endsWith("&") ? "" : "&");
        return base + sep + query + fragment;
    }
}
