package com.sg.brironor.statistics;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.meta.android.mpg.cm.api.IIlIl1111I11;
import com.meta.android.mpg.cm.ll1l1IIIl1I;
import com.sg.brironor.pay.AdAdapter;
import com.sg.brironor.pay.AdCallback;

import java.util.Map;

public class MetaAdManager extends AdAdapter {
    public Activity activity;
    public static Handler mainHandler;
    public static MetaAdManager instance;

    public int showCount = 0;
    public long lastShowTime = 0;
    public long lastRequestTime = 0;
    private final long REQUEST_DELAY = 3000;
    public long adDelay;
    public boolean videoReady = true;              // 视频广告准备就绪标记
    public boolean rewardGranted = false;          // 奖励发放标记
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
        instance = this;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void init(Object param) {
        activity = (Activity) param;
        initHandler(activity);

        try {
            StatisticsCodes.defaultChannelId = (String) Class.forName("com.sg.brironor.m233ad.BuildConfig").getField("AppKey").get(null);
            StatisticsCodes.extraTag = (String) Class.forName("com.sg.brironor.m233ad.BuildConfig").getField("MAIN_ACTIVITY").get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.err.println("233:" + StatisticsCodes.defaultChannelId);
        ll1l1IIIl1I.ll1l1IIIl1I().lII11I11(activity.getApplication(), StatisticsCodes.defaultChannelId, new IIlIl1111I11() {
            @Override
            public void ll1l1IIIl1I(int errCode, String errMsg) {
                logMsg("failed:" + errMsg);
            }

            @Override
            public void IIlIIIII1() {
                logMsg("init success:");
            }
        });
    }


    public boolean isBannerLimited() {
        return isValidPackage() && (showCount > 4 || System.currentTimeMillis() - lastShowTime < 60 * 1000);
    }

    /**
     * 是否有效包名
     */
    public boolean isValidPackage() {
        return activity.getPackageName().startsWith("com.examplestudio");
    }

    @Override
    public void showAd(final int location, Map<String, Object> imgMaps, final AdCallback callback) {
        logMsg("showAd:" + location);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (location) {
                    case 1:
                        showInterstitial();
                        break;
                    case 2:
                       dispatchVideo(MetaAdManager.this, StatisticsCodes.nativeAdCode, callback);
                        break;
                    case 5:
                        dispatchVideo(MetaAdManager.this, 999000001, callback);
                        break;
                    case 0:
                        if (isBannerLimited()) {
                            return;
                        }
                        bannerShowing = true;
                        ll1l1IIIl1I.ll1l1IIIl1I().ll1l1IIIl1I(StatisticsCodes.bannerAdCode, new com.meta.android.mpg.cm.api.ll1l1IIIl1I() {
                            @Override
                            public void ll1l1IIIl1I(int i, String s) {
                                logMsg("banner error:" + i + "\t" +s);
                            }

                            @Override
                            public void l1llI1lIll1() {
                                lastShowTime = System.currentTimeMillis();
                            }

                            @Override
                            public void l1I1lIlllIll1() {
                                showCount ++;
                            }

                            @Override
                            public void IIlIl1111I11() {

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
    public void closeAd(int location) {
        mainHandler.post(() -> closeBanner(location));
    }

    private void closeBanner(int location) {
        if (location == 0) {
            if (!bannerShowing) {
                return;
            }
            ll1l1IIIl1I.ll1l1IIIl1I().l1I1lIlllIll1();
        }
    }

    public void showInterstitial() {
        ll1l1IIIl1I.ll1l1IIIl1I().IIlIl1111I11(StatisticsCodes.interstitialAdCode, new com.meta.android.mpg.cm.api.ll1l1IIIl1I() {
            @Override
            public void ll1l1IIIl1I(int i, String s) {
                logMsg("TYPE_INTERSTITIAL error code:" + i);
                logMsg("TYPE_INTERSTITIAL error:" + s);
            }

            @Override
            public void l1llI1lIll1() {
                logMsg("TYPE_INTERSTITIAL onAdShow:");
            }

            @Override
            public void l1I1lIlllIll1() {
                logMsg("TYPE_INTERSTITIAL onAdClose:");
            }

            @Override
            public void IIlIl1111I11() {
                logMsg("TYPE_INTERSTITIAL onAdClick:");
            }
        });
    }

    public static void dispatchVideo(MetaAdManager metaAdManager, int position, AdCallback callback) {
        metaAdManager.showRewardVideo(position, callback);
    }

    public final void showRewardVideo(final int position, final AdCallback callback) {
        if (!checkRequestInterval()) {
            Toast.makeText(activity, "广告准备中，请稍候再试", Toast.LENGTH_LONG).show();
            return;
        }
        // 位置 999000001 不受播放中标记限制，失败时也不弹提示
        if (position != 999000001) {
            if (!videoReady){
                return;
            }
            videoReady = false;
        }
        rewardGranted = false;
        logMsg("videoad:pos" + position);
        ll1l1IIIl1I.ll1l1IIIl1I().IIlIIIII1(position, new com.meta.android.mpg.cm.api.ll1l1IIIl1I.ll1l1IIIl1I_2() {

            @Override
            public void ll1l1IIIl1I(int errCode, String errMsg) {
                videoReady = true;
                logMsg("onAdShowFailed :" + errCode);
                logMsg(errMsg);
                runDelayed(() -> callback.failed(errMsg));
                if (position != 999000001) {
                    mainHandler.post(() -> showLoadFailed());
                }
            }

            private void showLoadFailed() {
                showToast("视频加载失败");
            }

            @Override
            public void l1llI1lIll1() {
                videoReady = true;
            }

            @Override
            public void lII11I11() {
                videoReady = true;
            }

            @Override
            public void l1I1lIlllIll1() {
                videoReady = true;
            }

            @Override
            public void IIll1l1I11l11() {
                rewardGranted = true;
                videoReady = true;
            }

            @Override
            public void IIlIl1111I11() {
                videoReady = true;
                rewardGranted = true;
            }

            @Override
            public void IIlIIIII1(Boolean isComplete) {
                logMsg("videoad:onAdClose" + rewardGranted);
                videoReady = true;
                runDelayed(() -> finishReward(callback));
            }

            private void finishReward(AdCallback callback) {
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
        if (now - lastRequestTime < REQUEST_DELAY) {
            return false;
        }
        lastRequestTime = System.currentTimeMillis();
        return true;
    }

    @Override
    public long getAdDelay() {
        return adDelay;
    }
}
