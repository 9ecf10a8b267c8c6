/*
 * Asks TaskRunner whether the request-control step applies: true passes control to the next
 * handler, false ends the chain with login success. A failed request is reported and also ends
 * with success, so this step never fails the login.
 */
package com.meta.android.mpg.mix.login2;

import com.meta.android.mpg.mix.callback.LoginListener;
import com.meta.android.mpg.mix.network.ResultCallback;
import com.meta.android.mpg.mix.analytics.EventReporter;
import com.meta.android.mpg.mix.util.Logger;

/**
 * 请求控制组件
 */
public class RequestControlHandler extends TaskHandler {

    public static final String requestControlTag = "fGa";
    public com.meta.android.mpg.mix.task.TaskRunner taskRunner = new com.meta.android.mpg.mix.task.TaskRunner();

    @Override
    public void handle(HandlerContext context, LoginListener listener) {
        Logger.debug(requestControlTag, "执行请求控制中枢的流程");
        EventReporter.reportRealNameControl();
        taskRunner.checkRequestControl(new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // The raw result is reported before branching, so both outcomes are logged.
                EventReporter.reportRealNameControlSuccess(result);
                if (result) {
                    proceedNext(context, listener);
                } else {
                    // When false, every later handler in the chain is skipped.
                    notifyLoginSuccess(listener);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                String msg = message == null ? "" : message;
                EventReporter.reportRealNameControlFailed(code, msg);
                notifyLoginSuccess(listener);
            }
        });

    }
}
