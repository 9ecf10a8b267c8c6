/*
 * Handles taps on the request-code button of the phone login view. It drops rapid repeat taps,
 * locks the button and reads the trimmed phone number, then asks the session manager to send an
 * SMS code, passing itself to the code callback.
 */
package com.meta.android.mpg.mix.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.meta.android.mpg.foundation.internal.ResUtils;
import com.meta.android.mpg.mix.session.SessionManager;
import com.meta.android.mpg.mix.util.AppActions;
import com.meta.android.mpg.mix.util.ClickGuard;

public class PhoneSubmitListener implements View.OnClickListener {

    final PhoneLoginView phoneLoginView;
    final Activity activity;

    public PhoneSubmitListener(PhoneLoginView phoneLoginView, Activity activity) {
        this.phoneLoginView = phoneLoginView;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isRapidRepeat(v.getId())) {
            return;
        }
        // The button is made unclickable before any check so a second tap cannot start another
        // request; in this method only the empty-input branch makes it clickable again.
        phoneLoginView.getCodeTextView.setClickable(false);
        if (phoneLoginView.getCodeTextView.isEnabled()) {
            // Trimming makes input of only spaces count as empty, e.g. "  " becomes "" and shows
            // the toast.
            String phoneNumber = phoneLoginView.phoneEditText.getText().toString().trim();
            // 输入为空时，弹出提示
            if (TextUtils.isEmpty(phoneNumber)) {
                AppActions.showToast(activity,
                        ResUtils.getString(activity, "mpg_please_input_phone"));
                phoneLoginView.getCodeTextView.setClickable(true);
                return;
            }
            SessionManager.getInstance().requestSmsCode(phoneNumber, new SmsCodeCallback(this));
        }
    }
}
