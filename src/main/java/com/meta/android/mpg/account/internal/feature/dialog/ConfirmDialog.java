/*
 * Type 22 dialog showing a caller-supplied message and two caller-named buttons. It reports left
 * as position 1 and right as position 2 to the listener, then closes the activity.
 */
package com.meta.android.mpg.account.internal.feature.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

public class ConfirmDialog extends BaseDialogView {
    public String message;
    public String leftButtonText;
    public String rightButtonText;

    public ConfirmDialog(Activity activity, int reason, String message, String leftBtn, String rightBtn) {
        super(activity, 22, reason);
        this.message = message;
        this.leftButtonText = leftBtn;
        this.rightButtonText = rightBtn;
    }

    @Override
    public void bindContent() {
        contentLayout.setVisibility(View.VISIBLE);
        hintLayout.setVisibility(View.GONE);
        // The empty title key keeps the layout's title; button texts are passed as resource names
        // and resolved through ResUtils.
        setContentTexts("", rightButtonText, leftButtonText,
            View.VISIBLE, View.VISIBLE);
        // The message is set as literal text; when empty, the layout's default content stays.
        if (!TextUtils.isEmpty(message)) {
            contentView.setText(message);
        }
        setDetailText(View.GONE, "", "", 0);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
