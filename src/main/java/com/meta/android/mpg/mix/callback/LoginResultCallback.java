package com.meta.android.mpg.mix.callback;

/**
 * 回到前台时向233客户端登录的回调，reLogin 为 true 表示账号已切换
 */
public interface LoginResultCallback {

    void onSuccess(boolean reLogin, String uuid, String sessionId, String nickname, String avatar);

    void onFailure(int errorCode, String msg);
}
