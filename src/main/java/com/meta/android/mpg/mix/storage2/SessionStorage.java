/*
 * Stores the signed-in account as JSON and the user's phone number in shared preferences through
 * PrefsUtil, using the application context that GameConfigManager holds. Saving and loading
 * account info skip storage when that context is not yet set, so GameConfigManager.init must run
 * first.
 */
package com.meta.android.mpg.mix.storage2;

import android.content.Context;

import com.meta.android.mpg.mix.config.GameConfigManager;
import com.meta.android.mpg.mix.response.UserInfo2;
import com.meta.android.mpg.mix.util.JsonUtil;
import com.meta.android.mpg.mix.util.PrefsUtil;

public class SessionStorage {
    public static void saveAccountInfo(UserInfo2 userInfo2) {

        Context context = GameConfigManager.getInstance().getAppContext();
        if (userInfo2 == null || context == null) {
            return;
        }
        PrefsUtil.putString2(context, "meta_account_info", JsonUtil.toJson(userInfo2));
    }

    public static void savePhone(String phone) {

        PrefsUtil.putString2(GameConfigManager.getInstance().getAppContext(), "meta_user_phone", phone);
    }

    public static String getPhone() {

        return PrefsUtil.getString3(GameConfigManager.getInstance().getAppContext(), "meta_user_phone", "");
    }

    public static UserInfo2 getAccountInfo() {

        Context context = GameConfigManager.getInstance().getAppContext();
        // Starts from an empty UserInfo2 so that a missing context or a missing saved entry both
        // return a blank object instead of null.
        UserInfo2 userInfo2 = new UserInfo2();
        if (context != null) {
            String json = PrefsUtil.getString3(context, "meta_account_info", null);
            if (json != null) {
                userInfo2 = JsonUtil.fromJson(json, UserInfo2.class);
            }
        }
        return userInfo2;
    }


}
