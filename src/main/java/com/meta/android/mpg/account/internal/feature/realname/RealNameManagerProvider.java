/*
 * Hands out the real-name API as its interface type, backed by the RealNameManagerImpl singleton.
 */
package com.meta.android.mpg.account.internal.feature.realname;

import com.meta.android.mpg.mix.api2.RealNameApi;

public class RealNameManagerProvider {

    public static RealNameApi getManager() {
        return RealNameManagerImpl.getInstance();
    }
}
