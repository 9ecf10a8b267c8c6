/*
 * Returned for unknown channel names: startPay ignores its inputs and never calls the callback,
 * and reset does nothing.
 */
package com.meta.android.mpg.mix.alipay;

import android.app.Activity;

import com.meta.android.mpg.mix.pay.PayOrder;

/**
 * 空实现，用于未注册的支付渠道
 */
public class NoopPayChannel implements PayChannel {
    @Override
    public void startPay(Activity activity, PayOrder payOrder, PayCallback callback) {
        // do nothing
    }

    @Override
    public void reset() {

    }
}
