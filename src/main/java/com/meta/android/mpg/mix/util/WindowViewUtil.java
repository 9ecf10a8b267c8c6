package com.meta.android.mpg.mix.util;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 取本进程所有窗口的根 View
 */
public final class WindowViewUtil {

    /**
     * 取不到时返回 null
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<View> getWindowViews() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Method getInstance = global.getMethod("getInstance");
            Object instance = getInstance.invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            Object list = views.get(instance);
            return list == null ? null : new ArrayList<>((List<View>) list);
        } catch (Throwable e) {
            Logger.debug("getWindowViews", e);
            return null;
        }
    }
}
