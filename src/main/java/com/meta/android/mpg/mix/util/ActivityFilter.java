package com.meta.android.mpg.mix.util;

import android.app.Activity;

/**
 * 退出时需要结束的界面：还没有在结束或已销毁的
 */
public final class ActivityFilter {

    public static boolean shouldFinish(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
