package com.tendcloud.tenddata;

/** Stand-in for TalkingData's collection switches: keeps what it is given. */
public class TalkingDataSDKConfig {

    public boolean imeiAndMeid = true;
    public boolean mac = true;
    public boolean appList = true;
    public boolean location = true;

    public TalkingDataSDKConfig setIMEIAndMEIDEnabled(boolean enabled) {
        imeiAndMeid = enabled;
        return this;
    }

    public TalkingDataSDKConfig setMACEnabled(boolean enabled) {
        mac = enabled;
        return this;
    }

    public TalkingDataSDKConfig setAppListEnabled(boolean enabled) {
        appList = enabled;
        return this;
    }

    public TalkingDataSDKConfig setLocationEnabled(boolean enabled) {
        location = enabled;
        return this;
    }

    @Override
    public String toString() {
        return "imei=" + imeiAndMeid + " mac=" + mac + " appList=" + appList + " location=" + location;
    }
}
