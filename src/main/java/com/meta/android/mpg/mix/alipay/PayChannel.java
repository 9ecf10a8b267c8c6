/*
 * One payment method: startPay begins paying an order and hands the outcome to the PayCallback.
 */
package com.meta.android.mpg.mix.alipay;

import android.app.Activity;

import com.meta.android.mpg.mix.pay.PayOrder;

public interface PayChannel {
    void startPay(Activity activity, PayOrder payOrder, PayCallback callback);

    /**
     * 重置信息
     */
    void reset();
}
