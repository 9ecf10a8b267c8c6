package com.sg.brironor.pay;

import android.app.Activity;

public abstract class PayChannel {

    public PayAdapter unityChannel;
    public Activity activity;

    public abstract int getPlatformId();
    public String getChannelName(){
        return null;
    }
    public abstract void handleExit(final ExitCallback callback);

    public PayChannel(PayAdapter adapter) {
        unityChannel = adapter;
        activity = unityChannel.activity;
    }
}
