/*
 * Singleton that listens to one Application's activity events and fans each one out to a set of
 * ActivityLifecycleCallback instances. It also keeps a list of live activities and a weak
 * reference to the most recently resumed one. Until register is called, getCurrentActivity returns
 * null and getActivities stays empty.
 */
package com.meta.android.mpg.mix.lifecycle2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meta.android.mpg.mix.util.Logger;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ActivityCallbackRegistry {
  private static final String TAG = "a4Dgsas";
  /**
   * Newest created activity comes first; entries stay until their destroy event, and getActivities
   * returns this very list rather than a copy.
   */
  private final LinkedList<Activity> activities = new LinkedList<>();
  /**
   * Copy-on-write, so callbacks can be added or removed while an event is being delivered; adding
   * the same callback twice keeps one entry.
   */
  private final Set<ActivityLifecycleCallback> callbacks =
      new CopyOnWriteArraySet<>();
  private WeakReference<Activity> currentActivityRef;
  private Application application;
  private final Application.ActivityLifecycleCallbacks lifecycleCallbacks =
      new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
          Logger.debug(TAG, "onActivityCreated", activity);
          for (ActivityLifecycleCallback callback : callbacks) {
            // Callbacks run before the activity joins the list, so during onActivityCreated they
            // do not yet find it in getActivities.
            callback.onActivityCreated(activity, savedInstanceState);
          }
          activities.addFirst(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
          Logger.debug(TAG, "onActivityDestroyed", activity);
          for (ActivityLifecycleCallback callback : callbacks) {
            callback.onActivityDestroyed(activity);
          }
          // Removed after the callbacks, so they still see the activity in the list while handling
          // its destruction.
          activities.remove(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
          Logger.debug(TAG,"onActivityPaused",activity);
          for (ActivityLifecycleCallback callback : callbacks) {
            callback.onActivityPaused(activity);
          }
        }

        @Override
        public void onActivityResumed(Activity activity) {
          Logger.debug(TAG, "onActivityResumed", activity);
          // Set before the callbacks, so they already get this activity from getCurrentActivity.
          setCurrentActivity(activity);
          for (ActivityLifecycleCallback callback : callbacks) {
            callback.onActivityResumed(activity);
          }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
          Logger.debug(TAG, "onActivitySaveInstanceState", activity);
          for (ActivityLifecycleCallback callback : callbacks) {
            callback.onActivitySaveInstanceState(activity, outState);
          }
        }

        @Override
        public void onActivityStarted(Activity activity) {
          Logger.debug(TAG, "onActivityStarted", activity);
          for (ActivityLifecycleCallback callback : callbacks) {
            callback.onActivityStarted(activity);
          }
        }

        @Override
        public void onActivityStopped(Activity activity) {
          Logger.debug(TAG, "onActivityStopped", activity);
          for (ActivityLifecycleCallback callback : callbacks) {
            callback.onActivityStopped(activity);
          }
        }
      };

  private static class InstanceHolder {
    private static final ActivityCallbackRegistry instance = new ActivityCallbackRegistry();

    public static ActivityCallbackRegistry getInstance() {
      return instance;
    }
  }

  public static ActivityCallbackRegistry getInstance() {
    return InstanceHolder.getInstance();
  }

  private ActivityCallbackRegistry() {
  }

  public void removeCallback(ActivityLifecycleCallback callback) {
    callbacks.remove(callback);
  }

  public void addCallback(ActivityLifecycleCallback callback) {
    callbacks.add(callback);
  }

  public void register(Application application) {
    this.application = application;
    if (application != null) {
      // Because the field was just overwritten, this removes both callbacks from the same
      // Application, so calling register twice does not register them twice.
      unregister();
      application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
      application.registerActivityLifecycleCallbacks(ActivityTrackerCallbacks.getInstance());
    }
  }

  public void unregister() {
    if (application != null) {
      application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
      application.unregisterActivityLifecycleCallbacks(ActivityTrackerCallbacks.getInstance());
    }
  }

  public void setCurrentActivity(Activity activity) {
    // Holding only a weak reference lets a finished activity be collected; getCurrentActivity then
    // returns null, as it does before the first resume.
    if (currentActivityRef != null) currentActivityRef.clear();
    this.currentActivityRef = new WeakReference<>(activity);
  }

  public Activity getCurrentActivity() {
    return currentActivityRef != null ? currentActivityRef.get() : null;
  }

  public List<Activity> getActivities() {
    return activities;
  }
}
