package com.meta.android.mpg.mix.callback;

/**
 * 登录界面“快捷登录”经233客户端登录的回调
 */
public interface MetaAppLoginCallback {

    void onLoginSuccess(boolean success, String uid, String token, String source, String randomString);

    void onLoginFail(int code, String message);
}
