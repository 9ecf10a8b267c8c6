/*
 * Starts the login flow through a lazily created, process-wide instance. It reports that the login
 * dialog is shown, then passes the activity and both callbacks to the phone login view.
 */
package com.meta.android.mpg.mix.login;

import android.app.Activity;

import com.meta.android.mpg.account.internal.feature.login.LoginCallback;
import com.meta.android.mpg.mix.analytics.EventReporter;
import com.meta.android.mpg.mix.callback.LoginListener;

public class LoginManager {

    private static volatile LoginManager INSTANCE;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check stops two threads that both saw null from each creating one.
     */
    public static LoginManager getInstance() {
        if (INSTANCE == null) {
            //同步
            synchronized (LoginManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LoginManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The event is reported before delegating, so it is recorded even if startLogin then throws.
     */
    public void login(Activity activity, LoginListener loginListener, LoginCallback loginCallback) {
        EventReporter.reportOutsideInstallLoginDialogShow();
        PhoneLoginView.getInstance().startLogin(activity, loginListener, loginCallback);
    }

}
