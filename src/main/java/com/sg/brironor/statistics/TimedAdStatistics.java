/*
 * Wraps a MetaAdManager delegate behind AdAdapter, forwarding init, release, confirmPay and pay,
 * and reads an orientation string from com.sg.brironor.m233ad.BuildConfig during init. pay routes
 * by type: 0 goes straight through, 1 only when enough time has passed, 3 fails at once, 2 and 5
 * go through a logging callback, and other types do nothing.
 */
package com.sg.brironor.statistics;

import com.sg.brironor.pay.AdAdapter;
import com.sg.brironor.pay.AdCallback;
import com.sg.brironor.pay.AdDelegate;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Timer;

public class TimedAdStatistics extends AdAdapter {
    public AdDelegate delegate;
    public String orientation;
    /**
     * Never assigned in this class, so it stays 0 unless a caller sets it.
     */
    public int minIntervalMs;
    /**
     * Created in init and cancelled in release; a cancelled Timer accepts no new tasks, so reuse
     * needs another init.
     */
    public Timer timer;
    public boolean finished;

    public TimedAdStatistics() {
        delegate = new MetaAdManager();
    }

    @Override
    public void init(Object context) {
        delegate.init(context);
        try {
            // If the class or field is missing, orientation stays null and only the stack trace is
            // printed.
            Class<?> configCls = Class.forName("com.sg.brironor.m233ad.BuildConfig");
            Field field = configCls.getField("orientation");
            orientation = (String) field.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        timer = new Timer();
    }

    @Override
    public void release() {
        if (delegate != null) {
            delegate.release();
        }
        if (timer != null) {
            timer.cancel();
        }
        finished = true;
    }

    @Override
    public void confirmPay(int type) {
        if (delegate != null) {
            delegate.confirmPay(type);
        }
        // release sets the same flag.
        finished = true;
    }

    @Override
    public void pay(final int type, Map<String, Object> params, final AdCallback callback) {
        switch (type) {
            case 0:
                delegate.pay(type, params, callback);
                break;
            case 1:
                if (isAdTooShort()) {
                    logAd("to short");
                    // Returns without calling the callback, so the caller gets no failed or close
                    // notice.
                    return;
                }
                delegate.pay(type, params, callback);
                break;
            case 3:
                callback.failed("无原生");
                break;
            case 2:
            case 5:
                showWithCallback(type, params, callback);
                break;
        }
    }

    public void showWithCallback(int type, Map<String, Object> params, final AdCallback callback) {
        // Each event is logged first, then forwarded to the caller's callback.
        delegate.pay(type, params, new AdCallback() {
            @Override
            public void click() {
                logAd("click");
                callback.click();
            }

            @Override
            public void close() {
                logAd("close");
                callback.close();
            }

            @Override
            public void failed(String msg) {
                logAd("failed");
                callback.failed(msg);
            }
        });
    }

    public boolean isAdTooShort() {
        // Example: now 10000, getDelay 8000 and minIntervalMs 5000 give 2000 < 5000, so the
        // request counts as too short.
        boolean tooShort = System.currentTimeMillis() - delegate.getDelay() < minIntervalMs;
        logAd("isAdTooshort " + tooShort);
        return tooShort;
    }

    public void logAd(String msg) {
        System.err.println("233 ad:" + msg);
    }
}
