/*
 * Sends a built request and reports the typed Response through a Callback.
 */
package com.meta.android.mpg.cm.net;

public interface RequestSender {

    /**
     * 发送请求
     */
    <T> void send(RequestBuilder request, Callback<Response<T>> callback);
}
