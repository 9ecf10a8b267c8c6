package com.meta.android.mpg.initialize;

/**
 * SDK 初始化结果回调
 */
public interface InitCallback {

    void onInitializeSuccess();

    void onInitializeFail(int code, String msg);
}
