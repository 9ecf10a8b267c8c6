/*
 * Keeps one FloatingBall per activity through a singleton and ties these balls to activity
 * lifecycle events. registerActivity shows a ball for the given activity and, if that worked, adds
 * a lifecycle callback. That callback shows a ball in each activity created later and destroys the
 * ball of each destroyed activity. Activities whose canonical class name contains an entry of
 * excludedPackages get no ball. All balls share savedY, so each new ball starts where the last one
 * was left, and a tap on any ball goes to the single Callback.
 */
package com.meta.android.mpg.mix.floatingball;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.meta.android.mpg.mix.lifecycle2.ActivityCallbackRegistry;
import com.meta.android.mpg.mix.lifecycle2.ActivityLifecycleCallback;
import com.meta.android.mpg.mix.util.FloatViewCleaner;
import com.meta.android.mpg.mix.util.OrientationHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public final class FloatingBallManager {
    public Callback callback;
    /**
     * -1 means no height has been saved yet; showBall replaces it with 30 dp on first use.
     */
    public int savedY = -1;
    public Map<Activity, FloatingBall> ballsByActivity = new HashMap<>();
    // Activities whose class name contains one of these are never given a floating ball
    public CopyOnWriteArraySet<String> excludedPackages = new CopyOnWriteArraySet<>();
    public ActivityLifecycleCallback lifecycleCallbacks = new ActivityLifecycleCallback() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            super.onActivityCreated(activity, savedInstanceState);
            showBall(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            super.onActivityDestroyed(activity);
            // Excluded activities never got a ball, so there is nothing to remove.
            if (isExcluded(activity)) {
                return;
            }
            FloatingBall floatingBall = ballsByActivity.remove(activity);
            if (floatingBall != null) {
                floatingBall.destroy();
            }
        }
    };

    public static class InstanceHolder {
        /**
         * Built when InstanceHolder is first loaded, on the first getInstance call.
         */
        public static final FloatingBallManager INSTANCE = new FloatingBallManager();
    }

    public static FloatingBallManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public FloatingBallManager() {
        excludedPackages.add("com.meta.android.mpg.initialize");
        excludedPackages.add("com.meta.android.mpg.account");
        excludedPackages.add("com.meta.android.mpg.assistant");
        excludedPackages.add("com.meta.android.mpg.payment");
        excludedPackages.add("com.meta.android.internal.sdk");
    }

    public void registerActivity(Activity activity) {
        if (showBall(activity)) {
            // The callback is added only when the first activity is not excluded.
            ActivityCallbackRegistry.getInstance().addCallback(lifecycleCallbacks);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public final boolean showBall(Activity activity) {
        if (isExcluded(activity)) {
            return false;
        }
        FloatViewCleaner.getInstance().clearFloatViews();
        if (savedY == -1) {
            savedY = OrientationHelper.dp2px(activity, 30.0F);
        }
        FloatingBall floatingBall;
        // An activity that already has a ball reuses it, so showing again only moves its window to
        // savedY.
        if (ballsByActivity.get(activity) == null) {
            floatingBall = new FloatingBall(activity);
            floatingBall.setClickListener(new FloatingBall.ClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback is read at click time, so one set after the ball was created is
                    // still used.
                    if (callback != null) {
                        callback.onBallClicked();
                    }
                }
            });
            ballsByActivity.put(activity, floatingBall);
        }
        else {
            floatingBall = ballsByActivity.get(activity);
        }
        floatingBall.show();
        return true;
    }

    public final boolean isExcluded(Activity activity) {
        String clazzName = "";
        if (activity != null) {
            // getCanonicalName can return null, for example for anonymous classes; such activities
            // are not excluded.
            clazzName = activity.getClass().getCanonicalName();
        }
        for (String pkgName : excludedPackages) {
            if (clazzName != null && clazzName.contains(pkgName)) {
                return true;
            }
        }
        return false;
    }

    public interface Callback {
        void onBallClicked();
    }
}
