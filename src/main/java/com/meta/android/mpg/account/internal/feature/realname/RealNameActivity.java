/*
 * Collects a person's real name and ID number, checks them and submits them through
 * RealNameManager, then passes the outcome to a caller's callback held in static fields. One of
 * three static launch methods starts the activity with a mode extra. readIntent turns the extras
 * into the type and from fields, and setup redraws the form and, in mode 2, loads the stored
 * identity into read-only inputs. The submit button either checks and sends the entry (submit,
 * then requestAuth) or, in mode 2, switches to mode 3 and clears the form. Mode 1 results go
 * through onAuthResult to realNameCallback; mode 2 and 3 results go through handleResult to
 * resultListener.
 */
package com.meta.android.mpg.account.internal.feature.realname;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meta.android.mpg.account.callback.RealNameAuthenticationCallback;
import com.meta.android.mpg.account.internal.feature.activity.MpgWebActivity;
import com.meta.android.mpg.account.model.RealNameAuthFrom;
import com.meta.android.mpg.account.model.RealNameResult;
import com.meta.android.mpg.foundation.internal.ResUtils;
import com.meta.android.mpg.mix.analytics.EventReporter;
import com.meta.android.mpg.mix.callback.RealNameFlowCallback;
import com.meta.android.mpg.mix.dialog.BaseDialogFragment;
import com.meta.android.mpg.mix.dialog.MessageDialog;
import com.meta.android.mpg.mix.network.ResultCallback;
import com.meta.android.mpg.mix.task.TaskRunner;
import com.meta.android.mpg.mix.util.AppActions;
import com.meta.android.mpg.mix.util.Logger;
import com.meta.android.mpg.mix.util.SpannableHelper;

/**
 * The callbacks are static, so they are not tied to one activity instance, and each launch call
 * replaces them for every later screen.
 */
public class RealNameActivity extends Activity {

    public static final String TAG = RealNameActivity.class.getSimpleName();

    /**
     * Set by launch and launchWithFrom and cleared by launchWithListener; read through
     * getRealNameCallback at the close, success and failure points.
     */
    public static RealNameAuthenticationCallback realNameCallback;

