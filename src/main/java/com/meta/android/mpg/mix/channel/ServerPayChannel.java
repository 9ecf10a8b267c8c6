/*
 * Serves as the PayFlow for one pay call. submitOrder gathers the order fields with app and
 * session identifiers and asks OrderQueryManager to create the order, and PayParamsCallback
 * carries the reply. onResult delivers the final code and message to the game's callback at most
 * once. The requesting flag stops a second submit from starting while one is pending.
 */
package com.meta.android.mpg.mix.channel;

import com.meta.android.mpg.mix.config.GameConfigManager;
import com.meta.android.mpg.mix.order.OrderQueryManager;
import com.meta.android.mpg.mix.payflow.PayFlow;
import com.meta.android.mpg.mix.payflow.PayFlowCallback;
import com.meta.android.mpg.mix.session.SessionManager;
import com.meta.android.mpg.payment.callback.PayResultCallback;
import com.meta.android.mpg.payment.model.PayInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 通过服务端发起支付
 */
public class ServerPayChannel implements PayFlow {

    private final PayInfo info;
    private final PayResultCallback callback;
    /**
     * Set when a submit starts; cleared by PayParamsCallback or by onResult.
     */
    private boolean requesting;
    // 一次支付只向游戏交付一个结果
    private boolean delivered;

    public ServerPayChannel(PayManager outer, PayInfo info, PayResultCallback callback) {
        this.info = info;
        this.callback = callback;
        this.requesting = false;
    }

    void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    @Override
    public void submitOrder(String productName, String itemCode, int itemCount, int totalPrice, int payType,
                            String userCoupon, PayFlowCallback flowCallback) {
        // A submit that arrives while a request is pending is dropped, and its flowCallback is
        // never called.
        if (requesting) {
            return;
        }
        requesting = true;

        Map<String, Object> params = new HashMap<>();
        params.put("appKey", GameConfigManager.getInstance().getAppId());
        params.put("cpUid", SessionManager.getInstance().getUuid());
        params.put("cpSid", SessionManager.getInstance().getUserSessionId());
        params.put("productName", productName);
        params.put("productCode", itemCode);
        // Count, amount and pay type are sent as strings; e.g. itemCount 3 becomes "3".
        params.put("productCount", String.valueOf(itemCount));
        params.put("payAmount", String.valueOf(totalPrice));
        params.put("payType", String.valueOf(payType));
        // cpOrderId and cpExtra come from the PayInfo given at construction, not from
        // submitOrder's arguments.
        params.put("cpOrderId", info.getCpOrderId());
        params.put("voucherId", userCoupon);
        params.put("cpExtra", info.getCpExtra());
        OrderQueryManager.getInstance().createOrder(params, new PayParamsCallback(this, flowCallback));
    }

    @Override
    public void onResult(int errorCode, String message) {
        if (callback != null && !delivered) {
            delivered = true;
            callback.onPayResult(errorCode, message);
        }
        // Cleared even when a result was already delivered, so a later submit is not blocked.
        requesting = false;
    }
}
