/*
 * Wraps the real-name endpoints: two GET queries that take no parameters, a JSON POST that saves a
 * card number with a name, and a location-match POST. Each call goes through the shared ApiClient
 * singleton and reports back through the given callback, which is typed per endpoint.
 */
package com.meta.android.mpg.mix.api;

import com.meta.android.mpg.account.model.RealNameResult;
import com.meta.android.mpg.mix.http.ApiClient;
import com.meta.android.mpg.mix.http.ResultCallback;
import com.meta.android.mpg.mix.response.HitListResponse;
import com.meta.android.mpg.mix.response.PopupInfo;
import com.meta.android.mpg.mix.network.ApiResponse;
import com.meta.android.mpg.mix.url.UrlBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class RealNameApi {
    public static final String PATH_MATCH = UrlBuilder.build("control/v2/common/match");
    public static final String PATH_SURPLUS_QUERY = UrlBuilder.build("combine/realname/v1/game/time/surplus/query");
    public static final String PATH_AUTH_DETAIL = UrlBuilder.build("combine/realname/v1/auth/detail");
    public static final String PATH_AUTH_SAVE = UrlBuilder.build("combine/realname/v1/auth/save");

    public void queryAuthDetail(ResultCallback<ApiResponse<RealNameResult.AuthInfo>> callback) {
        // Passes null as the parameter map, so this request carries no arguments built here.
        ApiClient.getInstance().get(PATH_AUTH_DETAIL, null, callback);
    }

    public void saveAuth(String cardNo, String realName, ResultCallback<ApiResponse<String>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("cardNo", cardNo);
        params.put("realName", realName);

        ApiClient.getInstance().postJson(PATH_AUTH_SAVE, params, callback);
    }

    public void querySurplusTime(ResultCallback<ApiResponse<PopupInfo>> callback) {
        ApiClient.getInstance().get(PATH_SURPLUS_QUERY, null, callback);
    }

    /**
     * Latitude and longitude go into the map as boxed doubles. keys is never split, so the request
     * always carries a one-element array.
     */
    public void matchLocation(double latitude, double longitude, String keys, ResultCallback<ApiResponse<HitListResponse>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        // For example, keys "a,b" is sent as ["a,b"], not as ["a","b"].
        JSONArray keyArray = new JSONArray();
        keyArray.put(keys);
        params.put("keys", keyArray);

        ApiClient.getInstance().postJson(PATH_MATCH, params, callback);
    }
}
