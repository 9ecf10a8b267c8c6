/*
 * ApiClient calls parse on a worker thread; onSuccess, or onFailure for parse errors, then runs on
 * the callback executor.
 */
package com.meta.android.mpg.mix.http;

public interface ResponseCallback<T> {

    void onSuccess(T object);

    T parse(String data);

    void onFailure(int errorCode, String errorMessage);
}
