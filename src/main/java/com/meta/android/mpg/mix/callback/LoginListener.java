package com.meta.android.mpg.mix.callback;

import com.meta.android.mpg.account.model.UserInfo;

/**
 * 登录结果回调
 */
public interface LoginListener {
    void loginSuccess(UserInfo userInfo);

    void loginFail(int code, String msg);
}
