package com.meta.router.interfaces.business.login;

import kotlin.jvm.functions.Function1;

/** Stand-in for the host app's login module: refreshUserInfo hands the host's signed-in user to the function. */
public interface ILoginModule {
    void refreshUserInfo(Function1<Object, Object> callback);
}
