/*
 * Singleton subclass of the logging base callback that relays activity events to ViewManager; the
 * registry registers it directly with the Application rather than through its callback set.
 */
package com.meta.android.mpg.mix.lifecycle2;

import android.app.Activity;

import com.meta.android.mpg.foundation.internal.ViewManager;

public class ActivityTrackerCallbacks extends ActivityLifecycleCallback {

  private static class InstanceHolder {
    private static final ActivityTrackerCallbacks instance = new ActivityTrackerCallbacks();

    public static ActivityTrackerCallbacks getInstance() {
      return instance;
    }
  }

  public static ActivityTrackerCallbacks getInstance() {
    return InstanceHolder.getInstance();
  }

  private ActivityTrackerCallbacks() {
    super();
  }

  @Override public void onActivityDestroyed(Activity activity) {
    super.onActivityDestroyed(activity);
    // After the base class logs the destroy, asks ViewManager to post removal of the popup views
    // tied to that activity.
    ViewManager.getInstance().postRemovePopViews(activity);
  }

  @Override
  public void onActivityPaused(Activity activity) {
    super.onActivityPaused(activity);
    ViewManager.getInstance().onActivityPaused(activity);
  }

  @Override
  public void onActivityResumed(Activity activity) {
    super.onActivityResumed(activity);
    ViewManager.getInstance().onActivityResumed(activity);

  }
}
