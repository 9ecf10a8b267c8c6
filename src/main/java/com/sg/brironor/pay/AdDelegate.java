package com.sg.brironor.pay;

import java.util.Map;

public interface AdDelegate {
    public void onStart();
    public void init(Object unityinstance);
    public void pay(int index,Map<String,Object> userData,AdCallback callback);
    public void confirmPay(int index);
    public void setContext(Object context);
    public long getDelay();
    public void release();
}
