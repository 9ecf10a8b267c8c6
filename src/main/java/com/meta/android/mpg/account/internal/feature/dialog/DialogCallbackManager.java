/*
 * Holds the one listener that receives dialog clicks, shared by every dialog through a singleton;
 * each show call in MpgDialogActivity replaces the previous listener.
 */
package com.meta.android.mpg.account.internal.feature.dialog;

import android.app.Activity;

/**
 * The manager to deal with dialog callback.
 */
public final class DialogCallbackManager {
    public DialogActionListener listener;

    /**
     * The holder class is initialised only on first getInstance, which under Java class loading
     * makes creation lazy and thread-safe.
     */
    public static class SingletonHolder {
        public static final DialogCallbackManager INSTANCE = new DialogCallbackManager();

        public static DialogCallbackManager getInstance() {
            return INSTANCE;
        }
    }

    public static DialogCallbackManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public void setListener(DialogActionListener listener) {
        this.listener = listener;
    }

    public void dispatchAction(int dialogType, int btnPos, int reason, Activity activity) {
        DialogActionListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onDialogAction(dialogType, btnPos, reason, activity);
        }
    }

}
