/*
 * Forwards a payment request straight to PayImpl's pay view, passing the product name, code, count
 * and price from PayInfo along with the PayFlow that takes the order submission and result;
 * onResult notifications are ignored.
 */
package com.meta.android.mpg.mix.channel;

import android.app.Activity;

import com.meta.android.mpg.mix.payflow.PayFlow;
import com.meta.android.mpg.mix.util.Logger;
import com.meta.android.mpg.payment.internal.pay.PayImpl;
import com.meta.android.mpg.payment.model.PayInfo;

public final class ExternalPayChannel implements PayChannel {

    @Override
    public void pay(Activity activity, PayInfo payInfo, PayFlow payFlow) {
        Logger.debug("ExternalPayApiImpl pay", activity, payInfo, payFlow);

        PayImpl.getInstance().showPayView(activity, payInfo.getProductName(),
                payInfo.getProductCode(), payInfo.getProductCount(), payInfo.getPrice(), payFlow);
    }

    @Override
    public void onResult(boolean success, boolean cancel, String msg) {
    }

}
