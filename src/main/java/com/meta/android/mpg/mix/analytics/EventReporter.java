/*
 * Names each SDK analytics event and its parameters, one static method per event, and each method
 * builds and sends its event at once. Most go through EventFactory and so carry phone and, outside
 * the sandbox, uuid. The authorize, real-name compliance and control, and user-changed events use
 * EventBuilder directly and carry only their own parameters. A main-looper handler also sends a
 * user-state event every five minutes after scheduleTimeoutMessage has been called.
 */
package com.meta.android.mpg.mix.analytics;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meta.android.mpg.mix.bridge.MetaAppControllerProvider;
import com.meta.android.mpg.mix.session.SessionManager;
import com.meta.android.mpg.mix.util.EmptyStrings;

public final class EventReporter {

    /**
     * 执行userState上报定时器
     */
    public static void scheduleTimeoutMessage() {
        // Posts message 1000 after 300 * 1000 ms, that is five minutes. Nothing removes an earlier
        // pending message first, so each call starts a separate repeating chain; call it once to
        // get one report per five minutes.
        timeoutHandler.sendEmptyMessageDelayed(1000, 300 * 1000L);
    }

    public static void reportUserState() {
        EventFactory.create("event_intermodal_sdk_user_state").send();
    }

    /**
     * The explicit phone overwrites the one EventFactory already added from the same session
     * value; the key keeps its first position in the map.
     */
    public static void reportLoginSuccess(String loginType) {
        EventFactory.create("event_intermodal_sdk_login_success")
                .putParam("login_type", loginType)
                .putParam("phone", EmptyStrings.nullToEmpty(SessionManager.getInstance().getPhone()))
                .send();
    }

    /**
     * errCode is boxed to an Integer; a null errMsg is dropped by putParam, so the event then has
     * no err_msg key.
     */
    public static void reportLoginFail(String loginType, int errCode, Object errMsg) {
        EventFactory.create("event_intermodal_sdk_login_fail")
                .putParam("login_type", loginType)
                .putParam("err_code", errCode)
                .putParam("err_msg", errMsg)
                .send();
    }

    /**
     * Built without EventFactory, so no phone or uuid is added. The environment label is Chinese
     * text for sandbox or external install, chosen by the same sandbox check that picks the
     * sender.
     */
    public static void reportUserAuthorize() {
        EventBuilder.create("event_intermodal_sdk_user_authorize")
                .putParam("environment", MetaAppControllerProvider.getMetaAppController().isSandbox() ? "沙盒环境" : "外部安装")
                .send();
    }

    public static void reportUserAuthorizeResult(String result) {
        EventBuilder.create("event_intermodal_sdk_user_authorize_result")
                .putParam("result", result)
                .send();
    }

    public static void reportRealNameCompliance() {
        EventBuilder.create("event_intermodal_sdk_real_name_compliance").send();
    }

    public static void reportRealNameComplianceSuccess(String resultType) {
        EventBuilder.create("event_intermodal_sdk_real_name_compliance_success")
                .putParam("result_type", resultType)
                .send();
    }

    public static void reportRealNameComplianceFailed(int errorCode, String error) {
        EventBuilder.create("event_intermodal_sdk_real_name_compliance_failed")
                .putParam("code", errorCode)
                .putParam("message", error)
                .send();
    }

    public static void reportRealNameControl() {
        EventBuilder.create("event_intermodal_sdk_real_name_control").send();
    }

    public static void reportRealNameControlFailed(int errorCode, String error) {
        EventBuilder.create("event_intermodal_sdk_real_name_control_failed")
                .putParam("code", errorCode)
                .putParam("message", error)
                .send();
    }

    /**
     * hit is sent as Chinese text for hit or not hit rather than as a boolean.
     */
    public static void reportRealNameControlSuccess(boolean hit) {
        EventBuilder.create("event_intermodal_sdk_real_name_control_success")
                .putParam("hit", hit ? "命中" : "没有命中")
                .send();
    }

    public static void reportPayRealNameDialogShow() {
        EventFactory.create("event_intermodal_sdk_pay_real_name_dialog_show").send();
    }

    public static void reportRealNameDialogShow(String type) {
        EventFactory.create("event_intermodal_sdk_real_name_dialog_show")
                .putParam("page_type", type)
                .send();
    }

    public static void reportRealNameCheck() {
        EventFactory.create("event_intermodal_sdk_real_name_check").send();
    }

