/*
 * Builds one event record from the event name, a block of common fields and the caller's params,
 * then posts it as JSON to a fixed HTTP endpoint. send calls addCommonParams, which adds a
 * timestamp and a random event id and then fills internal, device, location and network fields.
 * The helpers turn most null values into empty strings so keys are present with string values. The
 * HTTP callback only logs the outcome; nothing is retried or cached here.
 */
package com.meta.android.mpg.mix.event;

import android.content.Context;
import android.os.Build;

import com.meta.android.mpg.mix.bridge.MetaAppControllerProvider;
import com.meta.android.mpg.mix.bridge.MetaBridgeProvider;
import com.meta.android.mpg.mix.config.GameConfigManager;
import com.meta.android.mpg.mix.util.DeviceIdUtil;
import com.meta.android.mpg.mix.util.LocationHelper;
import com.meta.android.mpg.mix.util.Logger;
import com.meta.android.mpg.mix.util.NetworkUtil;
import com.meta.android.mpg.mix.util.SdkVersion;
import com.meta.android.mpg.mix.util.EmptyStrings;
import com.meta.android.mpg.mix.net.HttpCallback;
import com.meta.android.mpg.mix.net.HttpClientFactory;
import com.meta.android.mpg.mix.net.HttpResponse;
import com.meta.android.mpg.mix.net.RequestBody;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 用户游戏运行过程中出现的事件
 */
public class DefaultEventSender extends BaseEventSender {

    @Override
    public void send(String eventName, Map<String, Object> params) {
        Map<String, Object> eventParams = new LinkedHashMap<>();
        eventParams.put(kindKey, eventName);
        addCommonParams(eventParams);
        // Because the map keeps insertion order and caller params go in last, the event name comes
        // first and a caller key replaces any common field of the same name.
        eventParams.putAll(params);
        // The body has the shape {"log": {...}}. The map is final so the anonymous RequestBody can
        // serialize it whenever the client asks for the content.
        final Map<String, Object> root = new HashMap<>(1);
        root.put("log", eventParams);
        // No headers are set; an empty map is passed rather than null.
        Map<String, String> headers = new HashMap<>();
        HttpClientFactory.create(GameConfigManager.getInstance().getAppContext())
                .request("https://cp-push.events.example/in_purchase/intermodal", "POST", headers, new RequestBody() {
                    @Override
                    public String getContent() {
                        // JSONObject converts the nested map at the moment getContent is called,
                        // so values must be types it can wrap.
                        return new JSONObject(root).toString();
                    }
                }, new HttpCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        Logger.debug("xxxx====send event success.");
                    }

                    @Override
                    public void onFailure(Exception e) {
                        Logger.debug("xxxx====send event fail.");
                    }
                });
    }

    /**
     * 添加 internal 标记、SDK 与包名参数
     */
    public final void addInternalParams(Map<String, Object> eventParams) {
        // internal stores the controller's sandbox flag as a Boolean, not as a normalized string
        // like the fields below.
        eventParams.put("internal", MetaAppControllerProvider.getMetaAppController().isSandbox());
        eventParams.put(appKeyKey, EmptyStrings.nullToEmpty(GameConfigManager.getInstance().getAppId()));
        eventParams.put("sdk_version_name", EmptyStrings.nullToEmpty(SdkVersion.getVersionName()));
        // String.valueOf never yields null, so nullToEmpty leaves this value unchanged.
        eventParams.put(sdkVersionCodeKey, EmptyStrings.nullToEmpty(String.valueOf(SdkVersion.getVersionCode())));
        eventParams.put(gamePackageKey, EmptyStrings.nullToEmpty(GameConfigManager.getInstance().getPackageName()));
        eventParams.put("selfpackagename", EmptyStrings.nullToEmpty(MetaAppControllerProvider.getMetaAppController().getChannelPackage()));
    }


    /**
     * 添加公共参数
     */
    public final void addCommonParams(Map<String, Object> eventParams) {
        // The timestamp is in milliseconds since the epoch. The UUID gives each record its own
        // kind_event_id, so two sends of the same event name stay distinguishable.
        eventParams.put("local_timestamp", System.currentTimeMillis());
        eventParams.put("kind_event_id", UUID.randomUUID().toString());
        addInternalParams(eventParams);
        addDeviceParams(eventParams);
        addLocationParams(eventParams);
        addNetworkParams(eventParams);
    }

    public final void addNetworkParams(Map<String, Object> eventParams) {
        eventParams.put("network_state", EmptyStrings.nullToEmpty(NetworkUtil.getNetworkState()));
        eventParams.put("tel_operator", EmptyStrings.nullToEmpty(NetworkUtil.getTelOperator()));
        eventParams.put("tel_operator_name", EmptyStrings.nullToEmpty(NetworkUtil.getTelOperatorName()));
        eventParams.put("local_ip_address", EmptyStrings.nullToEmpty(NetworkUtil.getLocalIpAddress(true)));
    }

    public final void addLocationParams(Map<String, Object> eventParams) {
        Context context = GameConfigManager.getInstance().getAppContext();
        String lon = LocationHelper.getLongitude(context);
        String lat = LocationHelper.getLatitude(context);
        // Missing coordinates become empty strings so both keys are always present.
        eventParams.put("local_lon", lon == null ? "" : lon);
        eventParams.put("local_lat", lat == null ? "" : lat);
    }

    public final void addDeviceParams(Map<String, Object> eventParams) {
        Context context = GameConfigManager.getInstance().getAppContext();
        // onlyId and android_id are both filled from getAndroidId, so they carry the same kind of
        // value.
        eventParams.put("onlyId", EmptyStrings.nullToEmpty(DeviceIdUtil.getAndroidId(context)));
        eventParams.put("imei", EmptyStrings.nullToEmpty(DeviceIdUtil.getImei(context)));
        eventParams.put("android_id", EmptyStrings.nullToEmpty(DeviceIdUtil.getAndroidId(context)));
        eventParams.put("oaid", EmptyStrings.nullToEmpty(DeviceIdUtil.getOaid()));
        eventParams.put("device_brand", EmptyStrings.nullToEmpty(Build.BRAND));
        eventParams.put("device_product", EmptyStrings.nullToEmpty(Build.PRODUCT));
        eventParams.put("device_model", EmptyStrings.nullToEmpty(Build.MODEL));
        // Stored exactly as the bridge returns it, without the null handling applied to
        // appversionname.
        eventParams.put("appversioncode", MetaBridgeProvider.getBridge().getVersionCode());
        eventParams.put("appversionname", EmptyStrings.nullToEmpty(MetaBridgeProvider.getBridge().getVersionName()));
        eventParams.put("device_sys", "android");
    }
}
