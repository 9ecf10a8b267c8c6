/*
 * Type 12 dialog that swaps the title for a prompt image and shows the caller's message above two
 * fixed buttons. Clicks report positions 1 and 2 without closing, leaving that to the listener,
 * which receives the activity.
 */
package com.meta.android.mpg.account.internal.feature.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.meta.android.mpg.foundation.internal.ResUtils;

public class YouthTipDialog extends BaseDialogView {
    public String message;

    public YouthTipDialog(Activity activity, int reason, String message) {
        super(activity, 12, reason);
        this.message = message;
    }

    @Override
    public void bindContent() {
        contentLayout.setVisibility(View.VISIBLE);
        hintLayout.setVisibility(View.GONE);
        // Hiding the title and showing the image replaces the header; both are views found by
        // bindViews in the shared layout.
        titleView.setVisibility(View.GONE);
        promptImage.setVisibility(View.VISIBLE);
        promptImage.setImageResource(ResUtils.getDrawableId(activity, "icon_real_name_youth_tip"));
        // The title key is empty because the title is hidden above; button texts are resource
        // names.
        setContentTexts("", "mpg_check_real_name_info", "mpg_quit_game",
            View.VISIBLE, View.VISIBLE);
        if (!TextUtils.isEmpty(message)) {
            contentView.setText(message);
        }
        setDetailText(View.GONE, "", "", 0);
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
