/*
 * Bridges the game's ad requests, which arrive through the AdAdapter methods, to the SdkEntry ad
 * API. init must run first: it stores the Activity, creates the main-thread Handler and the static
 * instance, reads the app key and main activity name from a BuildConfig class by reflection, and
 * initializes the SDK with that key. pay maps a location code to an interstitial, a rewarded video
 * or a banner, and confirmPay closes the banner. Rewarded videos share the videoReady,
 * rewardGranted and lastRequestTime fields, and their results reach the AdCallback about 300 ms
 * later on the main thread.
 */
package com.sg.brironor.statistics;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.meta.android.mpg.cm.SdkEntry;
import com.meta.android.mpg.cm.api.AdListener;
import com.meta.android.mpg.cm.api.InitCallback;
import com.sg.brironor.pay.AdAdapter;
import com.sg.brironor.pay.AdCallback;

import java.util.Map;

public class MetaAdManager extends AdAdapter {
    public Activity activity;
    public static Handler mainHandler;
    public static MetaAdManager instance;

    /**
     * Counts banner closes, not shows; together with lastShowTime it drives isBannerLimited.
     */
    public int showCount = 0;
    public long lastShowTime = 0;
    /**
     * Time of the last accepted rewarded-video request, compared against REQUEST_DELAY (3000 ms)
     * in checkRequestInterval.
     */
    public long lastRequestTime = 0;
    private final long REQUEST_DELAY = 3000;
    /**
     * Not assigned in this class, so getDelay returns 0 unless it is set from outside.
     */
    public long adDelay;
    public boolean videoReady = true;              // 视频广告准备就绪标记
    public boolean rewardGranted = false;          // 奖励发放标记
    /**
     * Set when a banner load is requested; closeBanner makes no SDK call while it is false.
     */
    public boolean bannerShowing = false;

    public static void logMsg(String msg) {
        System.err.println("233ad:" + msg);
    }

    @Override
    public void release() {
        clearResources();
    }

    public final void clearResources() {
    }

