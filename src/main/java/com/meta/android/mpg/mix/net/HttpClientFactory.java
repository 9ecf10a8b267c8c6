package com.meta.android.mpg.mix.net;

import android.content.Context;

public final class HttpClientFactory {
    private static final HttpClient CLIENT = new HttpClient();

    public static HttpClient create(Context context) {
        return CLIENT;
    }
}
