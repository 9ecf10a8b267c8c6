package com.meta.android.mpg.mix.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meta.android.mpg.foundation.internal.MessageUtils;
import com.meta.android.mpg.mix.config.GameConfigManager;
import com.meta.android.mpg.mix.util.Logger;
import com.meta.android.mpg.mix.util.SdkVersion;

public final class MetaIntentHelper {

    /**
     * 构造启动 Meta App 的 Uri，传递参数
     */
    public static String buildAccessUri(String type, String data) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("MetaApp");
        builder.authority("sendReq");
        // appKey is always added, even when getAppId returns null or empty; type and extra are
        // added only when non-empty.
        builder.appendQueryParameter("appKey", GameConfigManager.getInstance().getAppId());
        if (!TextUtils.isEmpty(type)) {
            builder.appendQueryParameter("type", type);
        }
        if (!TextUtils.isEmpty(data)) {
            builder.appendQueryParameter("extra", data);
        }
        Logger.debug("createAccessUri", builder.toString());
        return builder.toString();
    }

    /**
     * 打开Meta App
     */
    public static boolean goToMetaApp(Activity activity) {
        // packageFound is set by MetaPackageHelper's background check, so a call before that check
        // finishes returns false.
        if (MetaPackageHelper.isPackageFound()){
            Logger.debug("goToMetaApp");
            Intent intent = buildLaunchIntent(activity, "0", null);
            // Start failures, such as no matching activity, are caught and reported as false.
            try {
                activity.startActivity(intent);
                return true;
            } catch (Throwable e) {
                Logger.debug("goToMetaApp error", e);
            }

        }

        return false;

    }

    /**
     * 构造启动Intent
     */
    public static Intent buildLaunchIntent(Context context, String openType, String extra) {
        Intent intent = new Intent();

        int sdkVersion = SdkVersion.getVersionCode();
        intent.putExtra("_metaMsg_sdkVersion", sdkVersion);

        String packageName = context.getPackageName();
        intent.putExtra("_metaMsg_appPackage", packageName);

        String appKey = GameConfigManager.getInstance().getAppId();
        intent.putExtra("_metaMsg_appKey", appKey);

        String uri = buildAccessUri(openType, extra);
        intent.putExtra("_metaMsg_content", uri);

        // The checksum covers the same four values placed in the extras above, so they must change
        // together.
        intent.putExtra("_metaMsg_checksum", MessageUtils.buildMetaMessage(sdkVersion, packageName, appKey, uri));

        // Meta App入口Activity
        intent.setClassName(MetaPackageHelper.getFoundPackage(),
                MetaPackageHelper.getFoundPackage() + ".sdk.entry.MetaEntryActivity");

        // NEW_TASK allows starting from a non-Activity Context; adding MULTIPLE_TASK requests a
        // new task even if one already exists.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        return intent;
    }
}
