/*
 * Handles real-name verification for callers: launching the verification screen, submitting an ID
 * number and name, and querying the stored verification status. Submission and query results reach
 * the caller through deliverResult as a RealNameResult, and deliverResult tolerates a null
 * callback. Successful submissions and successful queries are cached as JSON in preferences under
 * "key_info_prefix" plus the current session uuid, and queryRealNameInfo can answer from that
 * cache without a network call. After a successful submission the session's user info is updated
 * locally (ID bound, age from the ID number) before the success result is built from it.
 */
package com.meta.android.mpg.account.internal.feature.realname;

import android.content.Context;
import android.text.TextUtils;

import com.meta.android.mpg.account.callback.RealNameAuthenticationCallback;
import com.meta.android.mpg.account.model.RealNameResult;
import com.meta.android.mpg.mix.task.TaskRunner;
import com.meta.android.mpg.mix.bridge.MetaBridgeProvider;
import com.meta.android.mpg.mix.callback.RealNameFlowCallback;
import com.meta.android.mpg.mix.config.GameConfigManager;
import com.meta.android.mpg.mix.response.AccountInfo;
import com.meta.android.mpg.mix.network.ResultCallback;
import com.meta.android.mpg.mix.session.SessionManager;
import com.meta.android.mpg.mix.util.JsonUtil;
import com.meta.android.mpg.mix.util.Logger;
import com.meta.android.mpg.mix.util.AgeCalculator;
import com.meta.android.mpg.mix.util.PrefsUtil;

/**
 * 用于SDK层开放给游戏的api接口管理
 */
public final class RealNameManager {

    public static final String TAG = "fa";

    /**
     * Performs the network calls for submission and status query, shared by the single instance.
     */
    public TaskRunner api = new TaskRunner();

    /**
     * The holder class is initialized on the first getInstance call, so the instance is created
     * lazily and only once, by the JVM's class-initialization guarantee.
     */
    public static class InstanceHolder {
        public static final RealNameManager INSTANCE = new RealNameManager();

        public static RealNameManager getInstance() {
            return INSTANCE;
        }
    }

    public RealNameManager() {

    }

    public static RealNameManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public void startRealNameActivity(Context context, RealNameAuthenticationCallback callback) {
        RealNameActivity.launch(context, new RealNameAuthenticationCallback() {
            @Override
            public void realNameAuthenticationResult(RealNameResult result) {
                // A successful result sends the update broadcast before the caller hears of it; a
                // null result is forwarded to the caller as null.
                if (result != null && result.isSuccess()) {
                    RealNameBroadcaster.sendUpdateBroadcast();
                } else if (result != null) {
                    result.getReturnMsg();
                }
                if (callback != null) {
                    callback.realNameAuthenticationResult(result);
                }
            }
        });
    }

    public void startRealNameFlow(Context context, RealNameFlowCallback listener) {
        RealNameActivity.launchWithListener(context, listener);
    }

    /**
     * 实名认证接口
     *
     * @param idCard   身份证号码
     * @param realName 真实姓名
     */
    public void authenticate(final String idCard, String realName, final RealNameAuthenticationCallback callback) {
        // A null or empty name or ID fails at once with code 5 and sends no request.
        if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idCard)) {//RealName参数不能为null或者空字符串
            deliverResult(callback, new RealNameResult(5, "params is null or blank"));
        } else {
            api.authenticate(idCard, realName, new ResultCallback<String>() {
                @Override
                public void onSuccess(String identity) {
                    MetaBridgeProvider.getBridge().refreshUserInfo();
                    //这里本地更新下用户是否完成实名认证以及年龄
                    setAgeFromIdCard(idCard);
                    RealNameResult result = getLastResult();
                    deliverResult(callback, result);
                    // The cache is written after the caller is notified and is keyed by uuid, so
                    // after an account switch a lookup reads a different entry.
                    PrefsUtil.putString(GameConfigManager.getInstance().getAppContext(), "key_info_prefix" + SessionManager.getInstance().getUuid(), JsonUtil.toJson(result));
                }

                @Override
                public void onFailure(int code, String message) {
                    Logger.info(TAG, "code:" + code + ">>message" + message);
                    // Failure passes the server's code and message through unchanged, and nothing
                    // is cached.
                    deliverResult(callback, new RealNameResult(code, message));
                }
            });
        }
    }

    /**
     * Builds a success result (code 200, verifyStatus 1) from the current session's uuid and age,
     * not from the server reply.
     */
    public final RealNameResult getLastResult() {
        RealNameResult realNameResult = new RealNameResult(200, "real name authentication success");
        RealNameResult.AuthInfo authInfo = new RealNameResult.AuthInfo();
        authInfo.setVerifyStatus(1);
        authInfo.setUuid(SessionManager.getInstance().getUuid());
        authInfo.setAge(SessionManager.getInstance().getUserInfo().age);
        realNameResult.setData(authInfo);
        return realNameResult;
    }

    public final void deliverResult(RealNameAuthenticationCallback callback, RealNameResult realNameResult) {
        if (callback != null) {
            callback.realNameAuthenticationResult(realNameResult);
        }
    }

    /**
     * bindIdCard is set even when no age can be computed; only a non-negative result replaces the
     * stored age, so a computed 17 overwrites it while -1 leaves the previous age.
     */
    public final void setAgeFromIdCard(String idCard) {
        AccountInfo userInfo = SessionManager.getInstance().getUserInfo();
        userInfo.bindIdCard = true;
        int age = AgeCalculator.calculateAgeFromIdCard(idCard);
        if (age >= 0) {
            userInfo.age = age;
        }
    }

    public void queryRealNameInfo(boolean needCache, final RealNameAuthenticationCallback callback) {
        // With needCache, a non-empty cached string is parsed and delivered and the method returns
        // without asking the server; an empty cache falls through to the request.
        if (needCache) {
            String info = PrefsUtil.getString(GameConfigManager.getInstance().getAppContext(), "key_info_prefix" + SessionManager.getInstance().getUuid(), "");
            if (!TextUtils.isEmpty(info)) {
                RealNameResult cachedResult = JsonUtil.fromJson(info, RealNameResult.class);
                deliverResult(callback, cachedResult);
                return;
            }
        }
        api.queryAuthInfo(new ResultCallback<RealNameResult.AuthInfo>() {
            @Override
            public void onSuccess(RealNameResult.AuthInfo authInfo) {
                // A successful request with no data means the server holds no verification; that
                // case is reported as code 6 and not cached.
                if (authInfo != null) {//已经完成实名认证
                    RealNameResult realNameResult = new RealNameResult(200, "real name info query success");
                    realNameResult.setData(authInfo);
                    deliverResult(callback, realNameResult);
                    PrefsUtil.putString(GameConfigManager.getInstance().getAppContext(), "key_info_prefix" + SessionManager.getInstance().getUuid(), JsonUtil.toJson(realNameResult));
                } else {//未实名：服务端没有实名信息
                    deliverResult(callback, new RealNameResult(6, "result is null or blank"));
                }
            }

            @Override
            public void onFailure(int code, String message) {
                Logger.info(TAG, "code:" + code + ">>message:" + message);
                // Any request failure maps to code 4 with a fixed message; the server's code and
                // message only reach the log.
                deliverResult(callback, new RealNameResult(4, "real name request failed"));
            }
        });
    }
}
