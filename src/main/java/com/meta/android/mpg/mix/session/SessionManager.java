/*
 * Keeps the current account and phone in memory, backed by SessionStorage, and runs login and
 * account refresh through a SessionClient. A single, lazily created instance registers a header
 * provider at construction that reads the cached uuid and sessionId. Login and refresh results
 * arrive in LoginCallback, which stores the phone and the returned AccountInfo before notifying
 * the caller, so later getters and headers see the new values.
 */
package com.meta.android.mpg.mix.session;

import android.text.TextUtils;

import com.meta.android.mpg.mix.response.LoginResponse;
import com.meta.android.mpg.mix.response.AccountInfo;
import com.meta.android.mpg.mix.storage2.SessionStorage;
import com.meta.android.mpg.mix.http.HeaderManager;
import com.meta.android.mpg.mix.http.HeaderProvider;
import com.meta.android.mpg.mix.network.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class SessionManager {

    /**
     * Starts as an empty AccountInfo, so the first getUserInfo call finds an empty uuid and loads
     * from storage.
     */
    private AccountInfo userInfo = new AccountInfo();

    private String cachedPhone;

    private SessionClient client = new SessionClient();

    private SessionManager() {
        // Attaches the current user's uuid and session id to outgoing requests
        HeaderManager.getInstance().addProvider(new HeaderProvider() {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> map = new HashMap<>();
                // Goes through getUserInfo, so building headers can itself trigger the storage
                // reload.
                map.put("uuid", userInfo == null ? "" : getUserInfo().uuid);
                map.put("sessionId", userInfo == null ? "" : getUserInfo().sessionId);
                return map;
            }
        });
    }

    public static SessionManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder class: the instance, and with it the header provider registration, is created only on
     * the first getInstance call.
     */
    private static class InstanceHolder {
        private static final SessionManager instance = new SessionManager();
    }

    public AccountInfo getUserInfo() {
        // Any empty uuid, including after clearUserInfo, triggers a storage reload that replaces
        // the whole in-memory object.
        if (TextUtils.isEmpty(userInfo.uuid)) {
            userInfo = SessionStorage.getAccountInfo();
        }
        return userInfo;
    }

    private void saveUserInfo(AccountInfo user) {
        userInfo = user;
        SessionStorage.saveAccountInfo(user);
    }

    public String getUserSessionId() {
        return userInfo != null ? getUserInfo().sessionId : "";
    }

    private void savePhone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            cachedPhone = phone;
            SessionStorage.savePhone(phone);
        }
    }

    public String getUuid() {
        return userInfo != null ? getUserInfo().uuid : "";
    }

    public String getPhone() {
        if (TextUtils.isEmpty(cachedPhone)) {
            cachedPhone = SessionStorage.getPhone();
        }
        return cachedPhone;
    }

    public void clearUserInfo() {
        saveUserInfo(new AccountInfo());
    }

    public boolean isLoggedIn() {
        return getUserInfo() != null
                && !TextUtils.isEmpty(getUserInfo().uuid)
                && !TextUtils.isEmpty(getUserInfo().sessionId);
    }

    public void login(String phone, String checkCode, ResultCallback<AccountInfo> callback) {
        client.login(phone, checkCode, new LoginCallback(this, phone, callback));
    }

    public void updateUserInfo(String uuid, String sessionId, ResultCallback<AccountInfo> callback) {
        // Both values must be non-null to be written, and they go into the in-memory object only,
        // not storage. For example, uuid "" with sessionId "s" is written, but the next
        // getUserInfo sees an empty uuid and reloads from storage, dropping "s".
        if (uuid != null && sessionId != null) {
            userInfo.uuid = uuid;
            userInfo.sessionId = sessionId;
        }
        // Phone is null here, so LoginCallback's savePhone call leaves the stored phone unchanged.
        client.fetchUserInfo(new LoginCallback(this, null, callback));
    }

    public static class LoginCallback implements ResultCallback<LoginResponse> {
        private SessionManager manager;
        private ResultCallback<AccountInfo> callback;
        private String phone;

        public LoginCallback(SessionManager manager, String phone, ResultCallback<AccountInfo> callback) {
            this.manager = manager;
            this.callback = callback;
            this.phone = phone;
        }

        @Override
        public void onSuccess(LoginResponse response) {
            AccountInfo info = response.myInfo;
            manager.savePhone(phone);
            manager.saveUserInfo(info);
            if (callback != null) {
                callback.onSuccess(response.myInfo);
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            if (callback != null) {
                callback.onFailure(errorCode, errorMessage);
            }
        }
    }

    public void requestSmsCode(String phone, ResultCallback<Boolean> callback) {
        client.requestSmsCode(phone, callback);
    }
}
