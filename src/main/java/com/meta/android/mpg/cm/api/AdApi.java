package com.meta.android.mpg.cm.api;

import android.app.Application;

public interface AdApi {

    /**
     * 初始化广告SDK，校验应用
     */
    void init(Application application, String appKey, InitCallback callback);

    /**
     * 展示插屏广告
     */
    void loadAd(int adType, AdListener listener);

    /**
     * 展示激励视频广告
     */
    void showVideoAd(int adType, AdListener.VideoAdListener listener);

    /**
     * 展示banner广告
     */
    void loadBannerAd(int adType, AdListener listener);

    /**
     * 关闭banner广告
     */
    void closeBannerAd();
}
