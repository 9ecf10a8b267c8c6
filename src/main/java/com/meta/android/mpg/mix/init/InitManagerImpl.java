/*
 * Starts the SDK. It sets up GameConfigManager, attaches activity and app lifecycle tracking to
 * the Application, logs a start event, then fetches remote config through InitGateway. The
 * asynchronous answer decides the outcome. A config with status true sets the shared initialized
 * flag and reports success. Status false opens the maintenance screen instead. A fetch failure
 * undoes activity tracking and reports failure.
 */
package com.meta.android.mpg.mix.init;

import android.app.Application;
import android.content.Context;

import com.meta.android.mpg.initialize.InitCallback;
import com.meta.android.mpg.initialize.internal.feature.maintenance.SystemMaintenanceActivity;
import com.meta.android.mpg.mix.api.InitGateway;
import com.meta.android.mpg.mix.config.GameConfigManager;
import com.meta.android.mpg.mix.lifecycle2.ActivityCallbackRegistry;
import com.meta.android.mpg.mix.lifecycle2.AppLifecycleHelper;
import com.meta.android.mpg.mix.util.Logger;
import com.meta.android.mpg.mix.network.InitConfig;
import com.meta.android.mpg.mix.network.ResultCallback;

import java.util.concurrent.atomic.AtomicBoolean;

public class InitManagerImpl implements InitService {
    private static final String TAG = "fa";
    /**
     * Set to true only for a config with status true; nothing shown sets it back to false.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    private InitGateway gateway;

    private InitManagerImpl() {
        gateway = new InitGateway();
    }

    public static InitManagerImpl getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public boolean isInitialized() {
        return initialized.get();
    }

    @Override
    public void init(Context context, String appId, final InitCallback initCallback) {
        GameConfigManager.getInstance().init(context, appId);
        initApplication(context);
        InitEvents.reportInitStart();
        gateway.getConfig(new ResultCallback<InitConfig>() {
            @Override
            public void onSuccess(InitConfig result) {
                GameConfigManager.getInstance().setConfig(result);
                // With status false, neither initCallback method is called, and the maintenance
                // screen shows result.content on the activity that ActivityCallbackRegistry
                // reports as current.
                if (result.status) {
                    initialized.set(true);
                    if (initCallback != null) {
                        initCallback.onInitializeSuccess();
                    }
                    InitEvents.reportInitSuccess();
                } else {
                    InitEvents.reportMaintenanceShown();
                    SystemMaintenanceActivity.start(ActivityCallbackRegistry.getInstance().getCurrentActivity(), result.content);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // Undoes the ActivityCallbackRegistry registration made in initApplication before
                // the caller is told.
                cleanup();

                if (initCallback != null) {
                    initCallback.onInitializeFail(code, message);
                }

                // The code is sent as text, e.g. 500 becomes "500".
                InitEvents.reportInitFail(String.valueOf(code), message);
            }
        });
    }

    private void initApplication(Context context) {
        // Registration needs an Application. Otherwise only an error is logged and neither helper
        // is registered, while init still goes on to fetch config.
        if (context.getApplicationContext() instanceof Application) {
            Application app = (Application) context.getApplicationContext();
            ActivityCallbackRegistry.getInstance().register(app);
            AppLifecycleHelper.getInstance().register(app);
        } else {
            Logger.error(TAG, "Context is not an application");
        }
    }

    private void cleanup() {
        ActivityCallbackRegistry.getInstance().unregister();
    }

    private static class InstanceHolder {
        private static final InitManagerImpl INSTANCE = new InitManagerImpl();

        public static InitManagerImpl getInstance() {
            return INSTANCE;
        }
    }
}
