/*
 * Runs the account login flow as a singleton behind AccountListenerApi. login checks
 * initialization and the activity. startLoginFlow then builds a handler chain whose first handler
 * depends on whether the app runs in the 233 client, and it wraps the caller's listener. The
 * shared foregroundListener is detached while a login runs and attached again only after success;
 * from then on it calls AccountChangeManager.autoLogin on the main thread each time the app
 * returns to the foreground. Account-change listeners are added only in the 233 client, but
 * removal always goes through.
 */
package com.meta.android.mpg.mix.account;

import android.app.Activity;

import com.meta.android.mpg.account.callback.AccountChangedListener;
import com.meta.android.mpg.account.internal.feature.login.AccountChangeManager;
import com.meta.android.mpg.account.model.UserInfo;
import com.meta.android.mpg.mix.analytics.EventReporter;
import com.meta.android.mpg.mix.api2.AccountListenerApi;
import com.meta.android.mpg.mix.bridge.MetaAppControllerProvider;
import com.meta.android.mpg.mix.bridge.MetaBridgeProvider;
import com.meta.android.mpg.mix.floating.FloatingBallManager;
import com.meta.android.mpg.mix.init.InitServiceProvider;
import com.meta.android.mpg.mix.lifecycle2.ActivityCallbackRegistry;
import com.meta.android.mpg.mix.lifecycle2.AppLifecycleHelper;
import com.meta.android.mpg.mix.callback.LoginListener;
import com.meta.android.mpg.mix.login.WelcomeBackView;
import com.meta.android.mpg.mix.login2.AutoLoginHandler;
import com.meta.android.mpg.mix.login2.HandlerContext;
import com.meta.android.mpg.mix.login2.MetaAppLoginHandler;
import com.meta.android.mpg.mix.login2.RealNameComplianceHandler;
import com.meta.android.mpg.mix.login2.RequestControlHandler;
import com.meta.android.mpg.mix.login2.TaskHandler;
import com.meta.android.mpg.mix.util.Logger;
import com.meta.android.mpg.mix.util.ThreadUtils;

/**
 * 实现账号登录功能，实现账号切换变化回调、应用前后台变化回调等功能
 * 登录流程涉及请求控制处理Handler、自动登录Handler、微应用登录Handler、实名制处理Handler
 */
public final class LoginManagerImpl implements AccountListenerApi {

    public static final String logTag = "gafsgg";
    // 前后台监听，监听应用切回前台，触发自动登录
    public AppLifecycleHelper.ForegroundListener foregroundListener =
            new AppLifecycleHelper.ForegroundListener() {
                @Override
                public void onForeground() {
                    // The auto-login is always posted to the main thread, whichever thread reports
                    // the foreground change, and the result of getCurrentActivity is passed to
                    // autoLogin without a null check.
                    ThreadUtils.runOnMainThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    Logger.info("回到前台了");
                                    Activity currentActivity = ActivityCallbackRegistry.getInstance().getCurrentActivity();
                                    AccountChangeManager.getInstance().autoLogin(currentActivity);
                                }
                            });
                }

                @Override
                public void onBackground() {
                }
            };

    /**
     * Static accessor for the field, giving other code the same listener instance that login adds
     * and removes.
     */
    public static AppLifecycleHelper.ForegroundListener getForegroundListener(LoginManagerImpl manager) {
        return manager.foregroundListener;
    }

    public static LoginManagerImpl getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public void login(Activity activity, final LoginListener listener) {
        // Initialization is checked before the activity, so a call with both problems reports code
        // 6, not 5; with a null listener both failures are silent returns.
        if (!InitServiceProvider.getService().isInitialized()) {
            if (listener != null) {
                listener.loginFail(6, "initialization fail");
            }
            return;
        }
        if (activity == null) {
            if (listener != null) {
                listener.loginFail(5, "activity is null");
                return;
            }
            return;
        }
        // Detaching first means a foreground event during the chain cannot start autoLogin next to
        // the running login, and a repeated login starts from a detached state.
        AppLifecycleHelper.getInstance().removeListener(foregroundListener);
        startLoginFlow(
                activity,
                new LoginListener() {
                    @Override
                    public void loginSuccess(UserInfo info) {
                        // Success side effects run before the caller is told: foreground
                        // auto-login is enabled first, then the welcome view, the event report and
                        // the floating ball use the same activity.
                        AppLifecycleHelper.getInstance().addListener(foregroundListener);
                        EventReporter.scheduleTimeoutMessage();
                        WelcomeBackView.getInstance().show(activity);
                        EventReporter.reportLoginSuccess("2");
                        FloatingBallManager.getInstance().showFloatingBall(activity);
                        if (listener != null) {
                            listener.loginSuccess(info);
                        }
                    }

                    @Override
                    public void loginFail(int remoteCode, String errorMsg) {
                        // Failure leaves the foreground listener detached, so no auto-login
                        // follows until a later login succeeds.
                        AppLifecycleHelper.getInstance().removeListener(foregroundListener);
                        MetaBridgeProvider.getBridge().refreshUserInfo();
                        EventReporter.reportLoginFail("2", remoteCode, errorMsg);
                        if (listener != null) {
                            listener.loginFail(remoteCode, errorMsg);
                        }
                    }
                });
    }

    @Override
    public void unregisterAccountListener(AccountChangedListener listener) {
        AccountChangeManager.getInstance().removeAccountChangedListener(listener);
    }

    public void startLoginFlow(Activity activity, LoginListener listener) {
        // One HandlerContext wraps the activity for all handlers; only the first handler depends
        // on the client check, and request control and real-name compliance always follow in this
        // append order.
        HandlerContext context = new HandlerContext(activity);
        TaskHandler.TaskChain chain = new TaskHandler.TaskChain();
        if (MetaAppControllerProvider.getMetaAppController().isSandbox()) {
            // 在233客户端中运行，走微应用登录
            chain.append(new MetaAppLoginHandler());
        } else {
            chain.append(new AutoLoginHandler());
        }
        // 请求控制处理
        chain.append(new RequestControlHandler())
                // 实名制处理
                .append(new RealNameComplianceHandler());
        // The flow starts through chain.getHead(); results reach the caller only through the
        // listener passed in.
        chain.getHead().handle(context, listener);
    }

    @Override
    public void registerAccountListener(AccountChangedListener listener) {
        // 仅在233客户端中运行时注册
        if (MetaAppControllerProvider.getMetaAppController().isSandbox()) {
            AccountChangeManager.getInstance().addAccountChangedListener(listener);
        } else {
            // Outside the 233 client the listener is dropped with only a log entry, so it never
            // receives account-change callbacks.
            Logger.error(logTag, "registerAccountChanged error not run in 233 client");
        }
    }

    /**
     * The instance is created when getInstance first touches SingletonHolder, and JVM class
     * initialization makes that creation happen only once.
     */
    public static class SingletonHolder {
        public static final LoginManagerImpl instance = new LoginManagerImpl();
    }
}
