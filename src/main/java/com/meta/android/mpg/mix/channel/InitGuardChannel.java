/*
 * Wraps another channel and refuses to pay until the init service reports it is initialized;
 * otherwise pay and onResult pass straight to the wrapped channel.
 */
package com.meta.android.mpg.mix.channel;

import android.app.Activity;

import com.meta.android.mpg.mix.init.InitServiceProvider;
import com.meta.android.mpg.mix.payflow.PayFlow;
import com.meta.android.mpg.payment.model.PayInfo;

public class InitGuardChannel implements PayChannel {

    private PayChannel delegate;

    public static PayChannel wrap(PayChannel delegate) {
        return new InitGuardChannel(delegate);
    }

    public InitGuardChannel(PayChannel delegate) {
        this.delegate = delegate;
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo, PayFlow payFlow) {
        // When not initialized, the flow gets code 6 with "initialization fail" and the delegate
        // is never called; a null flow means the call just returns.
        if (!InitServiceProvider.getService().isInitialized()) {
            if (payFlow != null) {
                payFlow.onResult(6, "initialization fail");
            }
            return;
        }
        // A null delegate makes both pay and onResult do nothing.
        if (delegate != null) {
            delegate.pay(activity, payInfo, payFlow);
        }
    }

    @Override
    public void onResult(boolean success, boolean cancel, String msg) {
        if (delegate != null) {
            delegate.onResult(success, cancel, msg);
        }
    }

}
