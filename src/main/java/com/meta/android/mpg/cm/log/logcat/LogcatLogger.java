/*
 * Writes debug messages to Android logcat. log joins its arguments into one string, splitAndSend
 * cuts that string into chunks of at most maxChunkLength characters, and each chunk goes to Log.d
 * under the caller's tag. Output depends on the static logLevel, which every instance shares.
 */
package com.meta.android.mpg.cm.log.logcat;

import android.text.TextUtils;
import android.util.Log;

import com.meta.android.mpg.cm.log.Logger;

public final class LogcatLogger implements Logger {

    /**
     * Creating an instance, including the shared one in InstanceHolder, resets logLevel to 0. That
     * silences log until setLogLevel gets a value above Log.DEBUG (3).
     */
    public LogcatLogger() {
        setLogLevel(0);
    }

    /**
     * 获取LogcatLogger实例
     */
    public static Logger getInstance() {
        return InstanceHolder.getInstance();
    }

    public static int logLevel;

    /**
     * 设置日志输出级别。
     *
     * @param level 日志输出级别
     */
    public void setLogLevel(int level) {
        logLevel = level;
    }

    public static int maxChunkLength = 1000;

    @Override
    public void log(String tag, Object... vars) {
        // Only levels above Log.DEBUG, such as Log.INFO (4), produce output.
        if (logLevel > Log.DEBUG) {
            String message = joinMessages(vars);
            splitAndSend(message, new LineCallback() {
                @Override
                public void onLine(String line) {
                    Log.d(tag, line);
                }
            });
        }
    }

    /**
     * Null entries become "nullptr" and Throwables become their prefixed stack trace; a null array
     * yields null.
     */
    public static String joinMessages(Object[] vars) {
        if (vars == null) {
            return null;
        }
        int count = vars.length;
        String[] words = new String[count];
        for (int i = 0; i < count; ++i) {
            Object obj = vars[i];
            if (obj == null) {
                words[i] = "nullptr";
            } else if (obj instanceof Throwable) {
                words[i] = "已捕获异常：" + Log.getStackTraceString((Throwable) obj);
            } else {
                words[i] = obj.toString();
            }
        }
        return TextUtils.join("; ", words);
    }

    // 超过maxChunkLength的消息按段依次输出
    public static void splitAndSend(String message, LineCallback callback) {
        if (callback == null) {
            return;
        }
        // Example with maxChunkLength 1000: a 2500-character message runs i from 0 to 2 and sends
        // [0,1000), [1000,2000) and [2000,2500). A null message is passed through as is.
        if (message == null || message.length() <= maxChunkLength) {
            callback.onLine(message);
        } else {
            for (int i = 0; i <= message.length() / maxChunkLength; ++i) {
                callback.onLine(message.substring(i * maxChunkLength, Math.min((i + 1) * maxChunkLength, message.length())));
            }
        }
    }

    /**
     * The holder class is initialized on the first getInstance call, so the JVM creates INSTANCE
     * once and lazily.
     */
    public static class InstanceHolder {
        public static final LogcatLogger INSTANCE = new LogcatLogger();

        public static LogcatLogger getInstance() {
            return INSTANCE;
        }
    }

    public interface LineCallback {
        void onLine(String line);
    }

}
