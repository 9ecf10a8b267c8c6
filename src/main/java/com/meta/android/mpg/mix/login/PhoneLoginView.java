/*
 * Drives one shared login overlay that lets the user either sign in with a phone number and SMS
 * code or hand off to an external app login, picked with a toggle. startLogin stores the host
 * activity and callbacks, inflates or reuses the root view, wires the click, text and focus
 * handlers, posts the view through ViewManager and registers pause/resume hooks. Both login paths
 * end in removeLoginView plus loginCallback.onComplete on success, while failures go to the
 * LoginListener. The viewAdded and quickLoginShown flags are shared between the handlers and the
 * lifecycle hooks, which set FLAG_NOT_FOCUSABLE on the overlay while the host is paused.
 */
package com.meta.android.mpg.mix.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meta.android.mpg.account.internal.feature.login.LoginCallback;
import com.meta.android.mpg.account.internal.feature.login.MetaAppLoginInvoker;
import com.meta.android.mpg.foundation.internal.ResUtils;
import com.meta.android.mpg.foundation.internal.ViewManager;
import com.meta.android.mpg.mix.analytics.EventReporter;
import com.meta.android.mpg.mix.bridge.MetaAppControllerProvider;
import com.meta.android.mpg.mix.callback.LoginListener;
import com.meta.android.mpg.mix.callback.MetaAppLoginCallback;
import com.meta.android.mpg.mix.lifecycle2.ActivityCallbackRegistry;
import com.meta.android.mpg.mix.lifecycle2.ActivityLifecycleCallback;
import com.meta.android.mpg.mix.network.ResultCallback;
import com.meta.android.mpg.mix.session.SessionManager;
import com.meta.android.mpg.mix.response.AccountInfo;
import com.meta.android.mpg.mix.util.AppActions;
import com.meta.android.mpg.mix.util.Logger;

/**
 * Login view offering MetaApp quick login and phone number / sms code login.
 */
public final class PhoneLoginView {
    public static final String TAG = "fa";
    /**
     * Host activity used by the lifecycle-driven flag updates; it is set at the start of
     * startLogin, before the view is posted.
     */
    public Activity activity;
    /**
     * Receives success only; failures go to listener through notifyLoginFailed.
     */
    public LoginCallback loginCallback;

    public LinearLayout loginLayout;
    public LinearLayout phoneLayout;
    public EditText phoneEditText;
    public LinearLayout codeLayout;
    public EditText codeEditText;
    public TextView getCodeTextView;
    public Button enterButton;
    public TextView switchTextView;
    public LinearLayout promptLayout;
    public ImageView closeImage;
    public Button downloadButton;

    /**
     * Inflated once by bindViews and kept afterwards, so each later startLogin reuses the same
     * view tree.
     */
    public View rootView;
    /**
     * True while the enter button runs the external-app login instead of the phone and code login.
     */
    public boolean quickLoginShown;
    /**
     * Gates addViewFlags and clearViewFlags; while it is false, pause and resume leave the window
     * flags alone.
     */
    public boolean viewAdded;
    public ActivityLifecycleCallback lifecycleCallback;
    public LoginListener listener;

    public PhoneLoginView() {
    }

    /**
     * Returns the one instance held by InstanceHolder, so all callers share its views, flags and
     * callbacks.
     */
    public static PhoneLoginView getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Static bridges that let SmsCodeCallback start the countdown and reach the code button.
     */
    public static void invokeStartCountdown(PhoneLoginView loginView, Context context) {
        loginView.startCountdown(context);
    }

    public static TextView getCodeTextViewOf(PhoneLoginView loginView) {
        return loginView.getCodeTextView;
    }

