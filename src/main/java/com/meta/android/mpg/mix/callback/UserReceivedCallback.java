package com.meta.android.mpg.mix.callback;

/**
 * 从233客户端获取到用户信息的回调（客户端内登录）
 */
public interface UserReceivedCallback {

    void onUserReceived(boolean defaultLogin, String uuid, String sessionId, String nickname, String avatar);

    void onFail(int code, String message);
}
