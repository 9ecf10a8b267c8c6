/*
 * Small entry points for showing toasts and for leaving the game. quitGame asks the bridge first.
 * When the game is not hosted, exitApp finishes each tracked activity that passes ActivityFilter
 * and then calls ExitHelper.exit.
 */
package com.meta.android.mpg.mix.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.meta.android.mpg.mix.bridge.MetaAppControllerProvider;
import com.meta.android.mpg.mix.bridge.MetaBridgeProvider;
import com.meta.android.mpg.mix.toast.ToastFactory;
import com.meta.android.mpg.mix.lifecycle2.ActivityCallbackRegistry;

public final class AppActions {
    
    public static void showToast(Context context, String text) {
        showToastWithDuration(context, text, false);
    }
    
    public static void showToastWithDuration(Context context, String text, boolean isLong) {
        // isLong maps to Toast.LENGTH_LONG and false to Toast.LENGTH_SHORT before the call to
        // ToastFactory.makeText.
        ToastFactory.makeText(context, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
    
    public static void quitGame() {
        // QuitHelper.quit runs only when goHome returns false.
        if (!MetaBridgeProvider.getBridge().goHome()) {
            QuitHelper.quit();
        }
    }

    public static void exitApp() {
        if (MetaAppControllerProvider.getMetaAppController().isSandbox()) {
            quitGame();
        } else {
            for (Activity activity : ActivityCallbackRegistry.getInstance().getActivities()) {
                if (ActivityFilter.shouldFinish(activity)) {
                    // finishAndRemoveTask exists from API level 21 on. Older releases fall back to
                    // a plain finish.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        activity.finishAndRemoveTask();
                    } else {
                        activity.finish();
                    }
                }
            }
            ExitHelper.exit();
        }
    }
}
