package com.meta.android.mpg.mix.executor;

import com.meta.android.mpg.cm.util.TaskExecutor;
import com.meta.android.mpg.mix.util.ThreadUtils;

import java.util.concurrent.Executor;

/**
 * 工作线程与回调（主线程）执行器
 */
public final class ExecutorManager {
    private static final ExecutorManager INSTANCE = new ExecutorManager();

    private final Executor worker = TaskExecutor.EXECUTOR;

    /**
     * 回调会操作 View，所以投递到主线程
     */
    private final Executor callback = new Executor() {
        @Override
        public void execute(Runnable command) {
            ThreadUtils.getMainHandler().post(command);
        }
    };

    public static ExecutorManager getInstance() {
        return INSTANCE;
    }

    public Executor getWorkerExecutor() {
        return worker;
    }

    public Executor getCallbackExecutor() {
        return callback;
    }
}
