/*
 * Routes an ApiResponse to a ResultCallback: success passes only data, and failure passes the code
 * and message. A null callback drops the result.
 */
package com.meta.android.mpg.mix.network;

public class ResponseDispatcher {

    /**
     * 按 ApiResponse 的结果回调成功或失败
     */
    public <T> void dispatch(ResultCallback<T> callback, ApiResponse<T> response) {
        if (callback == null) {
            return;
        }

        // response must not be null, because it is dereferenced after the callback check.
        if (response.isSuccess()) {
            callback.onSuccess(response.data);
        } else {
            callback.onFailure(response.code, response.message);
        }
    }

    /**
     * 统一错误分发
     */
    public void dispatchError(ResultCallback callback, int errorCode, String errorMsg) {
        if (callback != null) {
            callback.onFailure(errorCode, errorMsg);
        }
    }
}