    /**
     * Opens mode 1 with no EXTRA_FROM, so readIntent falls back to RealNameAuthFrom.OTHER. A null
     * context returns before the stored callback is touched. FLAG_ACTIVITY_NEW_TASK is added
     * because Android needs it when an activity is started from a context that is not an Activity.
     */
    public static void launch(final Context context,
                              final RealNameAuthenticationCallback callback) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RealNameActivity.class);
        intent.putExtra("EXTRA_KEY_TYPE", 1);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        realNameCallback = callback;
    }

    /**
     * Same as launch, but also passes a from code, which getSceneDesc turns into the scene label
     * sent with analytics events.
     */
    public static void launchWithFrom(
            final Context context,
            int from,
            final RealNameAuthenticationCallback callback) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RealNameActivity.class);
        intent.putExtra("EXTRA_KEY_TYPE", 1);
        intent.putExtra("EXTRA_FROM", from);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        realNameCallback = callback;
    }

    /**
     * Read only by handleResult, which calls onRealNameUpdated after a successful mode 2 or 3
     * submission.
     */
    public static RealNameFlowCallback resultListener;

    /**
     * Opens mode 2 and sets realNameCallback to null, so the back button and result paths here
     * send nothing to a caller from an earlier mode 1 launch.
     */
    public static void launchWithListener(
            final Context context,
            RealNameFlowCallback listener) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RealNameActivity.class);
        intent.putExtra("EXTRA_KEY_TYPE", 2);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        resultListener = listener;
        realNameCallback = null;
    }

    public EditText numberInput;
    public EditText nameInput;
    public TextView submitButton;
    public ImageButton backButton;
    public TextView whatIsLink;

    public TextView noticeLink;
    public LinearLayout agreeLayout;


    /**
     * 1 - 实名认证, 2 - 查看实名信息, 3 - 重新认证
     */
    public int type;

    /**
     * Origin code, used only to choose the analytics scene description while type is 1.
     */
    public int from;

    /**
     * A missing EXTRA_KEY_TYPE means mode 1, and a missing EXTRA_FROM means OTHER. Both onCreate
     * and onNewIntent call this before setup, because setup branches on type.
     */
    public final void readIntent() {
        type = getIntent().getIntExtra("EXTRA_KEY_TYPE", 1);
        from = getIntent().getIntExtra("EXTRA_FROM",
                RealNameAuthFrom.OTHER.getFrom());
    }

    /**
     * The order matters: type must be read before setup, and bindViews must fill the view fields
     * before setup uses them. The show event is reported last, with the scene label for the
     * current mode.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntent();
        setContentView(ResUtils.getLayoutId(this, "mpg_account_activity_real_name"));
        bindViews();
        setup();
        EventReporter.reportRealNameDialogShow(getSceneDesc());
    }

    // 系统返回键与 ibBack 相同：回调 10 后关闭
    @Override
    public void onBackPressed() {
        backButton.performClick();
    }

    /**
     * Mode 1 maps from to its description; any other mode, including 3 after reset, gets the fixed
     * view-info label. The same label is sent with the success and failure events in
     * reportAuthResult.
     */
    public final String getSceneDesc() {
        return type == 1
                ? RealNameAuthFrom.getRightEnumType(from).getDesc()
                : "查看实名信息";
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readIntent();
        setup();
    }

    /**
     * Each view is looked up by resource name through ResUtils, so the layout must define all
     * seven ids. Each listener is attached once here.
     */
    public final void bindViews() {
        backButton = findViewById(ResUtils.getIdResourceId(this, "ibBack"));
        whatIsLink = findViewById(ResUtils.getIdResourceId(this, "tvIdentifyWhatIs"));
        noticeLink = findViewById(ResUtils.getIdResourceId(this, "tvIdentifyNeedKnowledge"));
        submitButton = findViewById(ResUtils.getIdResourceId(this, "tvStartIdentifyCertification"));
        nameInput = findViewById(ResUtils.getIdResourceId(this, "etIdentifyRealName"));
        numberInput = findViewById(ResUtils.getIdResourceId(this, "etIdentifyNumber"));
        agreeLayout = findViewById(ResUtils.getIdResourceId(this, "ll_parent_agree"));
        // Sends code 10 only when a mode 1 callback is stored; after launchWithListener the field
        // is null and the page just finishes.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (RealNameActivity.getRealNameCallback() != null) {
                    // 10: the user closed the page
                    RealNameActivity.getRealNameCallback().realNameAuthenticationResult(new RealNameResult(10, "real name close"));
                }
                RealNameActivity.this.finish();
            }
        });

        whatIsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MpgWebActivity.start(RealNameActivity.this, "https://webcdn.portal.example/app/explain/certificationsteps/index.html", ResUtils.getString(RealNameActivity.this, "mpg_id_explain"));
            }
        });
        noticeLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MpgWebActivity.start(RealNameActivity.this, "http://webcdn.minigames.example/app/userAgreement/metax/certification.html", ResUtils.getString(RealNameActivity.this, "mpg_real_name_notice"));
            }
        });
        // Modes 1 and 3 both check and submit the entry; mode 2 turns the button into an edit
        // action that clears the form for a new entry.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 1) {
                    submit();
                } else if (type == 2) {
                    EventReporter.reportRealNameEditBtnClick();
                    reset();
                } else {
                    submit();
                }
            }
        });
        // Both watchers recheck the button's enabled state after every edit, including text set by
        // code in fetchCardInfo and reset.
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitButton();
            }
        });
        numberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitButton();
            }
        });
    }

    public final void setup() {
        refreshUi();
        fetchCardInfo();
    }

    /**
     * Runs only in mode 2. The success branch checks type again because the user may press edit
     * (reset sets type to 3) before the response arrives; without that check the fetched values
     * would refill the cleared form. On failure the server message is shown as a toast and the
     * form stays empty.
     */
    public final void fetchCardInfo() {
        if (type == 2) {
            new TaskRunner().fetchRealNameInfo(new ResultCallback<RealNameResult.AuthInfo>() {
                @Override
                public void onSuccess(RealNameResult.AuthInfo result) {
                    if (result != null && type == 2) {
                        nameInput.setText(result.getRealName());
                        numberInput.setText(result.getCardNo());
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    Toast.makeText(RealNameActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Both focus flags are set so that, when false, the fields take focus neither from touch nor
     * from keys, which makes them read-only in mode 2.
     */
    public final void setInputsFocusable(boolean canFocus) {
        numberInput.setFocusable(canFocus);
        numberInput.setFocusableInTouchMode(canFocus);
        nameInput.setFocusable(canFocus);
        nameInput.setFocusableInTouchMode(canFocus);

    }

    /**
     * Hides the agreement row only in mode 2. It also sets the button state, its label and whether
     * the inputs can be edited for the current type.
     */
    public final void refreshUi() {
        if (type == 2) {
            agreeLayout.setVisibility(View.GONE);
        } else {
            agreeLayout.setVisibility(View.VISIBLE);
        }
        updateSubmitButton();
        submitButton.setText(
                ResUtils.getString(this, getTitleKey())
        );

        if (type == 2) {
            setInputsFocusable(false);
        } else {
            setInputsFocusable(true);
        }
    }

    /**
     * Mode 2 gives the edit label and mode 3 the save label; mode 1 and any other value give the
     * start label.
     */
    public final String getTitleKey() {
        String titleKey;
        if (type == 2) {
            titleKey = "mpg_edit_card_no";
        } else if (type == 3) {
            titleKey = "mpg_save";
        } else {
            titleKey = "mpg_real_name_start";
        }
        return titleKey;
    }

    /**
     * In mode 2 the button stays enabled whatever the fields hold, because it acts as edit.
     * Otherwise both trimmed fields must be non-empty; for example, a name of two spaces trims to
     * "" and disables the button.
     */
    public final void updateSubmitButton() {
        String name = nameInput.getText().toString().trim();
        String number = numberInput.getText().toString().trim();
        boolean enabled = type == 2 || !TextUtils.isEmpty(name) && !TextUtils.isEmpty(number);
        submitButton.setEnabled(enabled);
    }

    public static RealNameAuthenticationCallback getRealNameCallback() {
        return realNameCallback;
    }

    /**
     * Called for each result before it is dispatched, tagging the success or failure event with
     * the scene label of the current mode.
     */
    public final void reportAuthResult(RealNameResult result) {
        String sceneDesc = getSceneDesc();
        if (result.isSuccess()) {
            EventReporter.reportRealNameAuthenticationSuccess(sceneDesc);
        } else {
            EventReporter.reportRealNameAuthenticationFail(result.getReturnMsg(), sceneDesc);
        }
    }

    /**
     * A null result is passed on as code 6. A 200 result opens the success dialog, which later
     * delivers the original result. Any other code shows the server message as a toast, or a
     * fallback string if it is empty, and reports code 9 with that message; the activity stays
     * open so the user can retry.
     */
    public final void onAuthResult(final RealNameResult result) {
        if (result == null) {
            RealNameActivity.getRealNameCallback().realNameAuthenticationResult(
                    new RealNameResult(6,
                            "result is null or blank")
            );
            return;
        }
        Logger.debug(TAG, result.getReturnCode(), result.getReturnMsg());
        if (isSuccessCode(result.getReturnCode())) {
            showSuccessDialog(result);
        } else {
            AppActions.showToast(RealNameActivity.this, TextUtils.isEmpty(result.getReturnMsg())
                    ? ResUtils.getString(this, "mpg_auth_failed")
                    : result.getReturnMsg());
            RealNameAuthenticationCallback callback = getRealNameCallback();
            if (callback != null) {
                callback.realNameAuthenticationResult(
                        new RealNameResult(9,
                                result.getReturnMsg()));
            }
        }
    }

    /**
     * Only 200 counts as success, for both the mode 1 and mode 2 or 3 result paths.
     */
    public final boolean isSuccessCode(int returnCode) {
        return returnCode == 200;
    }

    /**
     * The dialog cannot be cancelled or dismissed, so the user must press its button. That button
     * delivers the result and finishes the activity, and onDismiss finishes it too, so closing the
     * dialog always closes the page.
     */
    public final void showSuccessDialog(final RealNameResult result) {
        final Spannable message = new SpannableHelper.Builder()
                .appendText(
                        ResUtils.getString(RealNameActivity.this, "mpg_auth_success")
                                + "\n")
                .appendText(
                        ResUtils.getString(RealNameActivity.this, "mpg_already_auth"))
                .setColorHex("#AAAAAA")
                .build();

        MessageDialog
                .createBuilder(RealNameActivity.this)
                .setTitleImage("icon_dialog_success")
                .setMessage(message)
                .setCancelable(false)
                .setDismissible(false)
                .setSingleButton(
                        ResUtils.getString(RealNameActivity.this, "mpg_make_sure"),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (getRealNameCallback() != null) {
                                    getRealNameCallback().realNameAuthenticationResult(result);
                                }
                                RealNameActivity.this.finish();
                            }
                        }
                )
                .build()
                .setLifecycleListener(new BaseDialogFragment.LifecycleListener() {
                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onResume() {

                    }

                    @Override
                    public void onViewCreated(View view,
                                              BaseDialogFragment baseDialog) {

                    }

                    @Override
                    public void onDestroyView() {

                    }

                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        RealNameActivity.this.finish();
                    }
                })
                .showDialog(getFragmentManager());
    }

    /**
     * Rules are checked in order and only the first failure is shown. Both fields must be
     * non-empty, the name must be 2 to 15 characters and the number 15 to 18, all after trimming.
     * For example, a one-character name gets the name-too-short message, and a 20-character name
     * gets the same key.
     */
    public final void submit() {
        String errorKey = null;
        String name = nameInput.getText().toString().trim();
        String number = numberInput.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(number)) {
            errorKey = "mpg_error_name_no_input";
        } else if (name.length() < 2 || name.length() > 15) {
            errorKey = "mpg_error_name_too_short";
        } else if (number.length() < 15 || number.length() > 18) {
            errorKey = "mpg_error_no_too_short";
        }
        if (errorKey != null) {
            AppActions.showToast(RealNameActivity.this, ResUtils.getString(this, errorKey));
            return;
        }

        requestAuth(number, name);
    }


    /**
     * The branch reads type when the result arrives, not when the request is sent.
     */
    public final void requestAuth(String number, String name) {
        RealNameManager.getInstance().authenticate(number, name, new RealNameAuthenticationCallback() {
            @Override
            public void realNameAuthenticationResult(final RealNameResult result) {
                reportAuthResult(result);
                if (type == 1) {
                    onAuthResult(result);
                } else {
                    handleResult(result);
                }
            }
        });
    }

    /**
     * type is set to 3 before the fields are cleared, so the watchers fired by setText("") see
     * mode 3 and disable the empty form. refreshUi then shows the save label, makes the inputs
     * editable and shows the agreement row.
     */
    public final void reset() {
        type = 3;
        numberInput.setText("");
        nameInput.setText("");
        refreshUi();
    }

    /**
     * A null result is ignored. On success the page finishes and the listener is notified; on
     * failure an error dialog opens and the form stays for another try.
     */
    public final void handleResult(RealNameResult result) {
        if (result == null) {
            return;
        }
        if (isSuccessCode(result.getReturnCode())) {
            this.finish();
            resultListener.onRealNameUpdated();
        } else {
            showErrorDialog(result.getReturnMsg());
        }
    }

    /**
     * The message is the localized failure text, a newline, then the server message. The single
     * button has null text and a click handler that does nothing.
     */
    public final void showErrorDialog(String returnMsg) {
        MessageDialog
                .createBuilder(RealNameActivity.this)
                .setTitleImage("rc_ic_warning")
                .setMessage(
                        ResUtils.getString(this, "mpg_real_name_auth_failed") + "\n" + returnMsg)
                .setSingleButton(null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // do nothing
                            }
                        })
                .build()
                .showDialog(getFragmentManager());
    }
}
