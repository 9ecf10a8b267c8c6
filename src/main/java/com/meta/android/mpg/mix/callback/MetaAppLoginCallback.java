package com.meta.android.mpg.mix.callback;

/**
 * 登录界面“快捷登录”经233客户端登录的回调
 */
public interface MetaAppLoginCallback {

    void onLoginSuccess(boolean success, String uuid, String sessionId, String nickname, String avatar);

    void onLoginFail(int code, String message);
}
