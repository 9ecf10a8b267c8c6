/*
 * Declares an abstract event sender whose subclasses implement send, and supplies commonParams, a
 * map of app, SDK version and package fields.
 */
package com.meta.android.mpg.mix.event;

import com.meta.android.mpg.mix.config.GameConfigManager;
import com.meta.android.mpg.mix.util.SdkVersion;
import com.meta.android.mpg.mix.util.EmptyStrings;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点
 */
public abstract class BaseEventSender {

    /**
     * Key names are public and non-final, so they can be changed; commonParams reads them on each
     * call.
     */
    public String kindKey = "kind";
    public String appKeyKey = "app_key";
    public String sdkVersionCodeKey = "sdk_version_code";
    public String gamePackageKey = "game_package";


    /**
     * 发送埋点
     */
    public abstract void send(String eventName, Map<String, Object> params);


    /**
     * Builds a new HashMap on every call, so callers can add event-specific entries.
     */
    public Map<String, Object> commonParams() {
        Map<String, Object> map = new HashMap<>();
        map.put(appKeyKey, EmptyStrings.nullToEmpty(GameConfigManager.getInstance().getAppId()));
        map.put("sdk_version_name", EmptyStrings.nullToEmpty(SdkVersion.getVersionName()));
        // The int version code is converted to a String before being stored.
        map.put(sdkVersionCodeKey, EmptyStrings.nullToEmpty(String.valueOf(SdkVersion.getVersionCode())));
        map.put(gamePackageKey, EmptyStrings.nullToEmpty(GameConfigManager.getInstance().getPackageName()));
        return map;
    }

}