    public static void reportOutsideInstallLoginDialogShow() {
        EventFactory.create("event_intermodal_sdk_outside_install_login_dialog_show").send();
    }

    public static void reportNoRealNameDialogShow() {
        EventFactory.create("event_intermodal_sdk_no_real_name_dialog_show").send();
    }

    public static void reportRealNameEditBtnClick() {
        EventFactory.create("event_intermodal_sdk_real_name_edit_btn_click").send();
    }

    public static void reportRealNameModifySuccess() {
        EventFactory.create("event_intermodal_sdk_real_name_modify_success").send();
    }

    public static void reportNoRealNameDialogResult(String result) {
        EventFactory.create("event_intermodal_sdk_no_real_name_dialog_result").putParam("btn", result).send();
    }

    public static void reportRealNameLimitDialogShow(String result) {
        EventFactory.create("event_intermodal_sdk_real_name_limit_dialog_show").putParam("dialog_type", result).send();
    }

    public static void reportRealNameLimitDialogResult(String result) {
        EventFactory.create("event_intermodal_sdk_real_name_limit_dialog_result").putParam("btn", result).send();
    }

    /**
     * mobile, with null turned to empty, replaces the session phone that EventFactory put in.
     */
    public static void reportLogin(String loginType, String mobile, String code) {
        EventFactory.create("event_intermodal_sdk_login")
                .putParam("login_type", loginType)
                .putParam("phone", EmptyStrings.nullToEmpty(mobile))
                .send();
    }

    public static void reportBoxShow() {
        EventFactory.create("event_intermodal_sdk_box_show").send();
    }

    public static void reportFloatingBallShow() {
        EventFactory.create("event_intermodal_sdk_floating_ball_show").send();
    }

    public static void reportBoxExit() {
        EventFactory.create("event_intermodal_sdk_box_exit").send();
    }

    public static void reportBoxBackToGame() {
        EventFactory.create("event_intermodal_sdk_box_backtogame").send();
    }

    public static void reportBoxWebShow(String title) {
        EventFactory.create("event_intermodal_sdk_box_web_show").putParam("menu_title", title).send();
    }

    public static void reportBoxRecommendShow() {
        EventFactory.create("event_intermodal_sdk_box_recommend_show").send();
    }

    public static void reportRealNameAuthenticationWithoutUi() {
        EventFactory.create("event_intermodal_sdk_real_name_authentication_without_ui").send();
    }

    /**
     * age is read from the session's current user info at the moment the event is built.
     */
    public static void reportRealNameAuthenticationSuccess(String source) {
        EventFactory.create("event_intermodal_sdk_real_name_authentication_success")
                .putParam("from", source)
                .putParam("age", SessionManager.getInstance().getUserInfo().age)
                .send();
    }

    /**
     * A null error becomes an empty reason so that key is always present, whereas a null source is
     * dropped by putParam.
     */
    public static void reportRealNameAuthenticationFail(String error, String source) {
        EventFactory.create("event_intermodal_sdk_real_name_authentication_fail")
                .putParam("reason", error == null ? "" : error)
                .putParam("from", source)
                .send();
    }

    public static void reportBoxRealNameClick() {
        EventFactory.create("event_intermodal_sdk_box_realname_click").send();
    }

    /**
     * Uses EventBuilder directly, so the session phone and uuid are not added; either uuid that is
     * null is left out.
     */
    public static void reportUserChanged(String oldUuid, String newUuid) {
        EventBuilder.create("event_intermodal_sdk_user_changed")
                .putParam("old_uuid", oldUuid)
                .putParam("new_uuid", newUuid)
                .send();
    }

    /**
     * activityPlayTime is sent as a Long, in whatever unit the caller measured.
     */
    public static void reportUserPlayTime(long activityPlayTime) {
        EventFactory.create("event_intermodal_sdk_user_play_time")
                .putParam("activity_play_time", activityPlayTime)
                .send();
    }

    /**
     * The boolean is sent as 1 for true or 0 for false.
     */
    public static void reportBoxAb(boolean abResult) {
        EventFactory.create("event_intermodal_sdk_box_ab")
                .putParam("abresult", abResult ? 1 : 0)
                .send();
    }

    /**
     * Bound to the main looper, so the periodic user-state report is built and sent on the main
     * thread.
     */
    public static final Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Other message codes are ignored. The next tick is queued before reporting, so the
            // chain repeats every 300 seconds.
            if (msg.what == 1000) {
                scheduleTimeoutMessage();
                reportUserState();
            }
        }
    };

}
