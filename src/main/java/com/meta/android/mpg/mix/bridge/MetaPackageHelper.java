/*
 * Records which companion app package is installed, if any. It probes the candidates in priority
 * order on a worker thread and stores the first hit in static fields. Readers such as
 * MetaIntentHelper see packageFound false and foundPackage null until that background check
 * completes.
 */
package com.meta.android.mpg.mix.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.meta.android.mpg.mix.util.Logger;
import com.meta.android.mpg.mix.executor.ExecutorManager;

public final class MetaPackageHelper {


    /**
     * Null until a package is found; set together with packageFound.
     */
    public static String foundPackage;
    public static boolean packageFound;

    /**
     * 包名要按优先级顺序放置
     */
    public static final String[] META_PACKAGES = new String[]{"com.meta.xyx", "com.meta.box"};

    /**
     * Opens a fixed web page through ACTION_VIEW; startActivity throws ActivityNotFoundException
     * if nothing can handle it.
     */
    public static void openAbTestPage(Activity activity) {
        String abTestPage = "https://www.portal.example/apiserv/api/deliveryTest/ABTest?id=SDK";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(abTestPage));
        activity.startActivity(intent);
    }

    public static void checkInstalledMetaApp(final Context context) {
        if (context == null) {
            return;
        }

        // Returns at once; the lookup runs asynchronously, so its result is not visible to the
        // caller on return.
        ExecutorManager.getInstance().getWorkerExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Stops at the first installed package, so earlier entries win; if none is
                // installed, both fields keep their previous values.
                for (String pkg : getMetaPackages()) {
                    try {
                        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkg, 0);
                        Logger.debug(packageInfo);
                        // getPackageInfo signals a missing package by throwing
                        // NameNotFoundException, which is logged, and the loop moves on.
                        if (packageInfo != null) {
                            setFoundPackage(pkg);
                            setPackageFound(true);
                            break;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        Logger.debug(e);
                    }
                }
            }
        });
    }

    public static String getFoundPackage() {
        return foundPackage;
    }

    /**
     * Returns the value passed in, as setFoundPackage does.
     */
    public static boolean setPackageFound(boolean packageFound) {
        MetaPackageHelper.packageFound = packageFound;
        return packageFound;
    }

    public static boolean isPackageFound() {
        return packageFound;
    }

    public static String[] getMetaPackages() {
        return META_PACKAGES;
    }

    public static String setFoundPackage(String foundPackage) {
        MetaPackageHelper.foundPackage = foundPackage;
        return foundPackage;
    }
}
