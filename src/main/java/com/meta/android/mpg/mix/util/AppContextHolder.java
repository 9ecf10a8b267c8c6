package com.meta.android.mpg.mix.util;

import android.app.Application;
import android.content.Context;

/**
 * 保存 Application，供没有 Context 的地方使用
 */
public final class AppContextHolder {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }
}
