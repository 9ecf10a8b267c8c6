package com.meta.android.mpg.cm.log;

public interface Logger {

    /**
     * 记录日志
     *
     * @param tag  日志Tag
     * @param vars 日志内容
     */
    void log(String tag, Object... vars);
}
