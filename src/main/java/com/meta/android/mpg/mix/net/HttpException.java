package com.meta.android.mpg.mix.net;

/**
 * 服务器应答了非 2xx 状态码
 */
public class HttpException extends Exception {
    private final HttpResponse httpResponse;

    public HttpException(HttpResponse httpResponse) {
        super("HTTP " + httpResponse.getStatusCode());
        this.httpResponse = httpResponse;
    }

    public HttpResponse getHttpResponse() {
        return httpResponse;
    }
}
