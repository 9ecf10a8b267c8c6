/*
 * Tracks account switches made in sandbox mode and tells registered listeners about them.
 * autoLogin starts a login and, when the login reports a re-login, passes the new uuid and session
 * id to verifyAccountSwitch. That method asks SessionManager to refresh the user info and, on
 * success, sends the refreshed info to every listener through notifyAccountChanged. Listeners live
 * in one set on the shared singleton, so a listener registered from anywhere receives every later
 * notification.
 */
package com.meta.android.mpg.account.internal.feature.login;

import android.app.Activity;

import com.meta.android.mpg.account.callback.AccountChangedListener;
import com.meta.android.mpg.account.model.UserInfo;
import com.meta.android.mpg.mix.analytics.EventReporter;
import com.meta.android.mpg.mix.bridge.MetaAppControllerProvider;
import com.meta.android.mpg.mix.callback.LoginResultCallback;
import com.meta.android.mpg.mix.login2.AutoLoginHandler;
import com.meta.android.mpg.mix.lifecycle2.ActivityCallbackRegistry;
import com.meta.android.mpg.mix.response.AccountInfo;
import com.meta.android.mpg.mix.network.ResultCallback;
import com.meta.android.mpg.mix.session.SessionManager;
import com.meta.android.mpg.mix.util.Logger;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class AccountChangeManager {

    public static final AccountChangeManager INSTANCE = new AccountChangeManager();

    /**
     * Copy-on-write set: adding the same listener twice keeps one entry, and notification iterates
     * over a snapshot, so a listener may remove itself inside onAccountChanged without breaking
     * the loop.
     */
    public final Set<AccountChangedListener> listeners = new CopyOnWriteArraySet<>();

    public AccountChangeManager() {
    }

    public static AccountChangeManager getInstance() {
        return INSTANCE;
    }

    public void autoLogin(final Activity activity) {
        // Outside sandbox mode the call returns without logging in, so no switch check ever starts
        // from here.
        if (MetaAppControllerProvider.getMetaAppController().isSandbox()) {
            MetaAppLoginInvoker.login(activity, new LoginResultCallback() {
                @Override
                public void onSuccess(boolean reLogin, final String uuid, String sessionId, String nickname, String avatar) {
                    // A first login, with reLogin false, triggers no verification and no
                    // notification.
                    if (reLogin) {
                        //走到这里说明是账号切换了，需要校验拉取到的用户信息是否是合法的
                        verifyAccountSwitch(uuid, sessionId);
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {

                }
            });
        }
    }

    
    public void addAccountChangedListener(AccountChangedListener listener) {
        Logger.debug("MetaAppAccountChangeImpl 使用 注册监听 监听账号变化");
        listeners.add(listener);
    }

    /**
     * 对切换的账号进行校验
     */
    public final void verifyAccountSwitch(String uuid, String sessionId) {
        SessionManager.getInstance().updateUserInfo(uuid, sessionId, new ResultCallback<AccountInfo>() {
            @Override
            public void onSuccess(AccountInfo userInfo) {
                Logger.info("MetaAppAccountChangeImpl", "account change check account status success", userInfo);
                EventReporter.reportUserAuthorizeResult("账号切换校验成功");
                //校验成功，拿到有效的账号信息
                notifyAccountChanged(SessionManager.getInstance().getUserInfo().toUserInfo());
            }

            @Override
            public void onFailure(int reasonCode, String reason) {
                Logger.info("MetaAppAccountChangeImpl", "account change check account status fail", reason);
                //校验失败，要走相关的处理逻辑，如提示用户等操作
                if (reasonCode == 3009) {
                    Logger.info("MetaAppAccountChangeImpl", "当前状态: 账号被锁定了");
                    // With no current activity the locked prompt is skipped and nothing is
                    // reported for this failure.
                    if (ActivityCallbackRegistry.getInstance().getCurrentActivity() != null) {
                        AutoLoginHandler.confirmAccountLocked(ActivityCallbackRegistry.getInstance().getCurrentActivity(),reason,null);
                    }
                } else {
                    EventReporter.reportUserAuthorizeResult("账号校验失败，原因:" + (reason == null ? "":reason));
                }
            }
        });
    }

    public final void notifyAccountChanged(UserInfo userInfo) {
        Logger.debug("MetaAppAccountChangeImpl notifyChangeListener 账号变化了");
        // Listeners run synchronously on the calling thread, in insertion order.
        for (AccountChangedListener listener : listeners) {
            listener.onAccountChanged(userInfo);
        }
    }

    
    public void removeAccountChangedListener(AccountChangedListener listener) {
        listeners.remove(listener);
    }
}
