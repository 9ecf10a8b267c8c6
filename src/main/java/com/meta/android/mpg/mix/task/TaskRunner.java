package com.meta.android.mpg.mix.task;

import com.meta.android.mpg.account.model.RealNameResult;
import com.meta.android.mpg.mix.api.RealNameApi;
import com.meta.android.mpg.mix.config.GameConfigManager;
import com.meta.android.mpg.mix.network.ApiResponse;
import com.meta.android.mpg.mix.network.ResponseDispatcher;
import com.meta.android.mpg.mix.network.ResultCallback;
import com.meta.android.mpg.mix.response.HitListResponse;
import com.meta.android.mpg.mix.response.PopupInfo;
import com.meta.android.mpg.mix.util.LocationHelper;

/**
 * 实名相关的服务端请求（认证、实名信息、防沉迷剩余时长、请求控制）
 */
public class TaskRunner extends ResponseDispatcher {
    private RealNameApi api = new RealNameApi();

    /**
     * 保存实名信息
     */
    public void authenticate(String cardNo, String realName, final ResultCallback<String> callback) {
        api.saveAuth(cardNo, realName, new com.meta.android.mpg.mix.http.ResultCallback<ApiResponse<String>>() {
            @Override
            public void onSuccess(ApiResponse<String> response) {
                dispatch(callback, response);
            }

            @Override
            public void onFailure(int code, String message) {
                dispatchError(callback, code, message);
            }
        });
    }

    /**
     * 查询实名信息
     */
    public void queryAuthInfo(final ResultCallback<RealNameResult.AuthInfo> callback) {
        api.queryAuthDetail(new com.meta.android.mpg.mix.http.ResultCallback<ApiResponse<RealNameResult.AuthInfo>>() {
            @Override
            public void onSuccess(ApiResponse<RealNameResult.AuthInfo> response) {
                dispatch(callback, response);
            }

            @Override
            public void onFailure(int code, String message) {
                dispatchError(callback, code, message);
            }
        });
    }

    /**
     * 查看实名信息（姓名与证件号）
     */
    public void fetchRealNameInfo(ResultCallback<RealNameResult.AuthInfo> callback) {
        queryAuthInfo(callback);
    }

    /**
     * 防沉迷：查询是否需要实名、未成年限制及剩余游戏时长
     */
    public void checkRealName(final ResultCallback<PopupInfo> callback) {
        api.querySurplusTime(new com.meta.android.mpg.mix.http.ResultCallback<ApiResponse<PopupInfo>>() {
            @Override
            public void onSuccess(ApiResponse<PopupInfo> response) {
                dispatch(callback, response);
            }

            @Override
            public void onFailure(int code, String message) {
                dispatchError(callback, code, message);
            }
        });
    }

    private static double toDouble(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 请求控制：当前位置是否命中合规配置，任一结果命中即为 true
     */
    public void checkRequestControl(final ResultCallback<Boolean> callback) {
        GameConfigManager config = GameConfigManager.getInstance();
        double latitude = toDouble(LocationHelper.getLatitude(config.getAppContext()));
        double longitude = toDouble(LocationHelper.getLongitude(config.getAppContext()));
        api.matchLocation(latitude, longitude, config.getConfig().getConfigKey(),
                new com.meta.android.mpg.mix.http.ResultCallback<ApiResponse<HitListResponse>>() {
                    @Override
                    public void onSuccess(ApiResponse<HitListResponse> response) {
                        if (!response.isSuccess()) {
                            dispatchError(callback, response.code, response.message);
                            return;
                        }
                        boolean hit = false;
                        if (response.data != null && response.data.getResults() != null) {
                            for (HitListResponse.HitResult result : response.data.getResults()) {
                                hit |= result.isHit();
                            }
                        }
                        if (callback != null) {
                            callback.onSuccess(hit);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        dispatchError(callback, code, message);
                    }
                });
    }
}
