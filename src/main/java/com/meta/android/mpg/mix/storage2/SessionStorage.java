/*
 * Stores the signed-in account as JSON and the user's phone number in shared preferences through
 * PrefsUtil, using the application context that GameConfigManager holds. Saving and loading
 * account info skip storage when that context is not yet set, so GameConfigManager.init must run
 * first.
 */
package com.meta.android.mpg.mix.storage2;

import android.content.Context;

import com.meta.android.mpg.mix.config.GameConfigManager;
import com.meta.android.mpg.mix.response.AccountInfo;
import com.meta.android.mpg.mix.util.JsonUtil;
import com.meta.android.mpg.mix.util.PrefsUtil;

public class SessionStorage {
    public static void saveAccountInfo(AccountInfo accountInfo) {

        Context context = GameConfigManager.getInstance().getAppContext();
        if (accountInfo == null || context == null) {
            return;
        }
        PrefsUtil.putString(context, "meta_account_info", JsonUtil.toJson(accountInfo));
    }

    public static void savePhone(String phone) {

        PrefsUtil.putString(GameConfigManager.getInstance().getAppContext(), "meta_user_phone", phone);
    }

    public static String getPhone() {

        return PrefsUtil.getString(GameConfigManager.getInstance().getAppContext(), "meta_user_phone", "");
    }

    public static AccountInfo getAccountInfo() {

        Context context = GameConfigManager.getInstance().getAppContext();
        // Starts from an empty AccountInfo so that a missing context or a missing saved entry both
        // return a blank object instead of null.
        AccountInfo accountInfo = new AccountInfo();
        if (context != null) {
            String json = PrefsUtil.getString(context, "meta_account_info", null);
            if (json != null) {
                accountInfo = JsonUtil.fromJson(json, AccountInfo.class);
            }
        }
        return accountInfo;
    }


}
