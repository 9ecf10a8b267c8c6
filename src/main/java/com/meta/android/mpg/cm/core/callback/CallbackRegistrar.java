/*
 * Static entry points that hand listeners to the three shared receivers and register all three
 * with one context. Each receiver reads its listener field only when a broadcast arrives, so
 * listeners can be set before or after registerAll. Each setter replaces any earlier listener of
 * the same kind.
 */
package com.meta.android.mpg.cm.core.callback;

import android.content.Context;
import com.meta.android.mpg.cm.api.AdListener;

/**
 * 设置各类广告的监听器，并注册对应的回调广播接收器
 */
public final class CallbackRegistrar {

    /**
     * 设置视频广告监听器
     *
     * @param listener 监听器
     */
    public static void setVideoListener(AdListener.VideoAdListener listener) {
        VideoCallbackReceiver.getInstance().setListener(listener);
    }

    /**
     * 设置banner广告监听器
     *
     * @param listener 监听器
     */
    public static void setBannerListener(AdListener listener) {
        BannerCallbackReceiver.getInstance().setListener(listener);
    }

    /**
     * 设置插屏广告监听器
     *
     * @param listener 监听器
     */
    public static void setInterstitialListener(AdListener listener) {
        InterstitialCallbackReceiver.getInstance().setListener(listener);
    }

    /**
     * 注册视频、插屏、banner广告的回调广播接收器
     *
     * @param context 用于注册的上下文
     */
    public static void registerAll(Context context) {
        // Each receiver has its own action, so this order does not change delivery; a null context
        // registers none of them.
        VideoCallbackReceiver.getInstance().register(context);
        InterstitialCallbackReceiver.getInstance().register(context);
        BannerCallbackReceiver.getInstance().register(context);
    }
}
