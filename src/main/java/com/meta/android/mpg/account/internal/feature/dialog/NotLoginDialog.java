/*
 * Type 11 dialog with a fixed title and button texts taken from resources; both buttons report to
 * the listener and close the activity.
 */
package com.meta.android.mpg.account.internal.feature.dialog;

import android.app.Activity;
import android.view.View;

import com.meta.android.mpg.mix.bridge.MetaBridgeProvider;

public class NotLoginDialog extends BaseDialogView {
    public NotLoginDialog(Activity activity, int reason) {
        super(activity, 11, reason);
    }

    @Override
    public void bindContent() {
        contentLayout.setVisibility(View.VISIBLE);
        hintLayout.setVisibility(View.GONE);
        setContentTexts("mpg_title_not_login_meta", "mpg_btn_login", "mpg_btn_quit", View.VISIBLE, View.VISIBLE);
        setDetailText(View.GONE, "", "", 0);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MetaBridgeProvider.getBridge().goHome();
                notifyCallback(1, reason, activity);
                closeDialog();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyCallback(2, reason, activity);
                closeDialog();
            }
        });
    }
}
