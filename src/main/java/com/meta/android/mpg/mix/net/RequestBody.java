package com.meta.android.mpg.mix.net;

/**
 * 请求体：POST 时写出的内容
 */
public abstract class RequestBody {

    public abstract String getContent();
}