    public final void initHandler(Context context) {
        // Both fields are static, so they refer to whichever manager ran initHandler last; the
        // handler is bound to the main looper, so everything posted to it runs on the UI thread.
        instance = this;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void init(Object param) {
        // param must be an Activity, otherwise the cast throws ClassCastException before anything
        // is set up.
        activity = (Activity) param;
        initHandler(activity);

        try {
            // If the BuildConfig class or a field is missing, the exception is only printed,
            // StatisticsCodes keeps its earlier values, and the SDK below is still initialized
            // with whatever defaultChannelId holds.
            StatisticsCodes.defaultChannelId = (String) Class.forName("com.sg.brironor.m233ad.BuildConfig").getField("AppKey").get(null);
            StatisticsCodes.mainActivity = (String) Class.forName("com.sg.brironor.m233ad.BuildConfig").getField("MAIN_ACTIVITY").get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.err.println("233:" + StatisticsCodes.defaultChannelId);
        // The init result is only logged; nothing waits for it, so pay can be called before the
        // SDK reports success.
        SdkEntry.getApi().init(activity.getApplication(), StatisticsCodes.defaultChannelId, new InitCallback() {
            @Override
            public void onInitFailed(int errCode, String errMsg) {
                logMsg("failed:" + errMsg);
            }

            @Override
            public void onInitSuccess() {
                logMsg("init success:");
            }
        });
    }


    /**
     * Limits apply only to packages passing isValidPackage: there a banner is refused once more
     * than 4 have been closed or within 60 s of the last show. Example: showCount 3 and last shown
     * 30 s ago gives limited, 90 s ago gives allowed, showCount 5 is limited at any time.
     */
    public boolean isBannerLimited() {
        return isValidPackage() && (showCount > 4 || System.currentTimeMillis() - lastShowTime < 60 * 1000);
    }

    /**
     * 是否有效包名
     */
    public boolean isValidPackage() {
        // Compares the running package name against a fixed prefix.
        return activity.getPackageName().startsWith("com.examplestudio");
    }

    @Override
    public void pay(final int location, Map<String, Object> params, final AdCallback callback) {
        logMsg("showAd:" + location);
        // Runs on the UI thread. Codes: 1 interstitial, 2 rewarded video at videoAdCode, 5
        // rewarded video at fixed position 999000001, 0 banner, 3 immediate failure; any other
        // code does nothing, and codes 0 and 1 never call the callback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (location) {
                    case 1:
                        showInterstitial();
                        break;
                    case 2:
                       dispatchVideo(MetaAdManager.this, StatisticsCodes.videoAdCode, callback);
                        break;
                    case 5:
                        dispatchVideo(MetaAdManager.this, 999000001, callback);
                        break;
                    case 0:
                        if (isBannerLimited()) {
                            // Leaves only the runnable; the callback is not told that the banner
                            // was skipped.
                            return;
                        }
                        bannerShowing = true;
                        SdkEntry.getApi().loadBannerAd(StatisticsCodes.bannerAdCode, new AdListener() {
                            @Override
                            public void onShowFail(int errCode, String errMsg) {
                                logMsg("banner error:" + errCode + "\t" +errMsg);
                            }

                            @Override
                            public void onShow() {
                                // Starts the 60 s window checked by isBannerLimited, while onClose
                                // below raises showCount.
                                lastShowTime = System.currentTimeMillis();
                            }

                            @Override
                            public void onClose() {
                                showCount ++;
                            }

                            @Override
                            public void onClick() {

                            }
                        });
                        break;
                    case 3:
                        callback.failed("无原生");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void confirmPay(int location) {
        // Posted to the main thread; only location 0 has any effect.
        mainHandler.post(() -> closeBanner(location));
    }

    private void closeBanner(int location) {
        if (location == 0) {
            if (!bannerShowing) {
                return;
            }
            SdkEntry.getApi().closeBannerAd();
        }
    }

    public void showInterstitial() {
        // Interstitial events are only logged and no AdCallback is involved.
        SdkEntry.getApi().loadAd(StatisticsCodes.interstitialAdCode, new AdListener() {
            @Override
            public void onShowFail(int errCode, String errMsg) {
                logMsg("TYPE_INTERSTITIAL error code:" + errCode);
                logMsg("TYPE_INTERSTITIAL error:" + errMsg);
            }

            @Override
            public void onShow() {
                logMsg("TYPE_INTERSTITIAL onAdShow:");
            }

            @Override
            public void onClose() {
                logMsg("TYPE_INTERSTITIAL onAdClose:");
            }

            @Override
            public void onClick() {
                logMsg("TYPE_INTERSTITIAL onAdClick:");
            }
        });
    }

    public static void dispatchVideo(MetaAdManager metaAdManager, int position, AdCallback callback) {
        metaAdManager.showRewardVideo(position, callback);
    }

    public final void showRewardVideo(final int position, final AdCallback callback) {
        // The throttle runs before the videoReady check and records the request time whenever it
        // passes. Example: two taps 1 s apart, the second shows the "please wait" toast and
        // returns.
        if (!checkRequestInterval()) {
            Toast.makeText(activity, "广告准备中，请稍候再试", Toast.LENGTH_LONG).show();
            return;
        }
        // 位置 999000001 不受播放中标记限制，失败时也不弹提示
        if (position != 999000001) {
            // For all other positions videoReady acts as a one-at-a-time lock, cleared here and
            // released by any listener callback.
            if (!videoReady){
                return;
            }
            videoReady = false;
        }
        // Reset per request so a reward from an earlier video cannot carry over.
        rewardGranted = false;
        logMsg("videoad:pos" + position);
        SdkEntry.getApi().showVideoAd(position, new AdListener.VideoAdListener() {

            @Override
            public void onShowFail(int errCode, String errMsg) {
                videoReady = true;
                logMsg("onAdShowFailed :" + errCode);
                logMsg(errMsg);
                // The failure reaches the callback about 300 ms later on the main thread; the
                // failure toast is shown only for positions other than 999000001.
                runDelayed(() -> callback.failed(errMsg));
                if (position != 999000001) {
                    mainHandler.post(() -> showLoadFailed());
                }
            }

            private void showLoadFailed() {
                showToast("视频加载失败");
            }

            @Override
            public void onShow() {
                videoReady = true;
            }

            @Override
            public void onClickSkip() {
                videoReady = true;
            }

            @Override
            public void onClose() {
                videoReady = true;
            }

            @Override
            public void onReward() {
                // A reward counts as granted on onReward and also on onClick below.
                rewardGranted = true;
                videoReady = true;
            }

            @Override
            public void onClick() {
                videoReady = true;
                rewardGranted = true;
            }

            @Override
            public void onCloseWithReward(Boolean isComplete) {
                logMsg("videoad:onAdClose" + rewardGranted);
                videoReady = true;
                // isComplete is not consulted; finishReward decides the outcome from rewardGranted
                // alone.
                runDelayed(() -> finishReward(callback));
            }

            private void finishReward(AdCallback callback) {
                // click reports an earned reward, close reports a video closed without one.
                if (rewardGranted) {
                    callback.click();
                } else {
                    callback.close();
                }
            }
        });
    }
    
    public void showToast(String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    public void runDelayed(Runnable runnable) {
        // A background thread sleeps 300 ms and then posts the runnable to the main handler; if
        // the sleep is interrupted the runnable is never posted.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(300);
                    mainHandler.post(runnable);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public boolean checkRequestInterval() {
        long now = System.currentTimeMillis();
        // Example: last accepted at 10000 ms, a request at 12000 ms gives 2000 < 3000 and returns
        // false without moving lastRequestTime; a request at 13000 ms passes and becomes the new
        // mark.
        if (now - lastRequestTime < REQUEST_DELAY) {
            return false;
        }
        lastRequestTime = System.currentTimeMillis();
        return true;
    }

    @Override
    public long getDelay() {
        return adDelay;
    }
}
