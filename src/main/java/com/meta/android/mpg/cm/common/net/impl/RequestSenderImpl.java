package com.meta.android.mpg.cm.common.net.impl;

import com.meta.android.mpg.cm.log.LoggerFactory;
import com.meta.android.mpg.cm.net.Callback;
import com.meta.android.mpg.cm.net.Request;
import com.meta.android.mpg.cm.net.RequestBuilder;
import com.meta.android.mpg.cm.net.RequestSender;
import com.meta.android.mpg.cm.net.Response;
import com.meta.android.mpg.cm.net.impl.ResponseImpl;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 基于HttpURLConnection的请求发送器（同步执行，调用方已在工作线程）
 */
public final class RequestSenderImpl implements RequestSender {

    /** 服务器设置：替换请求地址的 scheme://host[:port] */
    public static final String SERVER_ORIGIN = "mpg.server.origin";

    public static final int NETWORK_ERROR = 1000;

    private static final RequestSenderImpl INSTANCE = new RequestSenderImpl();

    public static RequestSender getInstance() {
        return INSTANCE;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> void send(RequestBuilder builder, Callback<Response<T>> callback) {
        Request request = builder.build();
        String body;
        int status;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(applyOrigin(request.getUrl())).openConnection();
            conn.setRequestMethod(request.getMethod());
            conn.setConnectTimeout(request.getConnectTimeout());
            conn.setReadTimeout(request.getReadTimeout());
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            String content = request.getBody();
            if (content != null) {
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(content.getBytes(StandardCharsets.UTF_8));
                }
            }
            status = conn.getResponseCode();
            InputStream in = status >= HttpURLConnection.HTTP_BAD_REQUEST ? conn.getErrorStream() : conn.getInputStream();
            body = in == null ? "" : read(in);
            conn.disconnect();
        } catch (IOException e) {
            LoggerFactory.getLogger().log("RequestSender", "请求失败", request.getUrl(), e);
            callback.onFailure(NETWORK_ERROR, String.valueOf(e.getMessage()));
            return;
        }
        LoggerFactory.getLogger().log("RequestSender", request.getUrl(), status, body);
        try {
            JSONObject json = new JSONObject(body);
            int code = json.optInt("code", status);
            String message = json.optString("message");
            if (code != 200) {
                callback.onFailure(code, message);
                return;
            }
            callback.onSuccess(new ResponseImpl<T>(code, message, (T) json.opt("data")));
        } catch (JSONException e) {
            callback.onFailure(status, "invalid response");
        }
    }

    /** 服务器设置生效时，以其 origin 替换地址的 scheme://host[:port] */
    public static String applyOrigin(String url) {
        String origin = System.getProperty(SERVER_ORIGIN);
        if (origin == null || origin.isEmpty() || url == null) {
            return url;
        }
        int start = url.indexOf("://");
        int end = start < 0 ? -1 : url.indexOf('/', start + 3);
        if (start < 0) {
            return url;
        }
        return origin + (end < 0 ? "" : url.substring(end));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];
        int len;
        while ((len = in.read(buffer)) > 0) {
            out.write(buffer, 0, len);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
