/*
 * Result of a network call, exposing its status code and message.
 */
package com.meta.android.mpg.cm.net;

public interface Response<T> {
    /**
     * 返回响应码
     */
    int getCode();

    /**
     * 返回响应消息
     */
    String getMessage();
}
