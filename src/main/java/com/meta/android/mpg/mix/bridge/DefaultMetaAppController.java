/*
 * Implements MetaAppController as a single shared instance that keeps no state and forwards each
 * call to static helpers: MetaPackageHelper, MetaIntentHelper or ChannelHelper.
 */
package com.meta.android.mpg.mix.bridge;

import android.app.Activity;
import android.content.Context;

public final class DefaultMetaAppController implements MetaAppController {

    public static DefaultMetaAppController getInstance() {
        return Holder.get();
    }

    @Override
    public String getChannelPackage() {
        return ChannelHelper.getChannelPackage();
    }

    @Override
    public boolean isInstalled() {
        return MetaPackageHelper.isPackageFound();
    }

    @Override
    public boolean goToMetaApp(Activity context) {
        return MetaIntentHelper.goToMetaApp(context);
    }

    @Override
    public void openTestPage(Activity context) {
        MetaPackageHelper.openAbTestPage(context);
    }

    @Override
    public void initChannel(Context context) {
        // Detects the installed app first, then sets up the channel package.
        MetaPackageHelper.checkInstalledMetaApp(context);
        ChannelHelper.initChannelPackage(context);
    }

    @Override
    public boolean isSandbox() {
        return ChannelHelper.isInsideChannel();
    }

    public static class Holder {
        /**
         * Built when Holder is first loaded, on the first getInstance call or Holder access; class
         * initialization runs once even under concurrent first calls.
         */
        public static final DefaultMetaAppController INSTANCE = new DefaultMetaAppController();

        public static DefaultMetaAppController get() {
            return INSTANCE;
        }
    }

}
