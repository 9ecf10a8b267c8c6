/*
 * Receives either a parsed response or a failure code with a message.
 */
package com.meta.android.mpg.cm.net;

public interface Callback<T> {
    void onSuccess(T response);

    void onFailure(int code, String message);
}
