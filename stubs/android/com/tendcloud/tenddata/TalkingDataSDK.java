package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the TalkingData analytics SDK: sends nothing, keeps each call it is given
 * (RECORDS, one line a call) so a run can print them.
 */
public final class TalkingDataSDK {

    public static final List<String> RECORDS = new ArrayList<>();
    public static TalkingDataSDKConfig config;
    public static boolean started;

    private TalkingDataSDK() {
    }

    private static void record(String line) {
        synchronized (RECORDS) {
            RECORDS.add(line);
        }
    }

    public static void setConfig(TalkingDataSDKConfig sdkConfig) {
        config = sdkConfig;
        record("setConfig " + sdkConfig);
    }

    public static void initSDK(Context context, String appId, String channelId, String custom) {
        record("initSDK appId=" + appId + " channelId=" + channelId);
    }

    public static void startA(Context context) {
        started = true;
        record("startA");
    }

    public static void setReportUncaughtExceptions(boolean enabled) {
        record("setReportUncaughtExceptions " + enabled);
    }

    public static void onEvent(Context context, String eventId, Map<String, Object> params) {
        record("onEvent " + eventId + " " + params);
    }

    public static void onResume(Activity activity) {
        record("onResume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        record("onPause " + activity.getClass().getSimpleName());
    }
}
