/*
 * Static access points for the real-name verification service and the account listener service.
 * Each call delegates to RealNameManagerProvider or LoginFacade, and nothing is cached here.
 */
package com.meta.android.mpg.mix.core;

import com.meta.android.mpg.account.internal.feature.realname.RealNameManagerProvider;
import com.meta.android.mpg.mix.api2.AccountListenerApi;
import com.meta.android.mpg.mix.api2.RealNameApi;
import com.meta.android.mpg.mix.account.LoginFacade;

/**
 * SDK中个服务模块提供点。
 */
public final class ServiceProvider {

    /**
     * 获取实名认证服务
     */
    public static RealNameApi getRealNameManager() {
        return RealNameManagerProvider.getManager();
    }

    /**
     * 核心功能服务提供点
     */
    public static AccountListenerApi getCoreService() {
        return LoginFacade.getAccountApi();
    }
}
