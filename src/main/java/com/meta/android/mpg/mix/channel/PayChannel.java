/*
 * Contract for a payment route: pay starts a purchase that reports to a PayFlow, and onResult
 * receives the final outcome.
 */
package com.meta.android.mpg.mix.channel;

import android.app.Activity;

import com.meta.android.mpg.mix.payflow.PayFlow;
import com.meta.android.mpg.payment.model.PayInfo;

public interface PayChannel {

    void pay(Activity activity, PayInfo payInfo, PayFlow payFlow);

    void onResult(boolean success, boolean cancel, String msg);
}
