package com.meta.android.mpg.mix.header;

import com.meta.android.mpg.mix.config.GameConfigManager;
import com.meta.android.mpg.mix.util.SdkVersion;
import com.meta.android.mpg.mix.util.EmptyStrings;

import java.util.HashMap;
import java.util.Map;

/**
 * 每个接口请求都带上的公共请求头
 */
public final class CommonHeaders {

    public static Map<String, String> getHeaders() {
        GameConfigManager config = GameConfigManager.getInstance();
        Map<String, String> headers = new HashMap<>();
        headers.put("appKey", EmptyStrings.nullToEmpty(config.getAppId()));
        headers.put("gamePackage", EmptyStrings.nullToEmpty(config.getPackageName()));
        headers.put("sdkVersionCode", String.valueOf(SdkVersion.getVersionCode()));
        headers.put("sdkVersionName", SdkVersion.getVersionName());
        headers.put("platform", "android");
        return headers;
    }
}
