/*
 * Routes a payment through InMetaAppPayController. pay prepares the controller with the activity
 * and then shows its pay view with the product fields and PayFlow. onResult forwards the final
 * success, cancel and message back to the same controller.
 */
package com.meta.android.mpg.mix.channel;

import android.app.Activity;

import com.meta.android.mpg.mix.payflow.PayFlow;
import com.meta.android.mpg.mix.util.Logger;
import com.meta.android.mpg.payment.internal.pay.InMetaAppPayController;
import com.meta.android.mpg.payment.model.PayInfo;

/**
 * MetaApp 内的支付
 */
public final class InMetaAppChannel implements PayChannel {

    public static final String TAG = "gafsgg";

    @Override
    public void pay(Activity activity, PayInfo payInfo, PayFlow payFlow) {
        Logger.debug(TAG, "pay", activity, payInfo, payFlow);

        // prepare is called before showPayView, with the same activity.
        InMetaAppPayController.getInstance().prepare(activity);
        InMetaAppPayController.getInstance().showPayView(activity, payInfo.getProductName(),
                payInfo.getProductCode(), payInfo.getProductCount(), payInfo.getPrice(), payFlow);
    }

    @Override
    public void onResult(boolean success, boolean cancel, String msg) {
        InMetaAppPayController.getInstance().notifyPayResult(success, cancel, msg);
        Logger.debug(TAG, "payBack");
    }

}
