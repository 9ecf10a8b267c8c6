package com.meta.android.mpg.account.internal.feature.login;

import android.app.Activity;
import android.text.TextUtils;

import com.meta.android.mpg.mix.bridge.MetaAppControllerProvider;
import com.meta.android.mpg.mix.bridge.MetaBridge;
import com.meta.android.mpg.mix.bridge.MetaBridgeProvider;
import com.meta.android.mpg.mix.callback.LoginResultCallback;
import com.meta.android.mpg.mix.callback.MetaAppLoginCallback;
import com.meta.android.mpg.mix.callback.UserReceivedCallback;
import com.meta.android.mpg.mix.network.ResultCallback;
import com.meta.android.mpg.mix.response.AccountInfo;
import com.meta.android.mpg.mix.session.SessionManager;
import com.meta.android.mpg.mix.util.JsonUtil;
import com.meta.android.mpg.mix.util.Logger;

/**
 * 向233客户端获取当前用户：客户端内登录、回到前台时的账号切换、登录界面的快捷登录。
 * 客户端内经 MetaBridge（宿主 refreshUserInfo）取用户；客户端外拉起客户端，用户由客户端经 MetaEntryActivity 带回（metaUser）。
 * 用户是 AccountInfo 的 JSON（uuid、sessionId、nickname、avatar）。
 */
public final class MetaAppLoginInvoker {

    public static final String TAG = "MetaAppLoginInvoker";
    public static final int CODE_NO_META_APP = 3;
    public static final String MSG_NO_META_APP = "unable to start metaApp";
    public static final String MSG_NO_META_USER = "metaApp user is empty";

    /**
     * 三个调用方共用的应答形式
     */
    interface Answer {
        void onUser(AccountInfo user);

        void onFail(int code, String message);
    }

    /**
     * 等待客户端经 MetaEntryActivity 应答的快捷登录
     */
    private static Answer pending;

    private MetaAppLoginInvoker() {
    }

    public static void requestUserInfo(Activity activity, final UserReceivedCallback callback) {
        Logger.debug(TAG, "requestUserInfo", activity);
        askMetaApp(new Answer() {
            @Override
            public void onUser(AccountInfo user) {
                callback.onUserReceived(true, user.uuid, user.sessionId, user.nickname, user.avatar);
            }

            @Override
            public void onFail(int code, String message) {
                callback.onFail(code, message);
            }
        });
    }

    public static void login(Activity activity, final LoginResultCallback callback) {
        Logger.debug(TAG, "login for account change", activity);
        final String currentUuid = SessionManager.getInstance().getUuid();
        askMetaApp(new Answer() {
            @Override
            public void onUser(AccountInfo user) {
                // 客户端的账号与当前账号不同即为切换了账号
                callback.onSuccess(!user.uuid.equals(currentUuid), user.uuid, user.sessionId, user.nickname, user.avatar);
            }

            @Override
            public void onFail(int code, String message) {
                callback.onFailure(code, message);
            }
        });
    }

    public static void login(Activity activity, final MetaAppLoginCallback callback) {
        Logger.debug(TAG, "quick login", activity);
        Answer answer = new Answer() {
            @Override
            public void onUser(AccountInfo user) {
                // 校验客户端带回的账号并存入会话
                SessionManager.getInstance().updateUserInfo(user.uuid, user.sessionId, new ResultCallback<AccountInfo>() {
                    @Override
                    public void onSuccess(AccountInfo info) {
                        callback.onLoginSuccess(true, info.uuid, info.sessionId, info.nickname, info.avatar);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        callback.onLoginFail(code, message);
                    }
                });
            }

            @Override
            public void onFail(int code, String message) {
                callback.onLoginFail(code, message);
            }
        };
        if (MetaAppControllerProvider.getMetaAppController().isSandbox()) {
            askMetaApp(answer);
            return;
        }
        pending = answer;
        if (!MetaAppControllerProvider.getMetaAppController().goToMetaApp(activity)) {
            Logger.debug(TAG, "unable start metaapp");
            pending = null;
            answer.onFail(CODE_NO_META_APP, MSG_NO_META_APP);
        }
    }

    /**
     * MetaEntryActivity 校验通过的登录应答
     */
    public static void onMetaUser(String metaUser) {
        Answer answer = pending;
        pending = null;
        if (answer == null) {
            Logger.debug(TAG, "no login waiting for metaUser");
            return;
        }
        deliver(answer, metaUser);
    }

    private static void askMetaApp(final Answer answer) {
        boolean asked = MetaBridgeProvider.getBridge().refreshUserInfo(new MetaBridge.UserListener() {
            @Override
            public void onUser(Object user) {
                deliver(answer, user == null ? null : String.valueOf(user));
            }
        });
        if (!asked) {
            answer.onFail(CODE_NO_META_APP, MSG_NO_META_APP);
        }
    }

    private static void deliver(Answer answer, String metaUser) {
        Logger.debug(TAG, "metaUser", metaUser);
        AccountInfo user = null;
        try {
            user = TextUtils.isEmpty(metaUser) ? null : JsonUtil.fromJson(metaUser, AccountInfo.class);
        } catch (RuntimeException e) {
            Logger.debug(TAG, "metaUser illegal", e);
        }
        if (user == null || TextUtils.isEmpty(user.uuid) || TextUtils.isEmpty(user.sessionId)) {
            answer.onFail(CODE_NO_META_APP, MSG_NO_META_USER);
        } else {
            answer.onUser(user);
        }
    }
}