    /**
     * Called on host pause; FLAG_NOT_FOCUSABLE stops the overlay window from taking key input
     * focus, so it does not hold the keyboard while the host is in the background.
     */
    public void addViewFlags() {
        if (viewAdded) {
            Logger.debug(TAG, "viewAddFlags");
            ViewManager.getInstance()
                    .postAddFlags(activity, rootView, 2, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    public void clearViewFlags() {
        if (viewAdded) {
            Logger.debug(TAG, "viewAddFlags  Clear");
            ViewManager.getInstance()
                    .postRemoveFlags(activity, rootView, 2, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * Only the first call inflates; later calls look up the same ids again in the kept view, so
     * the fields keep pointing at the same widgets.
     */
    public final void bindViews(Activity activity) {
        if (rootView == null) {
            rootView = ResUtils.inflateLayout(activity, "mpg_account_view_login");
        }
        loginLayout = rootView.findViewById(ResUtils.getIdResourceId(activity, "loginLayout"));

        phoneLayout = rootView.findViewById(ResUtils.getIdResourceId(activity, "phoneLayout"));
        phoneEditText = rootView.findViewById(ResUtils.getIdResourceId(activity, "phoneEt"));

        codeLayout = rootView.findViewById(ResUtils.getIdResourceId(activity, "codeLayout"));
        codeEditText = rootView.findViewById(ResUtils.getIdResourceId(activity, "codeEt"));

        getCodeTextView = rootView.findViewById(ResUtils.getIdResourceId(activity, "getCodeTv"));
        enterButton = rootView.findViewById(ResUtils.getIdResourceId(activity, "enterBtn"));
        switchTextView = rootView.findViewById(ResUtils.getIdResourceId(activity, "switchTv"));

        promptLayout = rootView.findViewById(ResUtils.getIdResourceId(activity, "promptLayout"));
        closeImage = rootView.findViewById(ResUtils.getIdResourceId(activity, "closeIv"));
        downloadButton = rootView.findViewById(ResUtils.getIdResourceId(activity, "downloadBtn"));

    }

    /**
     * The null check allows this to be called before bindViews has run.
     */
    public final void clearCodeInput() {
        if (codeEditText != null) {
            codeEditText.setText("");
        }
    }

    /**
     * The activity is stored first because the hooks and handlers read it, and registerLifecycle
     * comes last so the hooks only act once the view is set up and shown.
     */
    public void startLogin(Activity hostActivity, LoginListener listenerArg, LoginCallback loginCallback) {
        Logger.debug(TAG, "LoginImpl login", hostActivity, listenerArg);
        this.activity = hostActivity;
        setCallbacks(listenerArg, loginCallback);
        setUpListeners(hostActivity);
        registerLifecycle();
    }

    public final void setUpListeners(final Activity activity) {
        // Dismisses any overlay still shown from an earlier login before the view is rebound and
        // shown again.
        ViewManager.getInstance().postDismissView(activity, rootView);
        bindViews(activity);
        showPhoneLogin(activity);
        // Each new login starts in phone mode, matching the showPhoneLogin call above.
        quickLoginShown = false;

        // first step of phone login
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The code button is enabled only for exactly 11 characters: 10 leaves it
                // disabled, 11 enables it, 12 disables it again.
                getCodeTextView.setEnabled(!TextUtils.isEmpty(s) && s.length() == 11);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        getCodeTextView.setOnClickListener(new PhoneSubmitListener(this, activity));
        // Checks text that is already present, such as a phone prefilled by showPhoneLogin, since
        // the watcher only fires on later edits.
        String phone = phoneEditText.getText().toString();
        getCodeTextView.setEnabled(!TextUtils.isEmpty(phone) && phone.length() == 11);

        // enter button
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode picks the path: quick-login mode goes to launchMetaApp, otherwise the
                // typed phone and code are submitted.
                if (quickLoginShown) {
                    launchMetaApp(activity);
                } else {
                    loginByPhone(activity);
                }
            }
        });

        // switch button, change quickLoginShown,check if metaApp installed
        switchTextView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is flipped first and undone if the external app is missing: the
                        // prompt panel replaces the login panel, the mode stays on phone login,
                        // and viewAdded is cleared so pause and resume stop changing the window
                        // flags.
                        quickLoginShown = !quickLoginShown;
                        if (quickLoginShown) {
                            if (MetaAppControllerProvider.getMetaAppController().isInstalled()) {
                                showQuickLogin(activity);
                            } else {
                                loginLayout.setVisibility(View.GONE);
                                promptLayout.setVisibility(View.VISIBLE);
                                quickLoginShown = false;
                                viewAdded = false;
                            }
                        } else {
                            // Switching back to phone mode turns the pause/resume flag handling on
                            // again.
                            viewAdded = true;
                            showPhoneLogin(activity);
                        }
                    }
                });

        closeImage.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing the prompt brings back the login panel; the mode is already
                        // phone login from the switch handler.
                        loginLayout.setVisibility(View.VISIBLE);
                        promptLayout.setVisibility(View.GONE);
                    }
                });

        // steps of downloading metaApp
        downloadButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MetaAppControllerProvider.getMetaAppController().openTestPage(activity);
                    }
                });

        // focus listener
        View.OnFocusChangeListener focusChangeListener =
                new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // A field gaining focus makes the window focusable so the soft keyboard
                        // can type into it; losing focus makes it not focusable again.
                        if (hasFocus) {
                            ViewManager.getInstance()
                                    .postRemoveFlags(
                                            activity,
                                            rootView,
                                            2,
                                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                        } else {
                            ViewManager.getInstance()
                                    .postAddFlags(
                                            activity,
                                            rootView,
                                            2,
                                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                        }
                    }
                };
        phoneEditText.setOnFocusChangeListener(focusChangeListener);
        codeEditText.setOnFocusChangeListener(focusChangeListener);

        // viewAdded is set only after the show is posted, so flag updates are not sent for a view
        // that was never added.
        ViewManager.getInstance()
                .postShowView(activity, rootView, 2);
        viewAdded = true;
    }

    public final void startCountdown(final Context context) {
        // Runs 60 seconds in 1-second ticks; each tick shows whole seconds left by integer
        // division, e.g. 42,800 ms shows 42.
        new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                getCodeTextView.setText(
                        ResUtils.getFormattedString(
                                context,
                                "mpg_get_verify_code_countdown",
                                millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Makes the button clickable again and checks the trimmed phone length, so an
                // invalid number left in the field keeps it disabled.
                getCodeTextView.setClickable(true);
                getCodeTextView.setText(
                        ResUtils.getString(context, "mpg_get_verify_code_again"));

                String phone = phoneEditText.getText().toString().trim();
                getCodeTextView.setEnabled(!TextUtils.isEmpty(phone) && phone.length() == 11);
            }
        }.start();
    }

    /**
     * Null arguments keep the stored listener or callback rather than clearing it, so a later
     * startLogin with null still reports to the earlier one.
     */
    public final void setCallbacks(LoginListener newListener, LoginCallback newLoginCallback) {
        if (newListener != null) {
            this.listener = newListener;
        }
        if (newLoginCallback != null) {
            this.loginCallback = newLoginCallback;
        }
    }

    /**
     * Both login paths call this on success; it also stops the pause/resume hooks.
     */
    public void removeLoginView(Activity activity) {
        ViewManager.getInstance().postDismissView(activity, rootView);
        unregisterLifecycle();
    }

    public final void unregisterLifecycle() {
        ActivityCallbackRegistry.getInstance().removeCallback(lifecycleCallback);
    }

    public final void loginWithMetaApp(Activity activity) {
        // Event "2" is reported before the login call, so it is sent even when the login later
        // fails.
        EventReporter.reportLogin("2", "", "");
        MetaAppLoginInvoker.login(
                activity,
                new MetaAppLoginCallback() {
                    @Override
                    public void onLoginSuccess(
                            boolean success,
                            String uuid,
                            String sessionId,
                            String nickname,
                            String avatar) {
                        EventReporter.reportLoginSuccess("2");
                        removeLoginView(activity);
                        if (loginCallback != null) {
                            loginCallback.onComplete();
                        }
                    }

                    @Override
                    public void onLoginFail(int code, String message) {
                        notifyLoginFailed(code, message);
                    }
                });
    }

    /**
     * A missing app fails at once with code 2 through the listener; otherwise both branches go to
     * loginWithMetaApp.
     */
    public final void launchMetaApp(Activity activity) {
        if (!MetaAppControllerProvider.getMetaAppController().isInstalled()) {
            // if metaApp is uninstalled
            Logger.debug(TAG, "MetaApp is not installed ");
            notifyLoginFailed(2, "uninstall metaApp");
        } else {
            if (MetaAppControllerProvider.getMetaAppController().isSandbox()) {
                Logger.debug(TAG, "inside");
                loginWithMetaApp(activity);
            } else {
                // launches the metaApp (fails with 3 if unable); its answer comes back through MetaEntryActivity
                loginWithMetaApp(activity);
            }
        }
    }

    /**
     * An empty trimmed phone or code only shows a toast and returns, without notifying the
     * listener; the code is checked only after the phone passes.
     */
    public final void loginByPhone(Activity activity) {
        String phoneStr = phoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phoneStr)) {
            AppActions.showToast(
                    activity, ResUtils.getString(activity, "mpg_please_input_phone"));
            return;
        }
        String verifyCodeStr = codeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCodeStr)) {
            AppActions.showToast(
                    activity, ResUtils.getString(activity, "mpg_please_input_code"));
            return;
        }

        EventReporter.reportLogin("3", "", "");
        SessionManager.getInstance()
                .login(
                        phoneStr,
                        verifyCodeStr,
                        new ResultCallback<AccountInfo>() {
                            @Override
                            public void onSuccess(AccountInfo userInfo) {
                                // The code is cleared on success and on failure alike, so a used
                                // code does not stay in the field.
                                clearCodeInput();
                                try {
                                    Logger.debug("loginByPhone success", userInfo);
                                    PhoneLoginView.this.removeLoginView(activity);
                                    if (loginCallback != null) {
                                        loginCallback.onComplete();
                                    }
                                } catch (Throwable e) {
                                    Logger.debug("loginByPhone", e);
                                    reportLoginFailure(
                                            12, "login fail by phone");
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                Logger.debug("loginByPhone", msg);
                                clearCodeInput();
                                // 登录界面仍在，提示服务端的消息，用户可以重试，结果只回调一次
                                AppActions.showToast(activity, msg);
                            }
                        });
    }

    public final void reportLoginFailure(int code, String message) {
        notifyLoginFailed(code, message);
    }

    /**
     * With no listener set the failure is dropped, since nothing else is told.
     */
    public final void notifyLoginFailed(int code, String message) {
        if (listener != null) {
            listener.loginFail(code, message);
        }
    }

    public final void showPhoneLogin(Context context) {
        phoneLayout.setVisibility(View.VISIBLE);
        codeLayout.setVisibility(View.VISIBLE);
        enterButton.setText(
                ResUtils.getString(context, "mpg_enter_game"));
        switchTextView.setText(
                ResUtils.getString(context, "mpg_quick_login"));
        // Prefills the phone from the session only when one is stored; otherwise any typed text
        // stays.
        String phone = SessionManager.getInstance().getPhone();
        if (!TextUtils.isEmpty(phone)) {
            phoneEditText.setText(phone);
        }
    }

    /**
     * Hides both input rows; the enter button then triggers launchMetaApp through quickLoginShown.
     */
    public final void showQuickLogin(Context context) {
        phoneLayout.setVisibility(View.GONE);
        codeLayout.setVisibility(View.GONE);
        enterButton.setText(ResUtils.getString(context, "mpg_quick_login"));
        switchTextView.setText(
                ResUtils.getString(context, "mpg_phone_login"));
    }

    /**
     * Unregisters first, so repeated startLogin calls leave at most one callback registered.
     */
    public final void registerLifecycle() {
        unregisterLifecycle();
        lifecycleCallback =
                new ActivityLifecycleCallback() {
                    @Override
                    public void onActivityPaused(Activity activity) {
                        super.onActivityPaused(activity);
                        addViewFlags();
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        super.onActivityResumed(activity);
                        clearViewFlags();
                    }
                };
        ActivityCallbackRegistry.getInstance().addCallback(lifecycleCallback);
    }

    /**
     * INSTANCE is created when this holder class is first initialized, which the JVM does once and
     * thread-safely, on the first getInstance call.
     */
    public static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        public static final PhoneLoginView INSTANCE = new PhoneLoginView();

        public static PhoneLoginView getInstance() {
            return INSTANCE;
        }
    }
}
