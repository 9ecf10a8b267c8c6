/*
 * Sends a broadcast telling listeners that real-name status changed. The action is the configured
 * app id plus a fixed suffix, so only receivers registered for that app's action get it, and
 * nothing is sent while no application context is set.
 */
package com.meta.android.mpg.account.internal.feature.realname;

import android.content.Intent;

import com.meta.android.mpg.mix.config.GameConfigManager;
import com.meta.android.mpg.mix.util.Logger;

public final class RealNameBroadcaster {

  public static void sendUpdateBroadcast() {
    Logger.info("notify real name");
    String action = GameConfigManager.getInstance().getAppId() + "_META_REAL_NAME_UPDATE";
    if (GameConfigManager.getInstance().getAppContext() != null) {
      GameConfigManager.getInstance().getAppContext().sendBroadcast(new Intent(action));
    }
  }
}
