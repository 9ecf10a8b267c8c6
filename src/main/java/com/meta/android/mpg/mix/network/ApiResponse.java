/*
 * Gson-mapped envelope of a server reply, with a status code, a message and a typed payload. Only
 * code 200 counts as success, and data may be null in either case.
 */
package com.meta.android.mpg.mix.network;

import com.google.gson.annotations.SerializedName;

public class ApiResponse<T> {

    @SerializedName("code")
    public int code;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public T data;

    public boolean isSuccess() {
        return code == 200;
    }

    @Override
    public String toString() {
        return "ResponseResult{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
