/*
 * Each ResponseDispatcher call delivers exactly one of onSuccess or onFailure.
 */
package com.meta.android.mpg.mix.network;

/**
 * Client 顶层接口回调
 */
public interface ResultCallback<T> {

    void onSuccess(T data);

    void onFailure(int code, String message);
}
