/*
 * Decides whether to show the floating ball for an activity and, if so, wires its click to the
 * game assistant dialog. The ball appears only when the configured menu list has items, a user is
 * logged in, and the toggle allows it. The toggle is read only in sandbox mode and stays true
 * otherwise. Display is handed to the floatingball package's manager of the same name, which
 * receives the click callback and the activity.
 */
package com.meta.android.mpg.mix.floating;

import android.app.Activity;

import com.meta.android.mpg.mix.event.FloatingBallToggle;
import com.meta.android.mpg.mix.lifecycle2.ActivityCallbackRegistry;
import com.meta.android.mpg.mix.analytics.EventReporter;
import com.meta.android.mpg.mix.gameassistant.GameAssistantDialogFragment;
import com.meta.android.mpg.mix.bridge.MetaAppControllerProvider;
import com.meta.android.mpg.mix.config.GameConfigManager;
import com.meta.android.mpg.mix.network.MenuItem;
import com.meta.android.mpg.mix.session.SessionManager;
import com.meta.android.mpg.mix.util.FloatViewCleaner;
import com.meta.android.mpg.mix.util.Logger;

import java.util.List;

public class FloatingBallManager {

    public FloatingBallManager() {
    }

    /**
     * Returns the single instance held by SingletonHolder, which is created when the holder class
     * is first loaded.
     */
    public static FloatingBallManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public void showFloatingBall(Activity activity) {
        List<MenuItem> menuItems = GameConfigManager.getInstance().getConfig().menuList;
        boolean isLogin = SessionManager.getInstance().isLoggedIn();

        // Defaults to shown. Only the sandbox branch can turn it off, and only that branch reports
        // the A/B value.
        boolean isShowFloatingBall = true;
        if (MetaAppControllerProvider.getMetaAppController().isSandbox()) {
            isShowFloatingBall = FloatingBallToggle.isFloatingBallEnabled();
            Logger.debug("AbTest isShowFloatingBall = " + isShowFloatingBall);
            EventReporter.reportBoxAb(isShowFloatingBall);
        }

        Logger.debug("AbTest isShowFloatingBall 2 = " + isShowFloatingBall);

        // For example, a logged-in user with the sandbox toggle on but an empty menu list gets no
        // ball and no show report.
        if (menuItems != null && !menuItems.isEmpty() && isLogin && isShowFloatingBall) {
            // The callback is set again on every call that passes the check above.
            com.meta.android.mpg.mix.floatingball.FloatingBallManager.getInstance().setCallback(new com.meta.android.mpg.mix.floatingball.FloatingBallManager.Callback() {
                @Override
                public void onBallClicked() {

                    // Existing float views are cleared before the dialog opens.
                    FloatViewCleaner.getInstance().clearFloatViews();

                    // The dialog opens on whichever activity is current at click time, which is
                    // not necessarily the activity passed to showFloatingBall.
                    Activity currentActivity = ActivityCallbackRegistry.getInstance().getCurrentActivity();
                    if (currentActivity != null) {
                        GameAssistantDialogFragment.showDialog(currentActivity.getFragmentManager()); 
                    }
                }
            });

            com.meta.android.mpg.mix.floatingball.FloatingBallManager.getInstance().registerActivity(activity);
            EventReporter.reportFloatingBallShow();
        }
    }

    public static class SingletonHolder {
        public static final FloatingBallManager INSTANCE = new FloatingBallManager();

        public static FloatingBallManager getInstance() {
            return INSTANCE;
        }
    }
}
