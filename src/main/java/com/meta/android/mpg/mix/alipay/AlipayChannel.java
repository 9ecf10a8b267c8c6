/*
 * Runs a payment through the Alipay SDK on a worker thread and hands the result back on the main
 * thread to one stored callback. startPay stores the callback and passes the order's parameter
 * string to startPayTask. startPayTask's thread calls payV2 and posts the result map as message 1
 * to the main-looper handler. The handler turns resultStatus into a success flag and an integer
 * code, calls the callback, then clears it so later results are dropped.
 */
package com.meta.android.mpg.mix.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.meta.android.mpg.mix.pay.PayOrder;
import com.meta.android.mpg.mix.util.Logger;

import java.util.Map;

// 第三方支付
public final class AlipayChannel implements PayChannel {

    /**
     * Set by startPay and cleared after one result is delivered; a second startPay before the
     * first result arrives overwrites it.
     */
    private PayCallback callback;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            // Only what 1 carrying a Map, as posted by startPayTask, is handled.
            if (msg.what != 1 || !(msg.obj instanceof Map)) {
                return;
            }

            @SuppressWarnings("unchecked")
            Map<String, String> resultMap = (Map<String, String>) msg.obj;
            Logger.debug("alipay result: " + resultMap);

            String memo = resultMap.get("memo");
            String resultStatus = resultMap.get("resultStatus");
            // With no callback waiting, the result is only logged.
            if (AlipayChannel.this.callback == null) {
                return;
            }

            // 判断resultStatus 为9000则代表支付成功
            boolean isSuccess = TextUtils.equals(resultStatus, "9000");
            // For example "9000" gives isSuccess true and code 9000, while a status such as "6001"
            // gives false with code 6001.
            int resultCode = Integer.parseInt(resultStatus);
            AlipayChannel.this.callback.onResult(isSuccess, resultCode, memo);
            AlipayChannel.this.callback = null;
        }
    };

    public static AlipayChannel getInstance() {
        return InstanceHolder.get();
    }

    public AlipayChannel() {
    }

    public static class InstanceHolder {
        public static final AlipayChannel INSTANCE = new AlipayChannel();

        public static AlipayChannel get() {
            return INSTANCE;
        }
    }

    @Override
    public void reset() {
    }

    @Override
    public void startPay(final Activity activity, PayOrder payOrder, PayCallback callback) {
        this.callback = callback;
        final String orderInfo = payOrder.aliPayInfo.aliPayParam;   // 订单信息
        startPayTask(activity, orderInfo);
    }

    public void startPayTask(final Activity activity, final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // payV2 is a blocking call, so it runs here on a worker thread rather than the
                // main thread.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                // Passing through the main-looper handler makes the callback run on the main
                // thread.
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
