/*
 * Runs the login step of the handler chain: when the session already holds a user it re-checks
 * that account with the server, otherwise it opens the login UI. A passed check or a completed
 * login hands control to the next handler through proceedNext. A failed check clears the stored
 * user, then either shows the locked-account dialog or falls to onAutoLoginFailed, which
 * subclasses can override. The only state involved is the session singleton.
 */
package com.meta.android.mpg.mix.login2;

import android.app.Activity;

import com.meta.android.mpg.account.internal.feature.login.LoginCallback;
import com.meta.android.mpg.mix.callback.LoginListener;
import com.meta.android.mpg.mix.network.ResultCallback;
import com.meta.android.mpg.mix.login.UserLockedView;
import com.meta.android.mpg.mix.analytics.EventReporter;
import com.meta.android.mpg.mix.session.SessionManager;
import com.meta.android.mpg.mix.util.Logger;
import com.meta.android.mpg.mix.util.ThreadUtils;

/**
 * 自动登录组件
 */
public class AutoLoginHandler extends TaskHandler {

    /**
     * Code in this class logs under this field directly, so a subclass's hiding getTag does not
     * change the tag used here.
     */
    public static final String autoLoginTag = "gafsgg";

    public static String getTag() {
        return autoLoginTag;
    }

    @Override
    public void handle(HandlerContext context, LoginListener listener) {
        Logger.debug(autoLoginTag, "callLogin", context.activity);
        //判断是否已经登录
        if (SessionManager.getInstance().isLoggedIn()) {
            EventReporter.reportLogin("1", "", "");
            // Null id and token are passed because no external user is supplied on this path;
            // MetaAppLoginHandler is the caller that passes real values.
            checkAccountStatus(context, listener, null, null);
        } else {
            showLoginUi(context, listener);
        }
    }

    public void checkAccountStatus(final HandlerContext context, final LoginListener listener, String userId, String token) {
        Logger.debug(autoLoginTag, "start checkAccountStatus");
        EventReporter.reportUserAuthorize();
        //有传用户信息，更新本地用户信息
        SessionManager.getInstance().updateUserInfo(userId, token, new ResultCallback<com.meta.android.mpg.mix.response.AccountInfo>() {
            @Override
            public void onSuccess(com.meta.android.mpg.mix.response.AccountInfo result) {
                Logger.debug(autoLoginTag, "external auto login success", result);
                // proceedNext runs before the success event is reported, so any synchronous work
                // of later handlers happens first.
                proceedNext(context, listener);
                EventReporter.reportUserAuthorizeResult("校验成功");
            }

            @Override
            public void onFailure(int code, String message) {
                Logger.debug(autoLoginTag, "external auto login fail", message);
                // The stored user is cleared on every failure, so the locked dialog, login UI or
                // failure report that follows starts from an empty session.
                SessionManager.getInstance().clearUserInfo();
                if (code == 3009) {//账号被锁定
                    Logger.debug(autoLoginTag, "当前状态: 账号被锁定了");
                    confirmAccountLocked(context.activity, message, listener);
                } else {
                    EventReporter.reportUserAuthorizeResult("校验失败，原因:" + (message == null ? "" : message));
                    onAutoLoginFailed(context, listener, code, message);
                }

            }
        });

    }

    /**
     * Hook for a failed check: this version ignores code and message and falls back to the
     * interactive login UI.
     */
    public void onAutoLoginFailed(HandlerContext context, LoginListener listener, int code, String message) {
        showLoginUi(context, listener);
    }


    public final void showLoginUi(final HandlerContext context, final LoginListener listener) {
        Logger.debug(autoLoginTag, "auto login failed, call login UI");
        // Posted to the main thread because LoginManager shows UI and this method is also reached
        // from the updateUserInfo result callback.
        ThreadUtils.runOnMainThread(() -> {
            com.meta.android.mpg.mix.login.LoginManager.getInstance().login(context.activity, listener, new LoginCallback() {
                @Override
                public void onComplete() {
                    // The chain continues only when LoginManager reports completion.
                    proceedNext(context, listener);
                }
            });
        });
    }

    /**
     * The listener hears of the failure only after the user confirms the locked dialog; with a
     * null listener, confirming does nothing more.
     */
    public static void confirmAccountLocked(Activity activity, String message, LoginListener listener) {
        EventReporter.reportUserAuthorizeResult("账号锁定");
        UserLockedView.getInstance().show(activity, message, new UserLockedView.Callback() {
            @Override
            public void onConfirm() {
                if (listener != null) {
                    listener.loginFail(14, "login fail blacklist");
                }
            }
        });
    }
}
