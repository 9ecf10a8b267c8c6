/*
 * Bridges the login API's HTTP callbacks to the network-layer callbacks that callers pass in. Each
 * public method starts one LoginApi request and wraps the caller's callback in an anonymous
 * http.ResultCallback. Its onSuccess hands the whole ApiResponse to the inherited dispatch, and
 * its onFailure passes code and message to the inherited dispatchError. The six static helpers
 * only forward to those two inherited methods, one helper per request and outcome.
 */
package com.meta.android.mpg.mix.session;

import com.meta.android.mpg.mix.api.LoginApi;
import com.meta.android.mpg.mix.response.LoginResponse;
import com.meta.android.mpg.mix.network.ApiResponse;
import com.meta.android.mpg.mix.network.ResponseDispatcher;
import com.meta.android.mpg.mix.network.ResultCallback;

public class SessionClient extends ResponseDispatcher {
    /**
     * One LoginApi per client; every request from this instance goes through it.
     */
    private LoginApi api = new LoginApi();

    private static void dispatchVerifySuccess(SessionClient client, ResultCallback callback, ApiResponse response) {
        client.dispatch(callback, response);
    }

    private static void dispatchLoginError(SessionClient client, ResultCallback callback, int code, String message) {
        client.dispatchError(callback, code, message);
    }

    private static void dispatchFetchSuccess(SessionClient client, ResultCallback callback, ApiResponse response) {
        client.dispatch(callback, response);
    }

    private static void dispatchLoginSuccess(SessionClient client, ResultCallback callback, ApiResponse response) {
        client.dispatch(callback, response);
    }

    private static void dispatchFetchError(SessionClient client, ResultCallback callback, int code, String message) {
        client.dispatchError(callback, code, message);
    }

    private static void dispatchVerifyError(SessionClient client, ResultCallback callback, int code, String message) {
        client.dispatchError(callback, code, message);
    }

    /**
     * Asks for an SMS code for the given phone. The caller's callback is typed Boolean, while the
     * API result arrives wrapped in ApiResponse, and unwrapping it is left to dispatch.
     */
    public void requestSmsCode(String phone, final com.meta.android.mpg.mix.network.ResultCallback<Boolean> callback) {
        api.requestSmsCode(phone, new com.meta.android.mpg.mix.http.ResultCallback<ApiResponse<Boolean>>() {
            @Override
            public void onSuccess(ApiResponse<Boolean> response) {
                dispatchVerifySuccess(SessionClient.this, callback, response);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                dispatchVerifyError(SessionClient.this, callback, errorCode, message);
            }
        });
    }

    /**
     * Uses the account-check endpoint and takes no arguments, so this call itself passes nothing
     * that identifies the account.
     */
    public void fetchUserInfo(final com.meta.android.mpg.mix.network.ResultCallback<LoginResponse> callback) {
        api.checkAccount(new com.meta.android.mpg.mix.http.ResultCallback<ApiResponse<LoginResponse>>() {
            @Override
            public void onSuccess(ApiResponse<LoginResponse> result) {
                dispatchFetchSuccess(SessionClient.this, callback, result);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                dispatchFetchError(SessionClient.this, callback, errorCode, errorMessage);
            }
        });
    }

    /**
     * Sends phone and check code together. Success and failure go to the login-specific helpers,
     * which forward the same way as the others.
     */
    public void login(String phone, String checkCode, final com.meta.android.mpg.mix.network.ResultCallback<LoginResponse> callback) {
        api.phoneLogin(phone, checkCode, new com.meta.android.mpg.mix.http.ResultCallback<ApiResponse<LoginResponse>>() {
            @Override
            public void onSuccess(ApiResponse<LoginResponse> result) {
                dispatchLoginSuccess(SessionClient.this, callback, result);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                dispatchLoginError(SessionClient.this, callback, errorCode, errorMessage);
            }
        });
    }
}
