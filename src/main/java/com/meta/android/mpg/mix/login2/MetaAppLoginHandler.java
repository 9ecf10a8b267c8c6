/*
 * Replaces the auto-login step in the MetaApp environment: instead of looking at the local
 * session, it always asks MetaAppLoginInvoker for the host's user and feeds that uid and token
 * into the inherited account check. A failure of either the request or the check goes straight to
 * the listener instead of opening the login UI.
 */
package com.meta.android.mpg.mix.login2;

import com.meta.android.mpg.account.internal.feature.login.MetaAppLoginInvoker;
import com.meta.android.mpg.mix.callback.LoginListener;
import com.meta.android.mpg.mix.analytics.EventReporter;
import com.meta.android.mpg.mix.util.Logger;

/**
 * MetaApp 环境登录组件
 */
public class MetaAppLoginHandler extends AutoLoginHandler {

    public static final String metaAppLoginTag = "fa";

    public static String getTag() {
        return metaAppLoginTag;
    }

    @Override
    public void handle(HandlerContext context, LoginListener listener) {
        Logger.debug(metaAppLoginTag, "In metaapp env=", context.activity);
        EventReporter.reportLogin("2", "", "");
        MetaAppLoginInvoker.requestUserInfo(context.activity, new com.meta.android.mpg.mix.callback.UserReceivedCallback() {
            @Override
            public void onUserReceived(boolean defaultLogin, String uid, String token, String nickname, String avatar) {
                Logger.debug(getTag(), "In metaapp user reveived=", uid);
                checkAccountStatus(context, listener, uid, token);
            }

            @Override
            public void onFail(int code, String message) {
                Logger.debug(getTag(), "In metaapp env user received fail");
                if (listener != null) {
                    listener.loginFail(code, message);
                }
            }
        });
    }

    @Override
    public void onAutoLoginFailed(HandlerContext context, LoginListener listener, int code, String message) {
        if (listener != null) {
            listener.loginFail(code, message);
        }
    }
}
