/*
 * Calls into the hosting app: sending broadcasts, going home, refreshing user info, and reading
 * the host Context and version. The boolean results report whether the call went through.
 */
package com.meta.android.mpg.mix.bridge;

import android.content.Context;
import android.content.Intent;

public interface MetaBridge {

    boolean sendBroadcast(Intent intent);

    boolean goHome();

    boolean refreshUserInfo();

    /**
     * 同 refreshUserInfo()，宿主应答的当前用户交给 listener
     */
    boolean refreshUserInfo(UserListener listener);

    Context getContext();

    int getVersionCode();

    String getVersionName();

    interface UserListener {
        void onUser(Object user);
    }
}
