package com.meta.android.mpg.mix.http;

/**
 * 解析应答时发现的业务错误，带错误码
 */
public class ApiException extends RuntimeException {
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
