/*
 * Base Application.ActivityLifecycleCallbacks whose methods only log each event with its activity;
 * subclasses override the ones they need and call super to keep the log line.
 * ActivityCallbackRegistry forwards events to instances added with addCallback.
 */
package com.meta.android.mpg.mix.lifecycle2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meta.android.mpg.mix.util.Logger;

public class ActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {
  /**
   * Fixed to this class's name, so subclasses log under the same tag.
   */
  private static final String tag = ActivityLifecycleCallback.class.getSimpleName();

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    Logger.info(tag,"onActivityCreated",activity);
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    Logger.info(tag,"onActivityDestroyed",activity);
  }

  @Override
  public void onActivityPaused(Activity activity) {
    Logger.info(tag,"onActivityPaused",activity);
  }

  @Override
  public void onActivityResumed(Activity activity) {
    Logger.info(tag,"onActivityResumed",activity);
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    Logger.info(tag,"onActivitySaveInstanceState",activity);

  }

  @Override
  public void onActivityStarted(Activity activity) {
    Logger.info(tag,"onActivityStarted",activity);
  }

  @Override
  public void onActivityStopped(Activity activity) {
    Logger.info(tag,"onActivityStopped",activity);
  }
}
