package com.meta.android.mpg.mix.util;

import android.os.Process;

/**
 * 结束游戏进程
 */
public final class ExitHelper {

    public static void exit() {
        Process.killProcess(Process.myPid());
    }
}
