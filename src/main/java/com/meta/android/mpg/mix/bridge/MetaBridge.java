package com.meta.android.mpg.mix.bridge;

import android.content.Context;
import android.content.Intent;

public interface MetaBridge {

    boolean sendBroadcast(Intent intent);

    boolean isInstalled();

    boolean isLoggedIn();

    /**
     * 同 isLoggedIn（宿主 refreshUserInfo），宿主应答的当前用户交给 listener
     */
    boolean isLoggedIn(UserListener listener);

    Context getContext2();

    int getVersionCode();

    String getVersionName();

    interface UserListener {
        void onUser(Object user);
    }
}
