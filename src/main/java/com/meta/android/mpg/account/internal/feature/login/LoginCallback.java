/*
 * Callback with a single no-argument completion signal.
 */
package com.meta.android.mpg.account.internal.feature.login;

public interface LoginCallback {
    void onComplete();
}
