package com.meta.android.mpg.payment.internal.pay;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.meta.android.mpg.mix.bridge.MetaIntentHelper;
import com.meta.android.mpg.mix.payflow.PayFlow;
import com.meta.android.mpg.mix.util.JsonUtil;
import com.meta.android.mpg.mix.util.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * MetaApp 内的支付：记下本次支付流程并把订单交给宿主，宿主返回结果后由 notifyPayResult 交给游戏
 */
public final class InMetaAppPayController {
    public static final String TAG = "gafsgg";

    @SuppressLint("StaticFieldLeak")
    private static final InMetaAppPayController INSTANCE = new InMetaAppPayController();

    private Activity activity;
    private PayFlow payFlow;

    public static InMetaAppPayController getInstance() {
        return INSTANCE;
    }

    public void prepare(Activity activity) {
        this.activity = activity;
    }

    public void showPayView(Activity activity, String productName, String productCode, int productCount, int price,
                            PayFlow payFlow) {
        Logger.debug(TAG, "showPayView", productName, productCode, productCount, price);
        this.activity = activity;
        this.payFlow = payFlow;
        // 交给客户端支付（type 1），结果由客户端经 MetaEntryActivity 带回，PayManager.dispatchResult 交到这里
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("productName", productName);
        order.put("productCode", productCode);
        order.put("productCount", productCount);
        order.put("price", price);
        try {
            activity.startActivity(MetaIntentHelper.buildLaunchIntent(activity, "1", JsonUtil.toJson(order)));
        } catch (Throwable e) {
            Logger.debug(TAG, "start metaApp pay error", e);
            notifyPayResult(false, false, "unable to start metaApp");
        }
    }

    public void notifyPayResult(boolean success, boolean cancel, String msg) {
        Logger.debug(TAG, "notifyPayResult", success, cancel, msg, activity);
        if (payFlow != null) {
            payFlow.onResult(success ? 0 : cancel ? 10 : 8, msg);
            payFlow = null;
        }
    }
}
