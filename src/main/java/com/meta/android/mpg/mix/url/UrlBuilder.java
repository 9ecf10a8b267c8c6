package com.meta.android.mpg.mix.url;

/**
 * 接口地址：服务器根地址 + 路径
 */
public final class UrlBuilder {
    public static final String BASE_URL = "https://api.sdk-service.example/";

    public static String build(String path) {
        return BASE_URL + path;
    }
}
