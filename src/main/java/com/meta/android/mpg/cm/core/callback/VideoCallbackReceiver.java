/*
 * Receives broadcasts on the action "<package>.mpg.cm.callback" and passes rewarded-video events
 * to one VideoAdListener. It handles more codes than the banner and interstitial receivers: skip
 * clicks and rewards as well. A single shared instance comes from the holder class, which must be
 * registered with a context and given a listener before playback. Show failure and close both drop
 * the listener, so every video needs a fresh setListener.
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
 * 集中管理reward video交互事件回调
 */

public final class VideoCallbackReceiver extends BroadcastReceiver {

    /**
     * While null, events are only logged.
     */
    public AdListener.VideoAdListener listener;

    /**
     * The JVM initialises this class on first access, creating the instance on the first
     * getInstance call.
     */
    public static class VideoHolder {
        @SuppressLint("StaticFieldLeak")
        public static final VideoCallbackReceiver INSTANCE = new VideoCallbackReceiver();

        public static VideoCallbackReceiver getInstance() {
            return INSTANCE;
        }
    }

    public static VideoCallbackReceiver getInstance() {
        return VideoHolder.getInstance();
    }

    public VideoCallbackReceiver() {
    }

    public void register(Context context) {
        // A null context is ignored, leaving the receiver unregistered.
        if (context != null) {
            context.registerReceiver(this, createIntentFilter(context.getPackageName()));
        }
    }

    /**
     * 添加广告监听器
     */
    public void setListener(AdListener.VideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * 清除广告监听器
     */
    public final void clearListener() {
        this.listener = null;
    }

    /**
     * The package "com.example.game" gives "com.example.game.mpg.cm.callback"; senders must use
     * this exact action.
     */
    public final IntentFilter createIntentFilter(String pkg) {
        return new IntentFilter(String.format("%s.mpg.cm.callback", pkg));
    }

    /**
     * 事件码：1 展示，2 点击跳过，3 展示失败，4 奖励，5 关闭，6 点击
     *
     * @param context
     * @param intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as 0 and falls through every case, so nothing happens.
        int event = intent.getIntExtra("callback_event", 0);
        switch (event) {

            case 1: {
                LoggerFactory.getLogger().log("VideoAdCallbackReceiver", "onShow");
                if (listener != null) {
                    listener.onShow();
                }
                break;
            }
            case 3: {
                String errStr = intent.getStringExtra("callback_extra");
                LoggerFactory.getLogger().log("VideoAdCallbackReceiver", String.format("onShowFail %1s", errStr));
                if (listener != null) {
                    // The code is the fixed 30008; the message may be null.
                    listener.onShowFail(30008, errStr);
                }

                clearListener();
                break;
            }
            case 5: {
                LoggerFactory.getLogger().log("VideoAdCallbackReceiver", "onAdClose");
                if (listener != null) {
                    // Here the same extra carries completion rather than an error message, and it
                    // is read only when a listener exists.
                    String isComplete = intent.getStringExtra("callback_extra");

                    // Only the exact string "true" counts as complete; null, "TRUE" or "1" all
                    // give false. The reward callback runs before onClose, so the listener knows
                    // the outcome when it is closed.
                    listener.onCloseWithReward("true".equals(isComplete));
                    listener.onClose();
                }

                // Runs after both callbacks, so both reach the same listener before it is
                // released.
                clearListener();
                break;
            }

            // Unlike close, this keeps the listener, so a close can still follow and report
            // completion.
            case 4: {
                LoggerFactory.getLogger().log("VideoAdCallbackReceiver", "onAdReward");
                if (listener != null) {
                    listener.onReward();
                }
                break;
            }
            // Skipping keeps the listener; the video is expected to send a close event afterwards.
            case 2: {
                LoggerFactory.getLogger().log("VideoAdCallbackReceiver", "onAdClickSkip");
                if (listener != null) {
                    listener.onClickSkip();
                }

                break;
            }
            case 6: {
                LoggerFactory.getLogger().log("VideoAdCallbackReceiver", "onAdClick");
                if (listener != null) {
                    listener.onClick();
                }
                break;
            }
        }
    }

}
