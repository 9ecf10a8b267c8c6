/*
 * Builds an HTTP request description. RequestImplBuilder creates a RequestImpl and collects the
 * URL, body parameters and method. build() then fills default headers, merges the static global
 * parameters and rewrites the URL with the query string, and returns that same mutable object. The
 * header and parameter maps are ConcurrentHashMaps, so null values are filtered before insertion
 * and iteration order is not insertion order. getBody serializes bodyParams on demand as JSON or
 * as a form string, chosen by the Content-Type header.
 */
package com.meta.android.mpg.cm.net.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.meta.android.mpg.cm.net.Request;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestImpl implements Request {

    /**
     * Both timeouts default to 10000 and have no setter here; they are public fields read through
     * the getters.
     */
    public int connectTimeout = 10000;

    public int readTimeout = 10000;

    public String url;

    public String method = "GET";

    public final Map<String, String> headers = new ConcurrentHashMap<>();

    /**
     * No method here adds entries; callers fill it through the map from getQueryParams, and
     * mergeQueryParams appends it to the URL.
     */
    public final Map<String, String> queryParams = new ConcurrentHashMap<>();

    public final Map<String, Object> bodyParams = new ConcurrentHashMap<>();

    public RequestImpl() {

    }

    /**
     * Static cache shared by all requests, filled on first use by buildUserAgent.
     */
    public static String userAgent;

    public static String buildUserAgent() {
        // An empty result is not treated as cached, so an unset http.agent property is re-read on
        // every call.
        if (userAgent != null && userAgent.length() > 0) {
            return userAgent;
        }

        userAgent = System.getProperty("http.agent");
        StringBuilder sb = new StringBuilder();
        if (userAgent != null) {
            for (int i = 0, length = userAgent.length(); i < length; i++) {
                char c = userAgent.charAt(i);
                if (c > '\u001f' && c < '\u007f') {
                    sb.append(c);
                } else {
                    sb.append(String.format("\\u%04x", (int) c));
                }
            }
        }

        userAgent = sb.toString();
        return sb.toString();
    }

    /**
     * Static and shared by every request; nothing here assigns it, so while it is null the global
     * getters give an empty map or null.
     */
    public static Map<String, Object> globalParams;

    public static String getUserAgent() {
        return buildUserAgent();
    }

    /**
     * Copies globalParams as strings via toString and drops null values; the result is a fresh
     * map, never null.
     */
    public static Map<String, String> getGlobalParamStrings() {
        Map<String, String> params = new HashMap<>();
        if (globalParams != null && globalParams.size() > 0) {
            for (Map.Entry<String, Object> entry : globalParams.entrySet()) {
                if (entry.getValue() != null) {
                    params.put(entry.getKey(), entry.getValue().toString());
                }
            }
        }
        return params;
    }

    public static Map<String, Object> getGlobalParams() {
        return globalParams;
    }

    public static Map getGlobalQueryParams() {
        return getGlobalParamStrings();
    }

    public static Map getGlobalBodyParams() {
        return getGlobalParams();
    }

    /**
     * Empty or null names and values are ignored rather than stored.
     */
    public void addHeader(String name, String value) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
            return;
        }
        headers.put(name, value);
    }

    /**
     * Null values are skipped because ConcurrentHashMap rejects them; a repeated key overwrites
     * the earlier value.
     */
    public void addBodyParams(Map<String, Object> params) {
        if (params == null || params.size() <= 0) {
            return;
        }
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                bodyParams.put(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public int getReadTimeout() {
        return readTimeout;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int getConnectTimeout() {
        return connectTimeout;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String getBody() {
        // Content types are matched as exact strings, so any other value, or a missing header,
        // yields a null body.
        if ("application/json; charset=utf-8".equals(headers.get("Content-Type"))) {
            if (bodyParams != null && bodyParams.size() > 0) {
                JSONObject object = new JSONObject();
                for (Map.Entry<String, Object> entry : bodyParams.entrySet()) {
                    // An entry that JSONObject.put rejects is skipped after its stack trace is
                    // printed.
                    try {
                        object.put(entry.getKey(), entry.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return object.toString();
            }
        } else if ("application/x-www-form-urlencoded; charset=utf-8".equals(headers.get("Content-Type"))) {
            if (bodyParams != null && bodyParams.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (Map.Entry<String, Object> entry : bodyParams.entrySet()) {
                    // Keys are written unencoded and values go through Uri.encode. For example,
                    // {a=1, b="x y"} gives a=1&b=x%20y, with the trailing & removed below.
                    builder.append(entry.getKey()).append("=").append(Uri.encode(String.valueOf(entry.getValue()))).append("&");
                }
                return builder.deleteCharAt(builder.length() - 1).toString();
            }
        }
        return null;
    }

    @Override
    public String getMethod() {
        return method;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getQueryParams() {
        return queryParams;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public static class RequestImplBuilder {

        public RequestImplBuilder() {
            request = new RequestImpl();
            // GET请求应该自动添加全局查询参数。
            request.setMethod("GET");
        }

        /**
         * The builder mutates this instance directly, and build returns it without copying.
         */
        public RequestImpl request;
        /**
         * 是否跳过添加全局参数，true-跳过，false-不跳过
         */
        public boolean skipGlobalParams;

        public RequestImplBuilder url(String url) {
            request.setUrl(url);
            return this;
        }

        public RequestImplBuilder params(Map<String, Object> params) {
            request.addBodyParams(params);
            return this;
        }

        public final String appendQuery(String raw, Map<String, String> params) {
            StringBuilder url = new StringBuilder(raw);
            if (raw.contains("?")) {
                url.append("&");
            } else {
                url.append("?");
            }
            for (Map.Entry<String, String> entry : params.entrySet()) {
                url.append(entry.getKey())
                        .append("=")
                        .append(Uri.encode(entry.getValue()))
                        .append("&");
            }
            url.deleteCharAt(url.length() - 1);
            return url.toString();
        }

        /**
         * A GET request appends its own parameters plus the global ones unless skipGlobalParams is
         * set. Any other method appends only its own parameters. A request with no parameters of
         * its own is changed only for a non-skipped GET.
         */
        public final void mergeQueryParams() {
            Map<String, String> params = request.getQueryParams();
            if (params != null && params.size() > 0) {
                if ("GET".equals(request.getMethod())) {
                    if (!skipGlobalParams) {
                        // 合并查询参数和全局参数，并将参数拼接到Url后面。
                        params.putAll(getGlobalQueryParams());
                    }
                    request.setUrl(appendQuery(request.getUrl(), params));
                } else {
                    // POST请求使用外部提供的入参，不添加全局公共参数。
                    request.setUrl(appendQuery(request.getUrl(), params));
                }
            } else {
                if ("GET".equals(request.getMethod()) && !skipGlobalParams) {
                    request.setUrl(appendQuery(request.getUrl(), getGlobalQueryParams()));
                }
            }
        }

        /**
         * Sets the form content type explicitly, so build's JSON default applies only when POST is
         * set some other way.
         */
        public RequestImplBuilder post() {
            request.setMethod("POST");
            // POST请求默认采用urlencoded形式
            request.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            return this;
        }

        /**
         * Steps run in this order: default User-Agent, a Content-Type default for POST, global
         * body parameters for POST, then the query string.
         */
        public Request build() {
            Map<String, String> headers = request.getHeaders();
            if (TextUtils.isEmpty(headers.get("User-Agent"))) {
                headers.put("User-Agent", getUserAgent());
            }
            if ("POST".equals(request.getMethod())) {
                if (TextUtils.isEmpty(headers.get("Content-Type"))) {
                    headers.put("Content-Type", "application/json; charset=utf-8");
                }
            }

            // Global values overwrite caller body parameters that share a key, since addBodyParams
            // uses put.
            if ("POST".equals(request.getMethod())) {
                // 添加全局参数
                request.addBodyParams(getGlobalBodyParams());
            }
            // 将查询参数拼接到URL后面
            mergeQueryParams();

            return request;
        }
    }
}
