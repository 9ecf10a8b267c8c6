package com.meta.android.mpg.account.internal.feature.dialog;

import android.app.Activity;

/**
 * The listener to deal with dialog callback.
 */
public interface DialogActionListener {

    /**
     * Dispatch click action.
     *
     * @param dialogType The dialogType
     * @param btnPos     The btnPos.
     * @param reason     The reason.
     * @param activity   The activity hosting the dialog.
     */
    void onDialogAction(int dialogType, int btnPos, int reason, Activity activity);
}
