/*
 * Hands out the single InitManagerImpl as the InitService.
 */
package com.meta.android.mpg.mix.init;

public class InitServiceProvider {
    public static InitService getService() {
        return InitManagerImpl.getInstance();
    }
}
