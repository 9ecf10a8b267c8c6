package com.meta.android.mpg.cm.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.meta.android.mpg.cm.log.LoggerFactory;

import java.util.List;

public class IntentUtil {

    public static boolean canResolveIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }

        try {
            final PackageManager packageManager = context.getPackageManager();
            final List<ResolveInfo> results = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return results != null && !results.isEmpty();
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return false;
    }

    public static boolean canHandleAction(String action, Context context) {
        LoggerFactory.getLogger().log("BusinessUtil", "isSupportAdAction action: ", action);
        if (TextUtils.isEmpty(action) || context == null) {
            return false;
        }
        Intent intent = new Intent(action);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return canResolveIntent(context, intent);
    }

    public static String joinNonEmpty(String prefix, String suffix) {
        if (TextUtils.isEmpty(prefix) || TextUtils.isEmpty(suffix)) {
            return "";
        }
        return prefix + suffix;
    }
}
