/*
 * Shows the real-name tip dialog and routes the user's choice. Cancel reports the result, then
 * either hands control back through the callback in sandbox mode or ends the process. Confirm
 * first notifies the callback, then reports the result and starts the real-name flow through the
 * API from RealNameManagerProvider. The public confirm, handle and perform methods are thin layers
 * over one another, so either branch can also be entered directly without the dialog.
 */
package com.meta.android.mpg.account.internal.feature.realname;

import android.app.Activity;

import com.meta.android.mpg.account.internal.feature.dialog.DialogActionListener;
import com.meta.android.mpg.account.internal.feature.dialog.MpgDialogActivity;
import com.meta.android.mpg.mix.analytics.EventReporter;
import com.meta.android.mpg.mix.bridge.MetaAppControllerProvider;
import com.meta.android.mpg.mix.callback.RealNameFlowCallback;
import com.meta.android.mpg.mix.event.EventCache;
import com.meta.android.mpg.mix.util.Logger;

public class RealNameDialogs {

  public static final String TAG = "fsasGG";

  public static void showRealNameTip(
      String message, final Activity activity, final RealNameFlowCallback callback) {
    MpgDialogActivity.showYouthTipDialog(
        activity, message, new DialogActionListener() {

          @Override
          public void onDialogAction(int dialogId, int action, int resultCode, Activity activity) {
            // Only dialog id 12 is handled; events from any other dialog id pass through with no
            // effect.
            switch (dialogId) {
              case 12:
                Logger.debug(TAG, "realname tip click result");
                // Action 1 takes the cancel path and action 2 the confirm path; any other action
                // value is ignored.
                if (action == 1) {
                  handleCancel(callback);
                } else if (action == 2) {
                  if (callback != null) {
                    // The callback's onConfirm runs before startRealName is called with the same
                    // activity and callback, so the callback hears the confirmation first.
                    callback.onConfirm(activity);
                  }
                  confirm(activity, callback);
                }
                break;
            }
          }
        }
    );
  }

  public static void confirm(Activity activity, RealNameFlowCallback callback) {
    handleConfirm(activity, callback);
  }

  public static void handleCancel(RealNameFlowCallback callback) {
    performCancel(callback);
  }

  public static void handleConfirm(Activity activity, RealNameFlowCallback callback) {
    EventReporter.reportRealNameLimitDialogResult("confirm");
    // 引导实名验证
    RealNameManagerProvider.getManager().startRealName(activity, callback);
  }

  public static void performCancel(RealNameFlowCallback callback) {
    EventReporter.reportRealNameLimitDialogResult("cancel");
    // In sandbox mode, cached events are flushed before the callback's onCancel runs. Outside
    // sandbox mode the current process is killed instead, so no callback fires at all.
    if (MetaAppControllerProvider.getMetaAppController().isSandbox()) {
      EventCache.flush();
      if (callback != null) {
        callback.onCancel();
      }
    } else {
      android.os.Process.killProcess(android.os.Process.myPid());
    }
  }
}
