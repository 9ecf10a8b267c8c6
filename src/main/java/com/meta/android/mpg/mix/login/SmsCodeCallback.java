/*
 * Reacts to a Boolean result, using the phoneLoginView and activity held by the
 * PhoneSubmitListener it was built with: TRUE starts the 60-second countdown on the view and shows
 * a success toast, while any other result or a failure makes the code button clickable again and
 * shows a failure toast.
 */
package com.meta.android.mpg.mix.login;

import com.meta.android.mpg.foundation.internal.ResUtils;
import com.meta.android.mpg.mix.network.ResultCallback;
import com.meta.android.mpg.mix.util.AppActions;
import com.meta.android.mpg.mix.util.Logger;

/**
 * it is used to callback when getting the sms code
 */
public class SmsCodeCallback implements ResultCallback<Boolean> {

    public final PhoneSubmitListener submitListener;

    public SmsCodeCallback(PhoneSubmitListener listener) {
        this.submitListener = listener;
    }

    @Override
    public void onSuccess(Boolean data) {
        // FALSE and null both take the failure branch.
        if (Boolean.TRUE.equals(data)) {
            Logger.debug("getSmsCode success");
            PhoneLoginView.invokeStartCountdown(submitListener.phoneLoginView, submitListener.activity);
            AppActions.showToast(
                    submitListener.activity,
                    ResUtils.getString(submitListener.activity, "mpg_get_sms_code_success"));
        } else {
            Logger.debug("getSmsCode fail", data);
            PhoneLoginView.getCodeTextViewOf(submitListener.phoneLoginView).setClickable(true);
            AppActions.showToast(
                    submitListener.activity,
                    ResUtils.getString(submitListener.activity, "mpg_get_sms_code_fail"));
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // Restores clickability so the code can be requested again; no countdown runs on this
        // path.
        PhoneLoginView.getCodeTextViewOf(submitListener.phoneLoginView).setClickable(true);
        Logger.debug("getSmsCode fail", msg);
        AppActions.showToast(
                submitListener.activity, ResUtils.getString(submitListener.activity, "mpg_get_sms_code_fail"));
    }
}
