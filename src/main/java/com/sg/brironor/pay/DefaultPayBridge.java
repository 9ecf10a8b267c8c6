package com.sg.brironor.pay;

import java.util.Map;

public class DefaultPayBridge implements AdDelegate{

    public void onDestroy(){

    }
    public void onResume(){

    }
    public void onPause(){

    }


    public void onBackPressed(){

    }
    public void onCreate(){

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
    public void setContext(Object context) {

    }

    @Override
    public void release() {

    }
}
