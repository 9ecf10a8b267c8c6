package com.meta.router.interfaces.business.play;

import android.content.Intent;

/** Stand-in for the host app's play module: sendBroadcast takes a message from the game. */
public interface IPlayModule {
    void sendBroadcast(Intent intent);
}
