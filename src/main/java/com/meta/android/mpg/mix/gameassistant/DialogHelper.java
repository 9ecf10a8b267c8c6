package com.meta.android.mpg.mix.gameassistant;

import com.meta.android.mpg.mix.util.Logger;

/**
 * 游戏助手对话框关闭的通知
 */
public final class DialogHelper {

    public static void notifyDismissed() {
        Logger.debug("GameAssistant", "dialog dismissed");
    }
}
