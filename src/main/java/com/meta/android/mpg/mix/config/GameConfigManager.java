/*
 * Singleton holding the application context, package name and app id, which sets up the HTTP
 * client and common request headers. It also keeps InitConfig cached in memory and saved as JSON
 * in preferences. init must run before getConfig, setConfig or getAppContext are used, since they
 * depend on the stored context.
 */
package com.meta.android.mpg.mix.config;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.meta.android.mpg.mix.header.CommonHeaders;
import com.meta.android.mpg.mix.bridge.MetaAppControllerProvider;
import com.meta.android.mpg.cm.log.logcat.LogcatLogger;
import com.meta.android.mpg.mix.http.ApiClient;
import com.meta.android.mpg.mix.http.HeaderManager;
import com.meta.android.mpg.mix.http.HeaderProvider;
import com.meta.android.mpg.mix.network.InitConfig;
import com.meta.android.mpg.mix.util.AppContextHolder;
import com.meta.android.mpg.mix.util.JsonUtil;
import com.meta.android.mpg.mix.util.Logger;
import com.meta.android.mpg.mix.util.PrefsUtil;

import java.util.Map;

/**
 * 管理游戏配置项及SDK初始化。
 */
public final class GameConfigManager {

    @Nullable
    public Context getAppContext() {
        return appContext;
    }

    public static GameConfigManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        public static final GameConfigManager instance = new GameConfigManager();

        public static GameConfigManager getInstance() {
            return instance;
        }
    }

    public InitConfig config;
    public Context appContext;
    public String packageName;
    public String appId;

    public final void initCore(Context context) {
        if (Logger.isLoggable()){
            // Level 2 is Log.VERBOSE, so verbose debug output is on only when Logger reports
            // logging as allowed.
            LogcatLogger.InstanceHolder.getInstance().setLogLevel(Log.VERBOSE);
        }

        ApiClient.getInstance().init(context);
        // The registered provider calls CommonHeaders.getHeaders on every lookup, so header values
        // are read fresh each time.
        HeaderManager.getInstance().addProvider(new HeaderProvider() {
            @Override
            public Map<String, String> getHeaders() {
                return CommonHeaders.getHeaders();
            }
        });
    }

    public void init(Context context, String appId) {
        if (context == null) {
            Logger.error(" context is null,please init sdk first.");
            return;
        }
        // Keeps the application context instead of the one passed in, so an Activity given here is
        // not held by this singleton.
        this.appContext = context.getApplicationContext();
        this.packageName = context.getPackageName();
        this.appId = appId;
        // The cast needs the application context to be an Application; initCore runs only after
        // the app controller is set up.
        AppContextHolder.init((Application) appContext);
        MetaAppControllerProvider.getMetaAppController().initChannel(appContext);
        initCore(appContext);
    }

    public GameConfigManager() {
    }

    public InitConfig getConfig() {

        // On the first call, loads the saved JSON, or a default InitConfig if none is stored;
        // later calls return the cached object.
        if (config == null) {
            String json = PrefsUtil.getString(appContext, "init-config", null);
            if (json == null) {
                config = new InitConfig();
            } else {
                config = JsonUtil.fromJson(json, InitConfig.class);
            }
        }
        return this.config;
    }

    public void setConfig(InitConfig config) {

        // A null config is ignored, leaving both the in-memory and the saved copy unchanged.
        if (config == null) {
            return;
        }
        this.config = config;
        PrefsUtil.putString(appContext, "init-config", JsonUtil.toJson(config));
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getAppId() {
        return appId;
    }

}
