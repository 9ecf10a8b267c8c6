/*
 * Counts started and resumed activities to tell listeners when the whole app comes to the
 * foreground or goes to the background. Foreground is reported on the first start after a
 * background report, and background only after the last activity stops and a 700 ms delayed check
 * on a private handler thread confirms that nothing resumed in the meantime. As a singleton, all
 * callers share one set of counts and listeners.
 */
package com.meta.android.mpg.mix.lifecycle2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meta.android.mpg.mix.util.Logger;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class AppLifecycleHelper implements Application.ActivityLifecycleCallbacks {

  public interface ForegroundListener {
    void onForeground();

    void onBackground();
  }

  private int startedCount = 0;
  private int resumedCount = 0;
  /**
   * Starts true, so the first resume only clears it rather than cancelling a check; only the
   * delayed check sets it back to true, and only while resumedCount is still 0.
   */
  private boolean background = true;
  private Application application;

  private boolean foregroundPending = true;

  private HandlerThread handlerThread;
  private Handler handler;

  private final Set<ForegroundListener> listeners = new CopyOnWriteArraySet<ForegroundListener>();

  /**
   * Runs on the handler thread, so onBackground listeners called from here are invoked off the
   * main thread.
   */
  private Runnable delayedBackgroundCheck = new Runnable() {
    @Override public void run() {
      enterBackgroundState();
      notifyBackground();
    }
  };


  private AppLifecycleHelper() {
    handlerThread = new HandlerThread("RealNameSDK.Looper");
    handlerThread.start();
    handler = new Handler(handlerThread.getLooper());
  }

  private static class InstanceHolder {
    private static final AppLifecycleHelper instance = new AppLifecycleHelper();

    public static AppLifecycleHelper getInstance() {
      return instance;
    }
  }

  public static AppLifecycleHelper getInstance() {
    return InstanceHolder.getInstance();

  }

  public void register(Application application) {
    this.application = application;

    if (application != null) {
      // Unregistering first keeps repeated register calls from adding this callback twice.
      application.unregisterActivityLifecycleCallbacks(this);
      application.registerActivityLifecycleCallbacks(this);
    }
  }

  public void addListener(ForegroundListener listener) {
    listeners.add(listener);
  }

  public void removeListener(ForegroundListener listener) {
    listeners.remove(listener);
  }

  @Override
  public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

  }

  @Override
  public void onActivityDestroyed(@NonNull Activity activity) {

  }

  @Override
  public void onActivityPaused(@NonNull Activity activity) {
    Logger.info("-onActivityPaused-", activity);
    if (startedCount == 0) {
      foregroundPending = false;
    }
    if (this.resumedCount == 0) {
      this.background = false;
    }
    // Clamped at 0, so an unmatched pause cannot drive the count negative.
    this.resumedCount = Math.max(this.resumedCount - 1, 0);

    if (this.resumedCount == 0) {
      // Example: going from A to B pauses A (count 0, check posted), then B resumes (count 1,
      // background false) and cancels the check, so no background report fires.
      handler.postDelayed(delayedBackgroundCheck, 700);
    }
  }

  @Override
  public void onActivityResumed(@NonNull Activity activity) {
    this.resumedCount++;
    if (this.resumedCount == 1) {
      if (background) {
        background = false;
      } else {
        handler.removeCallbacks(delayedBackgroundCheck);
      }
    }
  }

  @Override
  public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

  }

  @Override
  public void onActivityStarted(@NonNull Activity activity) {
    startedCount++;
    // Only the very first start, or the first start after a background report, notifies; later
    // starts while the app is visible do nothing.
    if (startedCount == 1 && foregroundPending) {
      for (ForegroundListener listener : listeners) {
        listener.onForeground();
      }
      foregroundPending = false;
    }
  }

  @Override
  public void onActivityStopped(@NonNull Activity activity) {
    this.startedCount = Math.max(this.startedCount - 1, 0);
    // After Home this is usually a no-op, because background stays false until the delayed check
    // runs and calls notifyBackground itself.
    notifyBackground();
  }

  private void notifyBackground() {
    if (startedCount == 0 && background) {
      for (ForegroundListener listener : listeners) {
        listener.onBackground();
      }
      foregroundPending = true;
    }
  }

  private void enterBackgroundState() {
    if (this.resumedCount == 0) {
      this.background = true;
    }
  }
}
