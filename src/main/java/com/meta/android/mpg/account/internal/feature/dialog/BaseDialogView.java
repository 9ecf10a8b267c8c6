/*
 * Base for the dialogs MpgDialogActivity builds. It finds the shared layout's views, sizes and
 * styles the dialog card, and gives subclasses helpers to fill the title, buttons, content and an
 * optional link line. bindViews must run after the activity's content view is set, because every
 * field is looked up with findViewById. It then calls the subclass's bindContent, which relies on
 * those fields. Clicks reach the one listener held by DialogCallbackManager, either directly or,
 * in handleButtonClick, by a bridge broadcast that falls back to that listener.
 */
package com.meta.android.mpg.account.internal.feature.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meta.android.mpg.account.internal.feature.activity.MpgWebActivity;
import com.meta.android.mpg.foundation.internal.ResUtils;
import com.meta.android.mpg.mix.bridge.MetaAppControllerProvider;
import com.meta.android.mpg.mix.bridge.MetaBridgeProvider;
import com.meta.android.mpg.mix.config.GameConfigManager;
import com.meta.android.mpg.mix.util.Logger;
import com.meta.android.mpg.mix.util.OrientationHelper;
import com.meta.android.mpg.mix.util.ViewStyleUtil;

public abstract class BaseDialogView implements DialogViewBinder {
    /**
     * Log tag passed to Logger.debug in sendButtonClickBroadcast.
     */
    public static final String TAG = "a4Dgsas";
    public final Activity activity;
    /**
     * Type code sent with every click; each subclass fixes it in its constructor (22, 11, 4 or
     * 12), matching the extra_int_type values MpgDialogActivity switches on.
     */
    public int dialogType;
    public int reason;
    /**
     * The view fields are null until bindViews runs, so subclasses may only use them from
     * bindContent onward.
     */
    public FrameLayout rootLayout;
    public LinearLayout warnLayout;
    public LinearLayout contentLayout;
    public LinearLayout hintLayout;
    public ImageView promptImage;
    public TextView titleView;
    public TextView contentView;
    public TextView rightButton;
    public TextView leftButton;
    public TextView detailView;
    public View dividerView;

    public BaseDialogView(Activity activity, int dialogType, int reason) {
        this.activity = activity;
        this.dialogType = dialogType;
        this.reason = reason;
    }


    // Reports the click by broadcast when enabled, otherwise straight to the registered listener.
    public void handleButtonClick(int btnPos, int reason) {
        if (MetaAppControllerProvider.getMetaAppController().isSandbox()) {
            sendButtonClickBroadcast(btnPos, reason);
        } else {
            notifyCallback(btnPos, reason, activity);
        }
    }

    /**
     * Hands the click to whatever listener DialogCallbackManager holds at that moment; with none
     * set, the click is dropped.
     */
    public void notifyCallback(int btnPos, int reason, Activity activity) {
        DialogCallbackManager.getInstance().dispatchAction(dialogType, btnPos, reason, activity);
    }

    /**
     * Takes the smaller of 280 dp, as converted by OrientationHelper.dpToPx, and 80% of screen
     * width; e.g. if 280 dp converts to 840 px, a 1000 px wide screen gives 800 and a 1200 px
     * screen gives 840.
     */
    public final int getDialogWidth() {
        return Math.min(OrientationHelper.dpToPx(activity, 280.0f),
                (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8f));
    }

