/*
 * Implements the public real-name API as a singleton that guards its entry points and delegates
 * the work to RealNameManager. checkRealName, authenticate and verifyRealName each refuse to go on
 * unless the init service reports it is initialized and the session is logged in; otherwise they
 * answer the callback with code 7 or code 11 respectively. startRealName runs neither check. Calls
 * that pass the guards hand the same callback on to the manager, with checkRealName and
 * authenticate reporting an analytics event first.
 */
package com.meta.android.mpg.account.internal.feature.realname;

import android.content.Context;

import com.meta.android.mpg.account.callback.RealNameAuthenticationCallback;
import com.meta.android.mpg.account.model.RealNameResult;
import com.meta.android.mpg.mix.analytics.EventReporter;
import com.meta.android.mpg.mix.callback.RealNameFlowCallback;
import com.meta.android.mpg.mix.init.InitServiceProvider;
import com.meta.android.mpg.mix.api2.RealNameApi;
import com.meta.android.mpg.mix.session.SessionManager;

public class RealNameManagerImpl implements RealNameApi {

    /**
     * Holder idiom: INSTANCE is created when Holder is first initialized, which happens on the
     * first getInstance call, and the JVM's class initialization makes that creation happen once.
     */
    public static class Holder {

        public static final RealNameManagerImpl INSTANCE = new RealNameManagerImpl();

        public static RealNameManagerImpl getInstance() {
            return INSTANCE;
        }
    }

    public static RealNameManagerImpl getInstance() {
        return Holder.getInstance();
    }

    @Override
    public void checkRealName(boolean needCache, RealNameAuthenticationCallback callback) {
        // Initialization is checked before login, so a caller that is both uninitialized and
        // logged out gets code 7, not 11; with a null callback the method simply returns and
        // reports nothing.
        if(!InitServiceProvider.getService().isInitialized()){
            if(callback != null){
                callback.realNameAuthenticationResult(new RealNameResult(7,"initialization fail"));
            }
            return;
        }
        if (!SessionManager.getInstance().isLoggedIn()){
            if (callback != null){
                callback.realNameAuthenticationResult(new RealNameResult(11,"No login, please call 'login' method at first."));
            }
            return;
        }
        // report action
        EventReporter.reportRealNameCheck();
        // needCache is passed through unchanged; the callback receives the manager's query result.
        RealNameManager.getInstance().queryRealNameInfo(needCache,callback);
    }

    @Override
    public void authenticate(String name, String identifyNumber,
                             RealNameAuthenticationCallback callback) {
        if(!InitServiceProvider.getService().isInitialized()){
            if(callback != null){
                callback.realNameAuthenticationResult(new RealNameResult(7,"initialization fail"));
            }
            return;
        }
        if (!SessionManager.getInstance().isLoggedIn()){
            if (callback != null){
                callback.realNameAuthenticationResult(new RealNameResult(11,"No login, please call 'login' method at first."));
            }
            return;
        }
        // report action
        EventReporter.reportRealNameAuthenticationWithoutUi();
        // The manager takes the ID number first and the name second, the reverse of this method's
        // parameter order.
        RealNameManager.getInstance().authenticate(identifyNumber, name, callback);
    }

    @Override
    public void startRealName(Context context, RealNameFlowCallback callback) {
        // Unlike the other entry points, this one runs no initialization or login check and
        // reports no event before delegating.
        RealNameManager.getInstance().startRealNameFlow(context, callback);
    }

    @Override
    public void verifyRealName(Context context, boolean onlyFindFace,
                                      RealNameAuthenticationCallback callback) {
        if(!InitServiceProvider.getService().isInitialized()){
            if(callback != null){
                callback.realNameAuthenticationResult(new RealNameResult(7,"initialization fail"));
            }
            return;
        }
        if (!SessionManager.getInstance().isLoggedIn()){
            if (callback != null){
                callback.realNameAuthenticationResult(new RealNameResult(11,"No login, please call 'login' method at first."));
            }
            return;
        }
        // After the same two guards, verification goes to the manager's activity-based flow with
        // the caller's context; no analytics event is reported here.
        RealNameManager.getInstance().startRealNameActivity(context, callback);
    }

}
