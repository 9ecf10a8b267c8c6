/*
 * Holds the status code and message given to the constructor for getCode and getMessage.
 */
package com.meta.android.mpg.cm.net.impl;

import com.meta.android.mpg.cm.net.Response;

public final class ResponseImpl<T> implements Response<T> {

    public int code;

    public String message;

    public ResponseImpl(int code, String message, T data) {
        this.code = code;
        this.message = message;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
