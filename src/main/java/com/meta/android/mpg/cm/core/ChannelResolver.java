package com.meta.android.mpg.cm.core;

import android.content.Context;
import android.text.TextUtils;

import com.meta.android.mpg.cm.log.LoggerFactory;

public final class ChannelResolver {

    public static final String TAG = "a";

    public static boolean insideCacheDir;
    public static String channelPackage;

    public static String extractChannel(String path, String head) {
        path = path.replace(head, "");
        LoggerFactory.getLogger().log(TAG, "path", path);
        // Extract the first path component
        return path.split("/")[0];
    }

    public static void resolveChannelPackage(Context context) {
        String path = context.getCacheDir().getAbsolutePath();

        LoggerFactory.getLogger().log(TAG, "check path", path);

        if (!TextUtils.isEmpty(path) && path.contains("l/d")) {
            LoggerFactory.getLogger().log(TAG, "inside");
            ChannelResolver.insideCacheDir = true;

            // The first path segment after the data directory is taken as the channel package
            String head = "/data/data/";
            if (path.startsWith(head)) {
                channelPackage = extractChannel(path, head);
            } else {
                head = "/data/user/0/";
                if (path.startsWith(head)) {
                    channelPackage = extractChannel(path, head);
                }
            }
        } else {
            ChannelResolver.insideCacheDir = false;
            channelPackage = context.getPackageName();
        }

        LoggerFactory.getLogger().log(TAG, "channelPackage", channelPackage);
    }

    public static boolean isInsideCacheDir() {
        return ChannelResolver.insideCacheDir;
    }

    public static String getChannelPackage() {
        return (isInsideCacheDir() && !TextUtils.isEmpty(channelPackage)) ? channelPackage : "";
    }
}
