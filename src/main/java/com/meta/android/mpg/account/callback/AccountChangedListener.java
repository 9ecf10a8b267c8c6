package com.meta.android.mpg.account.callback;

import com.meta.android.mpg.account.model.UserInfo;

/**
 * 账号切换回调
 */
public interface AccountChangedListener {
    void onAccountChanged(UserInfo userInfo);
}
