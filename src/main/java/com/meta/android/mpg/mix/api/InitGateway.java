package com.meta.android.mpg.mix.api;

import com.meta.android.mpg.mix.config.GameConfigManager;
import com.meta.android.mpg.mix.http.ApiClient;
import com.meta.android.mpg.mix.http.ResultCallback;
import com.meta.android.mpg.mix.network.ApiResponse;
import com.meta.android.mpg.mix.network.InitConfig;
import com.meta.android.mpg.mix.network.ResponseDispatcher;
import com.meta.android.mpg.mix.url.UrlBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取初始化配置
 */
public class InitGateway extends ResponseDispatcher {
    public static final String PATH_INIT_CONFIG = UrlBuilder.build("combine/sdk/v1/init/config");

    public void getConfig(final com.meta.android.mpg.mix.network.ResultCallback<InitConfig> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appKey", GameConfigManager.getInstance().getAppId());
        params.put("gamePackage", GameConfigManager.getInstance().getPackageName());
        ApiClient.getInstance().get(PATH_INIT_CONFIG, params, new ResultCallback<ApiResponse<InitConfig>>() {
            @Override
            public void onSuccess(ApiResponse<InitConfig> response) {
                dispatch(callback, response);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                dispatchError(callback, errorCode, errorMessage);
            }
        });
    }
}
