package com.meta.android.mpg.mix.channel;

import com.meta.android.mpg.mix.analytics.EventFactory;

public class PayEvents {

    public static void reportStart(String tap, String orderId, String price, String voucherId) {
        EventFactory.create("event_intermodal_sdk_pay")
                .addParam("pay_type", tap)
                .addParam("pay_order_id", orderId)
                .addParam("pay_price", price)
                .addParam("pay_voucher_id", voucherId)
                .report();
    }

    public static void reportSuccess(String tap, String orderId, String price, String voucherId) {
        EventFactory.create("event_intermodal_sdk_pay_success")
                .addParam("pay_type", tap)
                .addParam("pay_order_id", orderId)
                .addParam("pay_price", price)
                .addParam("pay_voucher_id", voucherId)
                .report();
    }

    public static void reportFail(String tap, String orderId, String price, String voucherId, int errCode, String errMsg) {
        EventFactory.create("event_intermodal_sdk_pay_fail")
                .addParam("pay_type", tap)
                .addParam("pay_order_id", orderId)
                .addParam("pay_price", price)
                .addParam("pay_voucher_id", voucherId)
                .addParam("err_code", errCode)
                .addParam("err_msg", errMsg)
                .report();
    }

}
