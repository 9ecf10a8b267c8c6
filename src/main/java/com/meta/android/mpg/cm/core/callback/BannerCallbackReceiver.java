/*
 * Receives broadcasts on the action "<package>.mpg.banner.callback" and passes banner ad events to
 * one AdListener. A single shared instance comes from the holder class. register must be called
 * with a context before any broadcast can arrive, and setListener picks the listener. Each
 * broadcast is dispatched on its integer "callback_event" extra. Show-failure and close events
 * also drop the listener, so each new banner needs setListener again.
 */
package com.meta.android.mpg.cm.core.callback;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import com.meta.android.mpg.cm.api.AdListener;
import com.meta.android.mpg.cm.log.LoggerFactory;

/**
 * 集中管理banner广告交互事件回调
 */
public final class BannerCallbackReceiver extends BroadcastReceiver {

    /**
     * The listener that gets events; while null, events are still logged but nobody is told.
     */
    public AdListener listener;

    /**
     * The JVM initialises this nested class on first use, so the shared instance is built on the
     * first getInstance call.
     */
    public static class BannerHolder {
        @SuppressLint("StaticFieldLeak")
        public static final BannerCallbackReceiver INSTANCE = new BannerCallbackReceiver();

        public static BannerCallbackReceiver getInstance() {
            return INSTANCE;
        }
    }

    public static BannerCallbackReceiver getInstance() {
        return BannerHolder.getInstance();
    }

    public BannerCallbackReceiver() {
    }

    /**
     * A null context is skipped silently, and the receiver then gets no broadcasts.
     */
    public void register(Context context) {
        if (context != null) {
            context.registerReceiver(this, createIntentFilter(context.getPackageName()));
        }
    }

    /**
     * 添加广告监听器
     */
    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * 清除广告监听器
     */
    public final void clearListener() {
        this.listener = null;
    }

    /**
     * For example, the package "com.example.game" gives the action
     * "com.example.game.mpg.banner.callback", so only broadcasts with that exact action reach
     * onReceive.
     */
    public final IntentFilter createIntentFilter(String pkg) {
        return new IntentFilter(String.format("%s.mpg.banner.callback", pkg));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as 0, which matches no case, so the broadcast is ignored.
        int event = intent.getIntExtra("callback_event", 0);
        // 事件码：1 展示，3 展示失败，5 关闭，6 点击
        switch (event) {
            case 1: {
                LoggerFactory.getLogger().log("BannerAdCallbackReceiver", "onShow");
                if (listener != null) {
                    listener.onShow();
                }
                break;
            }
            case 3: {
                // May be null when the extra is absent; it is logged and passed on unchanged.
                String errStr = intent.getStringExtra("callback_extra");
                LoggerFactory.getLogger().log("BannerAdCallbackReceiver", String.format("onShowFail %1s", errStr));
                if (listener != null) {
                    // The error code is the fixed 30008 for every failure; the cause travels only
                    // in the message.
                    listener.onShowFail(30008, errStr);
                }

                // A failed show ends this listener's use, so later events reach no one until a new
                // listener is set.
                clearListener();
                break;
            }
            case 6: {
                LoggerFactory.getLogger().log("BannerAdCallbackReceiver", "onAdClick");
                if (listener != null) {
                    listener.onClick();
                }
                break;
            }
            case 5: {
                LoggerFactory.getLogger().log("BannerAdCallbackReceiver", "onAdClose");
                if (listener != null) {
                    listener.onClose();
                }

                // Dropped after being told, so a listener never outlives the banner it was set
                // for.
                clearListener();
                break;
            }
        }
    }
}
