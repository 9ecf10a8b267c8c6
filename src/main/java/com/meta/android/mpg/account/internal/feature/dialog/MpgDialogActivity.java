/*
 * Hosts every dialog in one activity. The static show methods start it with a type code and
 * message in the intent and register the caller's listener. handleIntent maps the type code to a
 * dialog class whose bindViews fills the shared layout. A repeat intent to a running instance
 * arrives at onNewIntent and rebinds the same layout for the new dialog.
 */
package com.meta.android.mpg.account.internal.feature.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meta.android.mpg.foundation.internal.ResUtils;
import com.meta.android.mpg.mix.util.Logger;

/**
 * The centralized dialog activity.
 */
public class MpgDialogActivity extends Activity {
    public static final String TAG = MpgDialogActivity.class.getSimpleName();

    /**
     * A null context does nothing, not even registering the listener. FLAG_ACTIVITY_NEW_TASK is
     * required when starting an activity from a non-Activity context such as the application
     * context. The listener replaces any earlier one, so only the latest caller hears clicks.
     */
    public static void showYouthTipDialog(Context context, String message, DialogActionListener dialogActionListener) {
        if (context != null) {
            Intent intent = new Intent(context, MpgDialogActivity.class);
            intent.putExtra("extra_int_type", 12);
            intent.putExtra("extra_string_message", message);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            DialogCallbackManager.getInstance().setListener(dialogActionListener);
        }
    }

    /**
     * Displays confirmation dialogs.
     *
     * @param context           The context.
     * @param message           The dialog message.
     * @param leftBtn           The left btn text.
     * @param rightBtn          The right btn text.
     * @param dialogActionListener The dialog action listener.
     */
    public static void showConfirmDialog(Context context, String message, String leftBtn, String rightBtn, DialogActionListener dialogActionListener) {
        if (context != null) {
            Intent intent = new Intent(context, MpgDialogActivity.class);
            intent.putExtra("extra_int_type", 22);
            intent.putExtra("extra_string_message", message);
            // Null button names become empty strings, which setContentTexts treats as keeping the
            // layout's text.
            intent.putExtra("extra_left_btn_text", leftBtn == null ? "" : leftBtn);
            intent.putExtra("extra_right_btn_text", rightBtn == null ? "" : rightBtn);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            DialogCallbackManager.getInstance().setListener(dialogActionListener);
        }
    }

    public static void showRealNameHintDialog(Context context, String message, DialogActionListener dialogActionListener) {
        if (context != null) {
            Intent intent = new Intent(context, MpgDialogActivity.class);
            intent.putExtra("extra_int_type", 4);
            intent.putExtra("extra_string_message", message);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            DialogCallbackManager.getInstance().setListener(dialogActionListener);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before handleIntent, because bindViews looks up every view in it.
        setContentView(ResUtils.getLayoutId(this, "mpg_account_activity_dialog"));
        handleIntent(getIntent());
    }

    public final void handleIntent(Intent intent) {
        DialogViewBinder viewBinder = null;
        // An absent type reads as 0, which falls to the default branch and closes the activity.
        int dialogType = intent.getIntExtra("extra_int_type", 0);
        // None of the show methods here put extra_int_reason, so dialogs opened through them get
        // reason 0.
        int reason = intent.getIntExtra("extra_int_reason", 0);
        String message = intent.getStringExtra("extra_string_message");
        String left_btn = intent.getStringExtra("extra_left_btn_text");
        String right_btn = intent.getStringExtra("extra_right_btn_text");
        switch (dialogType) {
            case 12: {
                viewBinder = new YouthTipDialog(this, reason, message);
                break;
            }
            case 22: {
                viewBinder = new ConfirmDialog(this, reason, message, left_btn, right_btn);
                break;
            }
            case 11: {
                viewBinder = new NotLoginDialog(this, reason);
                break;
            }
            case 4: {
                Logger.debug(TAG, "showRealNameHint");
                viewBinder = new RealNameHintDialog(this, reason, message);
                break;
            }
            // Unknown types finish at once; viewBinder stays null, so nothing is bound.
            default:
                Logger.debug(TAG, "do nothing");
                finish();
                break;
        }
        if (viewBinder != null) {
            viewBinder.bindViews();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A new intent rebuilds the dialog in the already inflated layout, replacing the views'
        // texts and click listeners.
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    // Back press is ignored so the dialog can only be left through its buttons.
    @Override
    public void onBackPressed() {
    }
}
