/*
 * Builds login requests and posts them as JSON through the shared ApiClient, handing each server
 * reply to the caller's callback, which is typed per endpoint. Each path constant is resolved
 * once, through UrlBuilder, when the class loads.
 */
package com.meta.android.mpg.mix.api;

import com.meta.android.mpg.mix.http.ApiClient;
import com.meta.android.mpg.mix.http.ResultCallback;
import com.meta.android.mpg.mix.response.LoginResponse;
import com.meta.android.mpg.mix.network.ApiResponse;
import com.meta.android.mpg.mix.url.UrlBuilder;

import java.util.HashMap;
import java.util.Map;

public class LoginApi {
    public static final String PATH_PHONE_LOGIN = UrlBuilder.build("combine/auth/v1/phone/login");
    public static final String PATH_SMS_LOGIN = UrlBuilder.build("combine/auth/v1/sms/phone/login");
    public static final String PATH_ACCOUNT_CHECK = UrlBuilder.build("combine/auth/v1/account/check");

    /**
     * Posts the phone under the key "phoneNumber" to the SMS path. phoneLogin expects "phone"
     * instead, so the keys of the two requests are not interchangeable.
     */
    public void requestSmsCode(String phone, ResultCallback<ApiResponse<Boolean>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("phoneNumber", phone);
        ApiClient.getInstance().postJson(PATH_SMS_LOGIN, params, callback);
    }

    public void phoneLogin(String phoneNumber, String code, ResultCallback<ApiResponse<LoginResponse>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phoneNumber);
        params.put("phoneCode", code);

        ApiClient.getInstance().postJson(PATH_PHONE_LOGIN, params, callback);
    }

    /**
     * Posts an empty parameter map and receives the same LoginResponse type as phoneLogin.
     */
    public void checkAccount(ResultCallback<ApiResponse<LoginResponse>> callback) {
        HashMap<String, Object> params = new HashMap<>();

        ApiClient.getInstance().postJson(PATH_ACCOUNT_CHECK, params, callback);
    }
}
