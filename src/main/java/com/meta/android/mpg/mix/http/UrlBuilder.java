/*
 * Turns a parameter map into an ampersand-joined, URL-encoded query string and appends it to a
 * base URL after "?". Each key and value is encoded on its own with URLEncoder, which encodes a
 * space as "+".
 */
package com.meta.android.mpg.mix.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public final class UrlBuilder {

    public static String buildUrl(String base, Map<String, Object> params) {
        String query = buildQuery(params);
        // Always adds "?", so an empty map gives "base?"; ApiClient calls this only for non-empty
        // params.
        return base + "?" + query;
    }

    public static String buildQuery(Map<String, Object> params) {
        return buildQuery(params, "UTF-8");
    }

    public static String buildQuery(Map<String, Object> params, String enc) {
        final StringBuilder query = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String name = urlEncode(entry.getKey(), enc);
                // A null value gives "key=", for example {a=null} becomes "a=".
                String value = entry.getValue() != null ? urlEncode(entry.getValue().toString(), enc) : "";
                // The separator comes only before the second and later pairs: {a=1, b=2} becomes
                // "a=1&b=2", in the map's iteration order.
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(name).append('=').append(value);
            }
        }
        return query.toString();
    }

    public static String urlEncode(String str, String enc) {
        try {
            // A null encoding name falls back to UTF-8.
            return URLEncoder.encode(str, enc == null ? "UTF-8" : enc);
        } catch (UnsupportedEncodingException e) {
            // An unknown encoding name becomes an unchecked IllegalArgumentException, so callers
            // need no checked exception handling.
            throw new IllegalArgumentException(e);
        }
    }
}
