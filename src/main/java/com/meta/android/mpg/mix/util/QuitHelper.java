package com.meta.android.mpg.mix.util;

import android.app.Activity;

import com.meta.android.mpg.mix.lifecycle2.ActivityCallbackRegistry;

import java.util.ArrayList;

/**
 * 宿主不能带回首页时，结束游戏的界面
 */
public final class QuitHelper {

    public static void quit() {
        for (Activity activity : new ArrayList<>(ActivityCallbackRegistry.getInstance().getActivities())) {
            if (ActivityFilter.shouldFinish(activity)) {
                activity.finish();
            }
        }
    }
}
