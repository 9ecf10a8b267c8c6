/*
 * Hands callers a Logger, always the one LogcatLogger held by its instance holder.
 */
package com.meta.android.mpg.cm.log;

import com.meta.android.mpg.cm.log.logcat.LogcatLogger;

public final class LoggerFactory {

    /**
     * 获取日志记录器实例
     */
    public static Logger getLogger() {
        return LogcatLogger.getInstance();
    }
}