    /**
     * Visibility is applied first and the highlight colour last, whatever the strings are. The
     * clickable text is built only when both resource keys are non-empty, so empty keys, as every
     * subclass here passes, leave the view's text untouched.
     */
    public void setDetailText(int detailViewVisible, String detailFirstStr, String detailSecondStr, int detailColor) {
        detailView.setVisibility(detailViewVisible);
        if (!TextUtils.isEmpty(detailFirstStr) && !TextUtils.isEmpty(detailSecondStr)) {
            String firstText = ResUtils.getString(activity, detailFirstStr);
            String secondText = ResUtils.getString(activity, detailSecondStr);
            // The two resolved strings form one text with a clickable part; a tap opens
            // MpgWebActivity on a notice page and reports button position 3 with reason 0 through
            // handleButtonClick.
            CharSequence spannableText = ViewStyleUtil.buildClickableText(firstText, secondText, new ViewStyleUtil.ClickCallback() {
                @Override
                public void onClick(View widget) {
                    MpgWebActivity.start(activity, "http://webcdn.example/app/userAgreement/sdk/certification.html", ResUtils.getString(activity, "mpg_real_name_notice"));
                    handleButtonClick(3, 0);
                }
            });
            detailView.setText(spannableText);
            detailView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        detailView.setHighlightColor(detailColor);
    }

    @Override
    public void bindViews() {
        titleView = activity.findViewById(ResUtils.getIdResourceId(activity, "tvRealNameTitle"));
        rightButton = activity.findViewById(ResUtils.getIdResourceId(activity, "tvRealNameRight"));
        leftButton = activity.findViewById(ResUtils.getIdResourceId(activity, "tvRealNameLeft"));
        TextView firstHintView = activity.findViewById(ResUtils.getIdResourceId(activity, "tvRealNameHintFirst"));
        TextView secondHintView = activity.findViewById(ResUtils.getIdResourceId(activity, "tvRealNameHintSecond"));
        TextView thirdHintView = activity.findViewById(ResUtils.getIdResourceId(activity, "tvRealNameHintThird"));
        TextView fourthHintView = activity.findViewById(ResUtils.getIdResourceId(activity, "tvRealNameHintFourth"));
        contentView = activity.findViewById(ResUtils.getIdResourceId(activity, "tvRealNameContent"));
        detailView = activity.findViewById(ResUtils.getIdResourceId(activity, "tvRealNameDetail"));
        dividerView = activity.findViewById(ResUtils.getIdResourceId(activity, "viewLineVer"));
        warnLayout = activity.findViewById(ResUtils.getIdResourceId(activity, "layoutWarn"));
        rootLayout = activity.findViewById(ResUtils.getIdResourceId(activity, "flRealNameLayout"));
        contentLayout = activity.findViewById(ResUtils.getIdResourceId(activity, "llRealNameContent"));
        hintLayout = activity.findViewById(ResUtils.getIdResourceId(activity, "llRealNameHint"));
        promptImage = activity.findViewById(ResUtils.getIdResourceId(activity, "ivPrompt"));
        warnLayout.setLayoutParams(new FrameLayout.LayoutParams(getDialogWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
        // Rounded white background whose corner radius is 14 dp converted through
        // OrientationHelper.dpToPx.
        rootLayout.setBackground(ViewStyleUtil.createRoundedDrawable(OrientationHelper.dpToPx(activity, 14.0f), Color.WHITE));
        // Called last so bindContent can use every field found above.
        bindContent();
    }

    /**
     * A null activity makes this a no-op. From API 21, finishAndRemoveTask also removes the
     * activity's task from the recent tasks list; older devices only finish.
     */
    public void closeDialog() {
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.finishAndRemoveTask();
            } else {
                activity.finish();
            }
        }
    }

    /**
     * Packs dialog type, button position, reason, the game's package name and the channel package
     * into a broadcast sent through the bridge. If the bridge reports failure, the click goes to
     * the local listener instead, so it is not lost.
     */
    public final void sendButtonClickBroadcast(int btnPos, int reason) {
        Intent intent = new Intent("com.meta.sdk.BUTTON_CLICK");
        intent.putExtra("extra_int_type", dialogType);
        intent.putExtra("extra_int_btn_pos", btnPos);
        intent.putExtra("extra_int_reason", reason);
        intent.putExtra("extra_string_pkg_name", GameConfigManager.getInstance().getPackageName());
        intent.putExtra("extra_string_current_pkg", MetaAppControllerProvider.getMetaAppController().getChannelPackage());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Logger.debug(TAG, "sendBtnClickBroadcast:" + dialogType, btnPos, reason, GameConfigManager.getInstance().getPackageName(),
                MetaAppControllerProvider.getMetaAppController().getChannelPackage());
        boolean isSuccess = MetaBridgeProvider.getBridge().sendBroadcast(intent);
        if (!isSuccess) {
            notifyCallback(btnPos, reason, activity);
        }
    }

    /**
     * Each text argument is a string resource name, not display text, and an empty name keeps that
     * view's current text. Both visibility values are applied every time; e.g. View.GONE hides the
     * left button.
     */
    public void setContentTexts(String titleText, String rightButtonText, String leftButtonText, int leftButtonVisibility, int dividerVisibility) {
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(ResUtils.getString(activity, titleText));
        }
        if (!TextUtils.isEmpty(rightButtonText)) {
            rightButton.setText(ResUtils.getString(activity, rightButtonText));
        }
        if (!TextUtils.isEmpty(leftButtonText)) {
            leftButton.setText(ResUtils.getString(activity, leftButtonText));
        }
        leftButton.setVisibility(leftButtonVisibility);
        dividerView.setVisibility(dividerVisibility);
    }

    /**
     * Subclasses fill content and attach button listeners here; bindViews calls it once all view
     * fields are set.
     */
    public abstract void bindContent();
}
