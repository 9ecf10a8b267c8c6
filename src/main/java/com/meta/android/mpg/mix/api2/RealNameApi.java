/*
 * Declares the real-name operations: starting a real-name flow with a listener, checking or
 * verifying status with a flag for an ongoing login, and submitting a name with an ID card number.
 */
package com.meta.android.mpg.mix.api2;

import android.content.Context;

import com.meta.android.mpg.account.callback.RealNameAuthenticationCallback;
import com.meta.android.mpg.mix.callback.RealNameFlowCallback;

public interface RealNameApi {
    void startRealName(Context activity, RealNameFlowCallback realNameListener);

    void checkRealName(boolean isLogining, RealNameAuthenticationCallback listener);

    void verifyRealName(Context activity, boolean isLogining, RealNameAuthenticationCallback callback);

    void authenticate(String name, String idCard, RealNameAuthenticationCallback callback);

}
