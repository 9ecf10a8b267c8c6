/*
 * Fluent facade over RequestImplBuilder: each setter forwards to the wrapped builder and returns
 * this for chaining.
 */
package com.meta.android.mpg.cm.net;

import com.meta.android.mpg.cm.net.impl.RequestImpl.RequestImplBuilder;

import java.util.Map;

public class RequestBuilder {

    public RequestImplBuilder builder;

    public RequestBuilder() {
        builder = new RequestImplBuilder();
    }

    public RequestBuilder url(String url) {
        builder.url(url);
        return this;
    }

    public RequestBuilder params(Map<String, Object> params) {
        builder.params(params);
        return this;
    }

    public RequestBuilder post() {
        builder.post();
        return this;
    }

    /**
     * Delegates to RequestImplBuilder.build, which appends query parameters to the URL, so call it
     * once per builder.
     */
    public Request build() {
        return builder.build();
    }
}
