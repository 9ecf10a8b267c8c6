package com.meta.android.mpg.mix.net;

import com.meta.android.mpg.mix.executor.ExecutorManager;
import com.meta.android.mpg.mix.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 基于 HttpURLConnection 的请求发送，在工作线程执行。
 * 设置了服务器地址（系统属性 mpg.server.origin）时，每个请求 URL 的 scheme://host[:port] 换成该地址。
 */
public class HttpClient {
    public static final String ORIGIN_PROPERTY = "mpg.server.origin";
    private static final String TAG = "MpgHttp";

    public void request(final String url, final String method, final Map<String, String> headers,
                        final RequestBody body, final HttpCallback callback) {
        ExecutorManager.getInstance().getWorkerExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response;
                try {
                    response = execute(url, method, headers, body);
                } catch (Exception e) {
                    Logger.debug(TAG, method, url, e);
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                    return;
                }
                if (callback == null) {
                    return;
                }
                if (response.getStatusCode() >= 200 && response.getStatusCode() < 300) {
                    callback.onResponse(response);
                } else {
                    callback.onFailure(new HttpException(response));
                }
            }
        });
    }

    /**
     * 把服务器地址设置套到 URL 上；未设置时原样返回
     */
    public static String applyOrigin(String url) {
        String origin = System.getProperty(ORIGIN_PROPERTY);
        if (origin == null || origin.isEmpty() || url == null) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            return url;
        }
        int pathStart = url.indexOf('/', schemeEnd + 3);
        String rest = pathStart < 0 ? "" : url.substring(pathStart);
        return (origin.endsWith("/") ? origin.substring(0, origin.length() - 1) : origin) + rest;
    }

    private HttpResponse execute(String url, String method, Map<String, String> headers, RequestBody body)
            throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(applyOrigin(url)).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(method);
            boolean hasContentType = false;
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (header.getValue() != null) {
                        conn.setRequestProperty(header.getKey(), header.getValue());
                        hasContentType |= "Content-Type".equalsIgnoreCase(header.getKey());
                    }
                }
            }
            if (body != null) {
                // 没有指定类型的请求体按 JSON 发送
                if (!hasContentType) {
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                }
                byte[] bytes = body.getContent().getBytes(StandardCharsets.UTF_8);
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(bytes);
                }
            }
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            return new HttpResponse(status, in == null ? "" : read(in));
        } finally {
            conn.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
