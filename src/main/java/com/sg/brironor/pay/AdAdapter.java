package com.sg.brironor.pay;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.util.Map;

public class AdAdapter implements AdDelegate{
    public static AdDelegate impl;
    public static AdAdapter instance;
    public Handler handler = new Handler(Looper.getMainLooper());
    public long startTime = System.currentTimeMillis();
    public boolean ready = false;

    public AdAdapter() {
        instance = this;
    }

    // Lazily creates the implementation by reflection on first use
    public static AdDelegate getImpl() {

        if(impl == null){
            try {
                Class<?> cls = Class.forName("com.sg.brironor.statistics.TimedAdStatistics");
                Constructor<?> constructor = cls.getConstructors()[0];
                constructor.setAccessible(true);
                impl = (AdDelegate) constructor.newInstance();
                System.out.println("+++++++++++++++++++++vivoad init!");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return impl;
    }

    public Object context;

    @Override
    public void setContext(Object context) {
        this.context = context;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void init(Object unityinstance) {

    }

    @Override
    public void pay(int index, Map<String, Object> userData, AdCallback callback) {

    }

    @Override
    public void confirmPay(int index) {

    }

    @Override
    public long getDelay() {
        return 0;
    }

    @Override
    public void release() {

    }
}
