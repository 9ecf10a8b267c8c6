/*
 * Initializes the TalkingData SDK once per process, reading app and channel ids by reflection from
 * com.sg.brironor.td.BuildConfig and turning off IMEI/MEID, MAC, app-list and location collection
 * before starting it. Statistics calls onCreat, onEvent, onPause and onResume here by name. Event
 * parameters arrive as one string and are parsed into a map; every failure is written to standard
 * error and not rethrown.
 */
package com.sg.brironor.statistics;

import android.app.Activity;
import android.content.Context;

import com.tendcloud.tenddata.TalkingDataSDK;
import com.tendcloud.tenddata.TalkingDataSDKConfig;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class TalkingDataStatistics {

    /**
     * Set to true before the SDK is configured, so later onCreat calls return early even if the
     * first attempt threw.
     */
    public static boolean isLoadTd = false;

    //region BuildConfig读取方法
    public static String getBuildConfig(String packName, String key){
        // Returns the value of a public static String field, or null when the class or field is
        // missing or the value is not a String.
        try {
            Class<?> configCls = Class.forName(packName + ".BuildConfig");
            Field field = configCls.getField(key);
            return (String) field.get(null);
        } catch (Exception e) {
            return null;
        }
    }
    //endregion


    public static void init(Context context) {
        log("td init in");

        onCreat(context);
    }


    public static void onCreat(Context context) {
        try {
            log("onCreat in isLoadTd:"+isLoadTd);
            if (isLoadTd) {
                log("onCreat td read load");
                return;
            }
            log("onCreat in 11");
            if (context ==null){
                log("onCreat context is null");
            }else {
                log("onCreat context is not null");
            }
            isLoadTd = true;

            // Nulls from a missing BuildConfig field go straight into initSDK.
            String appId=getBuildConfig("com.sg.brironor.td","TD_APP_ID");
            String channelId=getBuildConfig("com.sg.brironor.td","TD_CHANNEL_ID");
            log("TalkingData log appId:"+appId+" channelId:"+channelId);
            TalkingDataSDKConfig talkingDataSDKConfig = new TalkingDataSDKConfig();
            talkingDataSDKConfig.setIMEIAndMEIDEnabled(false)
                    .setMACEnabled(false)
                    .setAppListEnabled(false)
                    .setLocationEnabled(false);
            TalkingDataSDK.setConfig(talkingDataSDKConfig);
            TalkingDataSDK.initSDK(context,appId,channelId,null);

            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("TD_APP_ID=").append(appId)
                    .append("\nTD_CHANNEL_ID=").append(channelId);
            // Reads sgdebug but writes the TalkingData property; with sgdebug "x", appId "A" and
            // channel "C" the property becomes "xTD_APP_ID=A\nTD_CHANNEL_ID=C\n".
            System.setProperty("TalkingData", System.getProperty("sgdebug","")+stringBuffer.toString()+"\n");

            // Reached only if initSDK returned without throwing.
            onStart(context);
        } catch (Exception e) {
            log("onCreat: err:" + e.toString());
            e.printStackTrace();
        }
    }

    //region 开启SDK
    public static void onStart(Context context) {
        log("onStart sdk in");
        try {
            TalkingDataSDK.startA(context);
            //设置未捕获异常爬取声明，设置后自动爬取未捕获异常
            TalkingDataSDK.setReportUncaughtExceptions(true);
        } catch (Exception e) {
            log("onStart sdk in : err:" + e.toString());
            e.printStackTrace();
        }

    }
    //endregion

    //region 发送消息

    /**
     * 发送消息
     * @param activity
     * @param eventId 事件Id
     */
    public static void onEvent(Activity activity, String eventId) {
        log("onEvent: eventId:" + eventId);
        try {
            // No parameter map is sent for this overload.
            TalkingDataSDK.onEvent(activity, eventId, null);
        } catch (Exception e) {
            log("onEvent: err:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 发送消息
     * @param activity
     * @param eventId 事件Id
     * @param data 参数
     */
    public static void onEvent(Activity activity, String eventId, String data) {
        log("onEvent event: eventId:" + eventId + " param:" + data);
        try {

            // Null data throws here, the catch logs it and no event is sent; when a key repeats,
            // HashMap keeps the last value.
            String[] pairs = data.split(",");
            Map<String, Object> params = new HashMap<>();
            for (int i = 0; i < pairs.length; i++) {
                if (pairs[i] != "") {
                    String[] keyValue = pairs[i].split("@@");
                    // Pieces without exactly one "@@" are dropped, e.g. "a@@b@@c" or "win".
                    if (keyValue.length == 2) {
                        params.put(keyValue[0], keyValue[1]);
                        System.out.println("talking:putdata:" + keyValue[0] + "\t" + keyValue[1]);
                    }
                }
            }
            // When nothing parsed, the whole string becomes one key with value "1", so "win" sends
            // {win=1}.
            if (params.isEmpty()) {
                params.put(data, "1");
                TalkingDataSDK.onEvent(activity, eventId, params);
            } else {
                log("TalkingData :"+eventId + "\t" + data + "\t" + params.size());
                TalkingDataSDK.onEvent(activity, eventId, params);
            }

        } catch (Exception e) {
            log("onEvent 2: err:" + e.toString());
            e.printStackTrace();
        }
    }//endregion

    public static void onResume(Activity context) {
        try {
            TalkingDataSDK.onResume(context);
        } catch (Exception e) {
            log("onResume 2: err:" + e.toString());
            e.printStackTrace();
        }
    }

    public static void onPause(Activity context) {
        try {
            TalkingDataSDK.onPause(context);
        } catch (Exception e) {
            log("onPause 2: err:" + e.toString());
            e.printStackTrace();
        }
    }

    public static void log(String msg) {
        System.err.println("talking data:" + msg);
    }
}
