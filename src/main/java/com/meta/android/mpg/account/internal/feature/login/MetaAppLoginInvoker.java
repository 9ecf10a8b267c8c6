package com.meta.android.mpg.account.internal.feature.login;

import android.app.Activity;

import com.meta.android.mpg.mix.callback.LoginResultCallback;
import com.meta.android.mpg.mix.callback.MetaAppLoginCallback;
import com.meta.android.mpg.mix.callback.UserReceivedCallback;
import com.meta.android.mpg.mix.util.Logger;

/**
 * 向233客户端获取当前用户：客户端内登录、回到前台时的账号切换、登录界面的快捷登录。
 * 客户端的应答（客户端内 refreshUserInfo 的结果、MetaEntryActivity 收到的 metaUser）由客户端内运行的部分接入
 * （见 issue 9）；在那之前拿不到用户，回调失败 3。
 */
public final class MetaAppLoginInvoker {

    public static final String TAG = "MetaAppLoginInvoker";
    public static final int CODE_NO_META_APP = 3;
    public static final String MSG_NO_META_APP = "unable to start metaApp";

    private MetaAppLoginInvoker() {
    }

    public static void requestUserInfo(Activity activity, UserReceivedCallback callback) {
        Logger.debug(TAG, "requestUserInfo", activity);
        callback.onFail(CODE_NO_META_APP, MSG_NO_META_APP);
    }

    public static void login(Activity activity, LoginResultCallback callback) {
        Logger.debug(TAG, "login for account change", activity);
        callback.onFailure(CODE_NO_META_APP, MSG_NO_META_APP);
    }

    public static void login(Activity activity, MetaAppLoginCallback callback) {
        Logger.debug(TAG, "quick login", activity);
        callback.onLoginFail(CODE_NO_META_APP, MSG_NO_META_APP);
    }
}
