/*
 * Contract for detecting and launching the companion app, opening a test page, setting up channel
 * detection, and reporting sandbox mode and the channel package.
 */
package com.meta.android.mpg.mix.bridge;

import android.app.Activity;
import android.content.Context;

public interface MetaAppController {

    boolean isInstalled();

    boolean goToMetaApp(Activity activity);

    void openTestPage(Activity activity);

    void initChannel(Context context);

    boolean isSandbox();

    String getChannelPackage();

}
