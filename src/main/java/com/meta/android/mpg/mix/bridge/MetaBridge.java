package com.meta.android.mpg.mix.bridge;

import android.content.Context;
import android.content.Intent;

public interface MetaBridge {

    boolean sendBroadcast(Intent intent);

    boolean isInstalled();

    boolean isLoggedIn();

    Context getContext2();

    int getVersionCode();

    String getVersionName();
}
