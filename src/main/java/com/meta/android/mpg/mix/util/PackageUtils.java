package com.meta.android.mpg.mix.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 支付应用是否已安装
 */
public final class PackageUtils {
    public static final String WEIXIN_PACKAGE = "com.tencent.mm";
    public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    public static boolean isWeixinInstalled(Context context) {
        return isInstalled(context, WEIXIN_PACKAGE);
    }

    public static boolean isAlipayInstalled(Context context) {
        return isInstalled(context, ALIPAY_PACKAGE);
    }

    private static boolean isInstalled(Context context, String pkg) {
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.debug(e);
            return false;
        }
    }
}
