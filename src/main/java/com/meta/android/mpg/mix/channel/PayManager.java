/*
 * Entry point for a game's payment. pay validates the PayInfo, lazily creates one channel and
 * starts it with a ServerPayChannel that reports to the caller's callback. createChannel picks
 * InMetaAppChannel in sandbox mode, else ExternalPayChannel, both wrapped in InitGuardChannel.
 */
package com.meta.android.mpg.mix.channel;

import android.app.Activity;
import android.text.TextUtils;

import com.meta.android.mpg.mix.bridge.MetaAppControllerProvider;
import com.meta.android.mpg.mix.util.EmptyStrings;
import com.meta.android.mpg.payment.callback.PayResultCallback;
import com.meta.android.mpg.payment.model.PayInfo;

/**
 * 支付管理类
 */
public class PayManager {

    private static volatile PayManager instance;

    public static PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * Created on the first valid pay call and reused afterwards, so the sandbox choice is made
     * once.
     */
    private PayChannel channel;

    public static PayChannel createChannel() {
        PayChannel externalChannel = InitGuardChannel.wrap(new ExternalPayChannel());

        return MetaAppControllerProvider.getMetaAppController().isSandbox() ? InitGuardChannel.wrap(new InMetaAppChannel()) : externalChannel;
    }

    // 校验接入方的入参，返回缺少的字段
    public final String validateParams(PayInfo info) {
        // Fields are checked in order and only the first missing one is named; e.g. empty
        // productCode plus zero price yields "productCode", and "" means all are present.
        if (TextUtils.isEmpty(info.getProductCode())) {
            return "productCode";
        } else if (TextUtils.isEmpty(info.getCpOrderId())) {
            return "cpOrderId";
        } else if (info.getPrice() <= 0) {
            return "price";
        } else if (TextUtils.isEmpty(info.getProductName())) {
            return "productName";
        } else {
            return "";
        }
    }

    public void pay(Activity activity, PayInfo info, PayResultCallback callback) {
        String checkResult = validateParams(info);
        if (!TextUtils.isEmpty(checkResult)) {
            // 缺少必要字段
            String errorMsg = checkResult + " is empty";
            // e.g. price 0 gives code 8 with "price is empty", and no channel is created.
            callback.onPayResult(8, errorMsg);
            return;
        }

        if (channel == null) {
            channel = createChannel();
        }
        channel.pay(activity, info, new ServerPayChannel(this, info, callback));
    }

    public void dispatchResult(boolean success, boolean isCancelOp, String msg) {
        if (channel != null) {
            // A null msg becomes empty first; results that arrive before any channel exists are
            // dropped.
            channel.onResult(success, isCancelOp, EmptyStrings.nullToEmpty(msg));
        }
    }
}
