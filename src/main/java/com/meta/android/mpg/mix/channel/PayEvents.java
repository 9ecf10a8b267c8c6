/*
 * Sends payment analytics events through EventFactory for start, success and failure, each
 * carrying the same four order parameters.
 */
package com.meta.android.mpg.mix.channel;

import com.meta.android.mpg.mix.analytics.EventFactory;

public class PayEvents {

    /**
     * Start event; reportSuccess and reportFail use the same pay_type, pay_order_id, pay_price and
     * pay_voucher_id keys.
     */
    public static void reportStart(String payType, String orderId, String price, String voucherId) {
        EventFactory.create("event_intermodal_sdk_pay")
                .putParam("pay_type", payType)
                .putParam("pay_order_id", orderId)
                .putParam("pay_price", price)
                .putParam("pay_voucher_id", voucherId)
                .send();
    }

    public static void reportSuccess(String payType, String orderId, String price, String voucherId) {
        EventFactory.create("event_intermodal_sdk_pay_success")
                .putParam("pay_type", payType)
                .putParam("pay_order_id", orderId)
                .putParam("pay_price", price)
                .putParam("pay_voucher_id", voucherId)
                .send();
    }

    /**
     * The failure event adds err_code and err_msg to the four shared keys.
     */
    public static void reportFail(String payType, String orderId, String price, String voucherId, int errCode, String errMsg) {
        EventFactory.create("event_intermodal_sdk_pay_fail")
                .putParam("pay_type", payType)
                .putParam("pay_order_id", orderId)
                .putParam("pay_price", price)
                .putParam("pay_voucher_id", voucherId)
                .putParam("err_code", errCode)
                .putParam("err_msg", errMsg)
                .send();
    }

}
