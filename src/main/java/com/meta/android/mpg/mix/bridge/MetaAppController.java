package com.meta.android.mpg.mix.bridge;

import android.app.Activity;
import android.content.Context;

public interface MetaAppController {

    boolean isSupported();

    boolean goToMetaApp(Activity activity);

    void openTestPage(Activity activity);

    void initChannel(Context context);

    boolean isInitialized();

    String getChannelPackage();

}
