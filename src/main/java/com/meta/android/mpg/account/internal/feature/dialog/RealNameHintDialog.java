/*
 * Type 4 dialog with fixed title and button texts and a caller-supplied message. Its buttons
 * report positions 1 and 2 but, unlike the confirm dialog, do not close the activity.
 */
package com.meta.android.mpg.account.internal.feature.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

public class RealNameHintDialog extends BaseDialogView {
    public String message;

    public RealNameHintDialog(Activity activity, int reason, String message) {
        super(activity, 4, reason);
        this.message = message;
    }


    @Override
    public void bindContent() {
        contentLayout.setVisibility(View.VISIBLE);
        hintLayout.setVisibility(View.GONE);
        setContentTexts("mpg_title_hint_auth", "mpg_btn_perfect_auth", "mpg_btn_other_game",
            View.VISIBLE, View.VISIBLE);
        if (!TextUtils.isEmpty(message)) {
            contentView.setText(message);
        }
        setDetailText(View.GONE, "", "", 0);
        // Because MpgDialogActivity ignores back press, the activity stays up until the listener,
        // which receives it, finishes it or a new intent replaces the dialog.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyCallback(1, reason, activity);
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyCallback(2, reason, activity);
            }
        });
    }
}
