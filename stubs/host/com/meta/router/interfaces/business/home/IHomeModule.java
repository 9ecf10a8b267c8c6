package com.meta.router.interfaces.business.home;

import android.content.Context;

/** Stand-in for the host app's home module: goHome leaves the game for the host's home page. */
public interface IHomeModule {
    void goHome(Context context);
}
