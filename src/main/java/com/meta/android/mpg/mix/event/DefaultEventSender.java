package com.meta.android.mpg.mix.event;

import android.content.Context;
import android.os.Build;

import com.meta.android.mpg.mix.bridge.MetaAppControllerProvider;
import com.meta.android.mpg.mix.bridge.MetaBridgeProvider;
import com.meta.android.mpg.mix.config.GameConfigManager;
import com.meta.android.mpg.mix.util.DeviceIdUtil;
import com.meta.android.mpg.mix.util.LocationUtil;
import com.meta.android.mpg.mix.util.Logger;
import com.meta.android.mpg.mix.util.NetworkUtil;
import com.meta.android.mpg.mix.util.SdkInfo;
import com.meta.android.mpg.mix.util.StringEncoder;
import com.meta.android.mpg.mix.net.HttpCallback;
import com.meta.android.mpg.mix.net.HttpClient;
import com.meta.android.mpg.mix.net.HttpResponse;
import com.meta.android.mpg.mix.net.RequestBodyProvider;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 用户游戏运行过程中出现的事件
 */
public class DefaultEventSender extends BaseEvent {

    @Override
    public void send(String eventName, Map<String, Object> params) {
        Map<String, Object> eventParams = new LinkedHashMap<>();
        eventParams.put(kindKey, eventName);
        addCommonParams(eventParams);
        eventParams.putAll(params);
        final Map<String, Object> root = new HashMap<>(1);
        root.put("log", eventParams);
        Map<String, String> headers = new HashMap<>();
        HttpClient.getInstance(GameConfigManager.getInstance().getContext())
                .request("https://cp-push.events.example/in_purchase/intermodal", "POST", headers, new RequestBodyProvider() {
                    @Override
                    public String getBody() {
                        String body = new JSONObject(root).toString();
                        return body;
                    }
                }, new HttpCallback() {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        Logger.log("xxxx====send event success.");
                    }

                    @Override
                    public void onFailure(Exception e) {
                        Logger.log("xxxx====send event fail.");
                    }
                });
    }

    /**
     * 添加 internal 标记、SDK 与包名参数
     */
    public final void addInternalParams(Map<String, Object> eventParams) {
        eventParams.put("internal", MetaAppControllerProvider.getMetaAppController().getInternal());
        eventParams.put(appKeyKey, StringEncoder.encode(GameConfigManager.getInstance().getAppKey()));
        eventParams.put("sdk_version_name", StringEncoder.encode(SdkInfo.getSdkVersionName()));
        eventParams.put(sdkVersionCodeKey, StringEncoder.encode(String.valueOf(SdkInfo.getSdkVersionCode())));
        eventParams.put(gamePackageKey, StringEncoder.encode(GameConfigManager.getInstance().getGamePackage()));
        eventParams.put("selfpackagename", StringEncoder.encode(MetaAppControllerProvider.getMetaAppController().getPackageName()));
    }


    /**
     * 添加公共参数
     */
    public final void addCommonParams(Map<String, Object> eventParams) {
        eventParams.put("local_timestamp", System.currentTimeMillis());
        eventParams.put("kind_event_id", UUID.randomUUID().toString());
        addInternalParams(eventParams);
        addDeviceParams(eventParams);
        addLocationParams(eventParams);
        addNetworkParams(eventParams);
    }

    public final void addNetworkParams(Map<String, Object> eventParams) {
        eventParams.put("network_state", StringEncoder.encode(NetworkUtil.getNetworkState()));
        eventParams.put("tel_operator", StringEncoder.encode(NetworkUtil.getTelOperator()));
        eventParams.put("tel_operator_name", StringEncoder.encode(NetworkUtil.getTelOperatorName()));
        eventParams.put("local_ip_address", StringEncoder.encode(NetworkUtil.getLocalIpAddress(true)));
    }

    public final void addLocationParams(Map<String, Object> eventParams) {
        Context context = GameConfigManager.getInstance().getContext();
        String lon = LocationUtil.getLongitude(context);
        String lat = LocationUtil.getLatitude(context);
        eventParams.put("local_lon", lon == null ? "" : lon);
        eventParams.put("local_lat", lat == null ? "" : lat);
    }

    public final void addDeviceParams(Map<String, Object> eventParams) {
        Context context = GameConfigManager.getInstance().getContext();
        eventParams.put("onlyId", StringEncoder.encode(DeviceIdUtil.getAndroidId(context)));
        eventParams.put("imei", StringEncoder.encode(DeviceIdUtil.getImei(context)));
        eventParams.put("android_id", StringEncoder.encode(DeviceIdUtil.getAndroidId(context)));
        eventParams.put("oaid", StringEncoder.encode(DeviceIdUtil.getOaid()));
        eventParams.put("device_brand", StringEncoder.encode(Build.BRAND));
        eventParams.put("device_product", StringEncoder.encode(Build.PRODUCT));
        eventParams.put("device_model", StringEncoder.encode(Build.MODEL));
        eventParams.put("appversioncode", MetaBridgeProvider.getBridge().getVersionCode());
        eventParams.put("appversionname", StringEncoder.encode(MetaBridgeProvider.getBridge().getVersionName()));
        eventParams.put("device_sys", "android");
    }
}
