/*
 * Base for the login steps, which are linked into a one-way chain: TaskChain builds it by
 * appending handlers, and each handler's handle either calls proceedNext to run its successor or
 * ends the flow by reporting to the listener. The same context and listener travel down the whole
 * chain.
 */
package com.meta.android.mpg.mix.login2;

import com.meta.android.mpg.mix.callback.LoginListener;
import com.meta.android.mpg.mix.session.SessionManager;
import com.meta.android.mpg.mix.util.Logger;

/**
 * 组件化任务流的父类
 */
public abstract class TaskHandler {

    public TaskHandler next;

    //单向链表
    public static class TaskChain {
        public TaskHandler tail;
        public TaskHandler head;

        public TaskHandler getHead() {
            return head;
        }

        public TaskChain append(TaskHandler taskHandler) {
            if (head == null) {
                // The first handler becomes both head and tail; later ones are linked after the
                // current tail, and append returns the chain so calls can be strung together.
                head = tail = taskHandler;
            } else {
                tail.setNext(taskHandler);
                tail = taskHandler;
            }
            return this;
        }
    }

    public abstract void handle(HandlerContext context, LoginListener listener);


    public void proceedNext(HandlerContext context, LoginListener listener) {
        TaskHandler next = this.next;
        // On the last handler this does nothing, so the listener is not notified unless the
        // handler reports itself.
        if (next != null) {
            next.handle(context, listener);
        }
    }


    public void setNext(TaskHandler next) {
        this.next = next;
    }

    public static void notifyLoginSuccess(LoginListener listener) {
        if (listener != null) {
            listener.loginSuccess(SessionManager.getInstance().getUserInfo()
                    .toUserInfo());
        }
    }

    public static void notifyLoginFail(LoginListener listener, int code, String message) {
        if (listener != null) {
            Logger.debug("callLoginFail", code, message);
            listener.loginFail(code, message);
        }
    }
}
