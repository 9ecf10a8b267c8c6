/*
 * Declares login with an Activity and a listener, and adding or removing AccountChangedListener
 * instances for account-change callbacks.
 */
package com.meta.android.mpg.mix.api2;

import android.app.Activity;

import com.meta.android.mpg.account.callback.AccountChangedListener;
import com.meta.android.mpg.mix.callback.LoginListener;

public interface AccountListenerApi {
    void login(Activity activity, LoginListener listener);

    void unregisterAccountListener(AccountChangedListener listener);

    void registerAccountListener(AccountChangedListener listener);
}
