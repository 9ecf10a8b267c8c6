package com.meta.android.mpg.mix.account;

import com.meta.android.mpg.mix.api2.AccountListenerApi;

public class LoginFacade {

    public static AccountListenerApi getAccountApi() {
        return LoginManagerImpl.getInstance();
    }
}
