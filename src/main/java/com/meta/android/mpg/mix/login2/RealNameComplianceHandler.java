/*
 * Runs the real-name compliance step: it fetches a check result from TaskRunner and, by its type,
 * ends with login success, starts a play-time countdown, or shows a dialog asking for
 * verification. handle stores the context and listener in fields so dialog callbacks can re-run
 * the check after verification; each run overwrites them. Errors and empty results count as
 * success, so only the dialogs can end in failure. No method here calls proceedNext, so this step
 * ends the chain.
 */
package com.meta.android.mpg.mix.login2;

import android.app.Activity;

import com.meta.android.mpg.account.callback.RealNameAuthenticationCallback;
import com.meta.android.mpg.account.constants.RealNameCheckType;
import com.meta.android.mpg.account.internal.feature.dialog.DialogActionListener;
import com.meta.android.mpg.account.internal.feature.dialog.MpgDialogActivity;
import com.meta.android.mpg.account.internal.feature.realname.RealNameDialogs;
import com.meta.android.mpg.account.internal.feature.realname.RealNameManagerProvider;
import com.meta.android.mpg.account.internal.feature.realname.RealNameTimeSurplusManager;
import com.meta.android.mpg.account.model.RealNameResult;
import com.meta.android.mpg.mix.bridge.MetaAppControllerProvider;
import com.meta.android.mpg.mix.callback.RealNameFlowCallback;
import com.meta.android.mpg.mix.callback.LoginListener;
import com.meta.android.mpg.mix.network.ResultCallback;
import com.meta.android.mpg.mix.response.PopupInfo;
import com.meta.android.mpg.mix.analytics.EventReporter;
import com.meta.android.mpg.mix.event.EventCache;
import com.meta.android.mpg.mix.util.Logger;

/**
 * 实名合规组件
 */
public class RealNameComplianceHandler extends TaskHandler {

    public static final String realNameTag = "fsasGG";
    public com.meta.android.mpg.mix.task.TaskRunner taskRunner = new com.meta.android.mpg.mix.task.TaskRunner();
    /**
     * Set by handle and read by the dialog callbacks below; they stay null until handle has run,
     * so the show and open methods must not be called before it.
     */
    public HandlerContext context;
    public LoginListener callback;

    @Override
    public void handle(HandlerContext context, LoginListener listener) {
        Logger.debug(realNameTag, "执行RealNameComplianceTaskHandler合规流程....");
        this.context = context;
        this.callback = listener;
        EventReporter.reportRealNameCompliance();
        taskRunner.checkRealName(new ResultCallback<PopupInfo>() {
            @Override
            public void onSuccess(PopupInfo result) {
                if (result != null) {
                    EventReporter.reportRealNameComplianceSuccess(result.getType());
                    dispatchCheckType(result, listener);
                } else {
                    notifyLoginSuccess(listener);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // A failed check does not block the player: the error is reported and login still
                // succeeds.
                String msg = message == null ? "" : message;
                EventReporter.reportRealNameComplianceFailed(code, msg);
                notifyLoginSuccess(listener);
            }
        });

    }


    public final void dispatchCheckType(PopupInfo result, LoginListener listener) {
        // Any type other than NO_REAL_NAME and CHILD_LIMIT falls to the final branch and counts as
        // success.
        RealNameCheckType type = RealNameCheckType.getCheckType(result.getType());
        if (type == RealNameCheckType.NO_REAL_NAME) {
            showNoRealNameDialog(result);
        } else if (type == RealNameCheckType.CHILD_LIMIT) {
            showChildLimit(result.getMessage(), listener);
        } else {
            // Success is reported before the countdown starts; the countdown takes the server's
            // surplus game time and message.
            notifyLoginSuccess(listener);
            if (type == RealNameCheckType.CHILD_PLAYING) {
                //启动倒计时
                RealNameTimeSurplusManager.getInstance().startCountdown(result.getSurplusGameTime(), result.getMessage());
            }
        }
    }

    public final void showChildLimit(String message, LoginListener listener) {
        EventReporter.reportRealNameLimitDialogShow(RealNameCheckType.CHILD_LIMIT.getType());
        RealNameDialogs.showRealNameTip(message, context.activity, new RealNameFlowCallback() {
            @Override
            public void onCancel() {
                // Cancel reports through the listener passed in, while confirm re-runs handle with
                // the stored callback field; when reached from dispatchCheckType both are the same
                // object.
                notifyLoginFail(listener, 19, "need real name");
            }

            @Override
            public void onConfirm() {
                EventReporter.reportRealNameModifySuccess();
                // dialogActivity is a member of the callback itself; it is checked because the
                // dialog may already be gone or closing.
                Activity activity = this.dialogActivity;
                if (activity != null && !activity.isFinishing()) {
                    //关闭当前的dialog activity
                    activity.finish();
                }
                //从头继续执行流程
                handle(context, callback);
            }
        });
    }

    public final void showNoRealNameDialog(PopupInfo checkResult) {
        EventReporter.reportNoRealNameDialogShow();
        MpgDialogActivity.showRealNameHintDialog(context.activity, checkResult.getMessage(), new DialogActionListener() {
            @Override
            public void onDialogAction(int type, int which, int extra, Activity dialogActivity) {
                // Events of any other type are ignored.
                if (type != 4) {
                    return;
                }
                Logger.debug(realNameTag, "realname tip click result");
                if (which == 1) {
                    //cancel 退出游戏
                    dialogActivity.finish();
                    onCancel();
                } else if (which == 2) {
                    confirmAndOpen(dialogActivity);
                }
            }
        });
    }

    public final void confirmAndOpen(Activity activity) {
        openRealNameUi(activity);
        EventReporter.reportNoRealNameDialogResult("confirm");
    }

    public final void onCancel() {
        EventReporter.reportNoRealNameDialogResult("cancel");
        // isSandbox picks the path: in the sandbox the listener is only told of the failure,
        // elsewhere the process is killed and no listener call is made.
        boolean isMetaApp = MetaAppControllerProvider.getMetaAppController().isSandbox();
        if (isMetaApp) {
            //meta app只回调
            EventCache.flush();
            notifyLoginFail(callback, 19, "need real name");
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }


    public final void openRealNameUi(Activity activity) {
        Logger.debug(realNameTag, "打开实名认证界面");
        // Verification opens on the stored context's activity; the dialog activity passed in is
        // only kept so it can be closed afterwards.
        RealNameManagerProvider.getManager().verifyRealName(context.activity, false, new RealNameAuthenticationCallback() {
            @Override
            public void realNameAuthenticationResult(RealNameResult result) {
                Logger.debug(realNameTag, "实名认证完成");
                // 无论结果如何都关闭实名提示弹窗，未通过时弹窗不再挡住游戏
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
                if (result.getReturnCode() == 200 || result.getReturnCode() == 500) {//认证成功
                    // A passed verification starts this step again with the stored context and
                    // callback.
                    handle(context, callback);
                } else if (result.getReturnCode() != 9) {
                    //未通过，按未实名处理（9：认证被拒，表单仍在，等用户重试）
                    notifyLoginFail(callback, 19, "need real name");
                }
            }
        });
    }

}
