package com.meta.android.mpg.account.callback;

import com.meta.android.mpg.account.model.RealNameResult;

/**
 * 实名认证结果回调
 */
public interface RealNameAuthenticationCallback {
    void realNameAuthenticationResult(RealNameResult result);
}
