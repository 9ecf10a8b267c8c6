package com.meta.android.mpg.mix.net;

/**
 * 请求结果回调，在工作线程回调
 */
public interface HttpCallback {

    void onResponse(HttpResponse response);

    void onFailure(Exception e);
}
