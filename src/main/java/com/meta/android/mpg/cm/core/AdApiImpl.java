package com.meta.android.mpg.cm.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meta.android.mpg.cm.api.AdApi;
import com.meta.android.mpg.cm.api.AdListener;
import com.meta.android.mpg.cm.api.InitCallback;
import com.meta.android.mpg.cm.log.LoggerFactory;
import com.meta.android.mpg.cm.net.Callback;
import com.meta.android.mpg.cm.net.Response;
import com.meta.android.mpg.cm.core.callback.CallbackRegistrar;
import com.meta.android.mpg.cm.util.IntentUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AdApiImpl implements AdApi {
    public static class ApiHolder {
        public static final AdApi INSTANCE = new AdApiImpl();

        public static AdApi getInstance() {
            return INSTANCE;
        }
    }

    public final AtomicBoolean initialized = new AtomicBoolean(false);
    public Application application;
    public String appKey;
    public String channelPackage;

    public AdApiImpl() {
    }

    public static AdApi getInstance() {
        return ApiHolder.getInstance();
    }

    @Override
    public void init(Application application, String appKey, final InitCallback listener) {
        if (application == null || TextUtils.isEmpty(appKey)) {
            if (listener != null) {
                listener.onInitFailed(10004, "params invalid");
            }
            return;
        }

        this.application = application;
        this.appKey = appKey;

        // 初始化渠道包名
        initChannelPackage();

        SdkVerifier.verifyApp(application.getPackageName(),
            appKey, new Callback<Response<Object>>() {
                @Override
                public void onSuccess(Response<Object> objectResponse) {
                    initialized.set(true);
                    LoggerFactory.getLogger().log("MetaAdApiImpl", "init-->onSuccess");
                    initCoreModules();
                    if (listener != null) {
                        listener.onInitSuccess();
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    initialized.set(false);
                    LoggerFactory.getLogger().log("MetaAdApiImpl", "init-->onFail");
                    if (listener != null) {
                        int mpgCode = 10001;
                        String mpgMsg = errorCode == 1000 ? "network error" : "verification failed";
                        listener.onInitFailed(mpgCode, mpgMsg);
                    }
                }
            });
    }

    public final void initCoreModules() {
        CallbackRegistrar.registerAll(application);
    }

    @Override
    public void loadAd(int adType, AdListener listener) {
        LoggerFactory.getLogger().log("MetaAdApiImpl", "loadAd", adType);
        if (!checkReady(application, listener) || !checkSupported(3, listener)) {
            return;
        }
        CallbackRegistrar.setInterstitialListener(listener);
        startAdActivity(application, listener, createAdIntent(IntentUtil.joinNonEmpty(channelPackage, ".interstitial.ad"), adType));
    }

    @Override
    public void showVideoAd(int adType, AdListener.VideoAdListener listener) {
        LoggerFactory.getLogger().log("MetaAdApiImpl", "showVideoAd", adType);
        if (!checkReady(application, listener) || !checkSupported(1, listener)) {
            return;
        }
        CallbackRegistrar.setVideoListener(listener);
        String action = "com.meta.mpg.cm.wrapper";
        if (!IntentUtil.canHandleAction(action, application)) {
            action = IntentUtil.joinNonEmpty(channelPackage, ".mpg.cm.wrapper");
        }
        startAdActivity(application, listener, createAdIntent(action, adType));
    }

    @Override
    public void loadBannerAd(int adType, AdListener listener) {
        LoggerFactory.getLogger().log("MetaAdApiImpl", "loadBannerAd", adType);
        if (!checkReady(application, listener)) {
            return;
        }
        CallbackRegistrar.setBannerListener(listener);
        Intent intent = new Intent();
        intent.putExtra("mpg_cm_pkg", application.getPackageName());
        intent.putExtra("mpg_cm_pos", adType);
        intent.putExtra("mpg_cm_banner_operation", 0);
        intent.setAction(IntentUtil.joinNonEmpty(application.getPackageName(), ".banner.ad.operation"));
        sendAdBroadcast(application, listener, intent);
    }

    /**
     * 宿主展示广告的请求：游戏包名与广告位
     */
    public final Intent createAdIntent(String action, int adType) {
        Intent intent = new Intent(action);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("mpg_cm_pkg", application.getPackageName());
        intent.putExtra("mpg_cm_pos", adType);
        return intent;
    }

    public final boolean checkSupported(int adType, AdListener listener) {
        if (isSupportedAdType(adType)) {
            return true;
        }
        if (listener != null) {
            listener.onShowFail(30008, "ad type not supported");
        }
        return false;
    }

    @Override
    public void closeBannerAd() {
        LoggerFactory.getLogger().log("MetaAdApiImpl", "closeBannerAd");
        if (initialized.get()) {
            Intent intent = new Intent();
            intent.putExtra("mpg_cm_pkg", application.getPackageName());
            intent.putExtra("mpg_cm_banner_operation", 1);
            intent.setAction(IntentUtil.joinNonEmpty(application.getPackageName(), ".banner.ad.operation"));
            sendAdBroadcast(application, null, intent);
        }
    }

    public final void sendAdBroadcast(Context context, AdListener listener, Intent intent) {
        LoggerFactory.getLogger().log("MetaAdApiImpl", "startAdActivityByAction.context: " + context);
        if (context == null || intent == null) {
            if (listener != null) {
                listener.onShowFail(10004, "params invalid");
            }
            return;
        }

        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            LoggerFactory.getLogger().log("MetaAdApiImpl", "startAdActivityByAction.startActivity.ErrorInfo: " + e.getMessage());
            if (listener != null) {
                listener.onShowFail(10004, "params invalid");
            }
        }
    }

    public final void startAdActivity(Context context, AdListener listener, Intent intent) {
        LoggerFactory.getLogger().log("MetaAdApiImpl", "startAdActivityByAction.context: ", context);
        if (context == null || intent == null) {
            if (listener != null) {
                listener.onShowFail(10004, "params invalid");
            }
            return;
        }

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            LoggerFactory.getLogger().log("MetaAdApiImpl", "startAdActivityByAction.startActivity.ErrorInfo: ", e.getMessage());
            if (listener != null) {
                listener.onShowFail(10004, "params invalid");
            }
        }
    }

    public boolean isSupportedAdType(int adType) {
        switch (adType) {
            case 1: {
                final String action = IntentUtil.joinNonEmpty(channelPackage, ".mpg.cm.wrapper");
                return IntentUtil.canHandleAction("com.meta.mpg.cm.wrapper", application) || IntentUtil.canHandleAction(action, application);
            }

            case 3: {
                final String action = IntentUtil.joinNonEmpty(channelPackage, ".interstitial.ad");
                return IntentUtil.canHandleAction(action, application);
            }
        }

        return false;
    }

    /**
     * 初始化渠道包名
     */
    public final void initChannelPackage() {
        ChannelResolver.resolveChannelPackage(application);
        channelPackage = ChannelResolver.getChannelPackage();
    }

    public final boolean checkReady(Context context, AdListener listener) {
        if (!initialized.get()) {
            if (listener != null) {
                listener.onShowFail(20003, "uninitialized verification");
            }
            return false;
        }
        if (context == null) {
            if (listener != null) {
                listener.onShowFail(10004, "params invalid");
            }
            return false;
        }
        return true;
    }

}
