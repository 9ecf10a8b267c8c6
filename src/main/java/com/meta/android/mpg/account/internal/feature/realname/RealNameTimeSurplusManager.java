/*
 * Counts down a child's remaining play time on the main thread and shows a lock dialog when it
 * runs out. startCountdown stores the remaining milliseconds and the message, registers for
 * foreground and background changes, and starts a one-second tick on timerHandler. Each tick
 * subtracts 1000 ms and schedules the next until the time is used up. If the app is in the
 * background or no activity is showing, the lock is deferred through pendingLockout and shown on
 * the next return to the foreground, where the dialog either runs the compliance handler or quits
 * the game.
 */
package com.meta.android.mpg.account.internal.feature.realname;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meta.android.mpg.account.constants.RealNameCheckType;
import com.meta.android.mpg.mix.analytics.EventReporter;
import com.meta.android.mpg.mix.callback.RealNameFlowCallback;
import com.meta.android.mpg.mix.login2.HandlerContext;
import com.meta.android.mpg.mix.login2.RealNameComplianceHandler;
import com.meta.android.mpg.mix.lifecycle2.ActivityCallbackRegistry;
import com.meta.android.mpg.mix.lifecycle2.AppLifecycleHelper;
import com.meta.android.mpg.mix.util.AppActions;
import com.meta.android.mpg.mix.util.Logger;

public class RealNameTimeSurplusManager implements AppLifecycleHelper.ForegroundListener {

    public static RealNameTimeSurplusManager INSTANCE;

    /**
     * Milliseconds left; the final tick can take it below zero.
     */
    public long remainingTime;
    public String message;
    public boolean inBackground = false;
    /**
     * Set when the lock is due but cannot be shown yet; cleared by onForeground or startCountdown.
     */
    public boolean pendingLockout = false;

    /**
     * 倒计时Handler
     */
    public Handler timerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Example: starting at 2500, the ticks leave 1500, 500, then -500, so the lock fires
            // on the third tick, about three seconds in; a start of 0 or less locks on the first
            // tick.
            remainingTime -= 1000;
            Logger.info("RealNameTimeSurplusManager", "child playing time left:" + remainingTime);
            if (remainingTime <= 0) {// 游玩时间到，触发锁屏
                if (inBackground) {
                    // 应用在后台，等回到前台再处理
                    pendingLockout = true;
                } else {
                    showLockScreen();
                }
            } else {
                // No further tick is queued once time is up, so the countdown stops itself.
                this.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    public RealNameTimeSurplusManager() {
    }

    public static RealNameTimeSurplusManager getInstance() {
        // Double-checked lazy creation guarded by the class lock.
        if (INSTANCE == null) {
            synchronized (RealNameTimeSurplusManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RealNameTimeSurplusManager();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void onBackground() {
        // Application at background
        inBackground = true;
    }

    @Override
    public void onForeground() {
        // Application at foreground
        inBackground = false;
        if (pendingLockout) {
            pendingLockout = false;
            showLockScreen();
        }
    }

    public final void showLockScreen() {
        Activity currActivity = ActivityCallbackRegistry.getInstance().getCurrentActivity();
        // Without a current activity the lock is deferred as in the background case and retried on
        // the next onForeground.
        if (currActivity == null) {
            pendingLockout = true;
            return;
        }
        EventReporter.reportRealNameLimitDialogShow(RealNameCheckType.CHILD_PLAYING.getType());
        RealNameDialogs.showRealNameTip(message, currActivity, new RealNameFlowCallback() {

            @Override
            public void onConfirm() {
                // dialogActivity comes from RealNameFlowCallback and is finished only if still
                // alive; the compliance flow then runs on the activity captured when the lock was
                // shown.
                if (dialogActivity != null && !dialogActivity.isFinishing()) {
                    dialogActivity.finish();
                }

                EventReporter.reportRealNameModifySuccess();
                HandlerContext mHandlerContext = new HandlerContext(currActivity);
                new RealNameComplianceHandler().handle(mHandlerContext, null);
            }

            @Override
            public void onCancel() {
                AppActions.quitGame();
            }
        });
    }

    public void startCountdown(long remaining, String message) {
        Logger.info("RealNameTimeSurplusManager", "start countdown child playing time left:" + remaining);
        // Clears any lockout left from an earlier countdown so a new allowance is not locked on
        // the next foreground.
        this.pendingLockout = false;
        AppLifecycleHelper.getInstance().addListener(this);
        this.remainingTime = remaining;
        this.message = message;
        // Drops ticks queued by an earlier countdown so only one chain decrements remainingTime;
        // the first tick comes one second after the call.
        timerHandler.removeCallbacksAndMessages(null);
        timerHandler.sendEmptyMessageDelayed(1, 1000);
    }
}
