package com.meta.android.mpg.mix.event;

import com.meta.android.mpg.mix.config.GameConfigManager;
import com.meta.android.mpg.mix.util.SdkInfo;
import com.meta.android.mpg.mix.util.StringEncoder;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点
 */
public abstract class BaseEvent {

    public String kindKey = "kind";
    public String appKeyKey = "app_key";
    public String sdkVersionCodeKey = "sdk_version_code";
    public String gamePackageKey = "game_package";


    /**
     * 发送埋点
     */
    public abstract void send(String eventName, Map<String, Object> params);


    public Map<String, Object> commonParams() {
        Map<String, Object> map = new HashMap<>();
        map.put(appKeyKey, StringEncoder.encode(GameConfigManager.getInstance().getAppKey()));
        map.put("sdk_version_name", StringEncoder.encode(SdkInfo.getSdkVersionName()));
        map.put(sdkVersionCodeKey, StringEncoder.encode(String.valueOf(SdkInfo.getSdkVersionCode())));
        map.put(gamePackageKey, StringEncoder.encode(GameConfigManager.getInstance().getGamePackage()));
        return map;
    }

}
