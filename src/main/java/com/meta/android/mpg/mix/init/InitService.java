/*
 * Contract for starting the SDK with an app id and checking whether start-up succeeded.
 */
package com.meta.android.mpg.mix.init;

import android.content.Context;

import com.meta.android.mpg.initialize.InitCallback;

public interface InitService {
    void init(Context context, String appId, InitCallback initCallback);

    boolean isInitialized();
}
