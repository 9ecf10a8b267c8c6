/*
 * Decides at startup whether the app runs as an embedded channel package by checking whether its
 * cache directory path contains "l/d", and records which package name to report.
 * initChannelPackage must run before isInsideChannel or getChannelPackage return meaningful
 * values, and both read static state shared by the whole process.
 */
package com.meta.android.mpg.mix.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.meta.android.mpg.mix.util.Logger;

public final class ChannelHelper {

    public static final String TAG = "fa";


    /**
     * true 内嵌的渠道包
     */
    public static boolean insideChannel;

    public static String channelPackage;

    /**
     * 通过 Cache 目录的路径来判断
     */
    public static void initChannelPackage(Context context) {

        String cachePath = context.getCacheDir().getAbsolutePath();

        // 判断是否按内嵌的渠道包
        boolean inside = TextUtils.isEmpty(cachePath) ? false : cachePath.contains("l/d");
        // If the path matches but neither known prefix is present, or the first segment is empty,
        // control falls through to the app's own package name while insideChannel stays true.
        if (inside) {
            insideChannel = true;


            // 从缓存路径中取出包名
            if (cachePath.startsWith("/data/data/")) {
                // For example, "/data/data/com.x.y/l/d/cache" has the prefix stripped and yields
                // "com.x.y".
                channelPackage = stripPrefix(cachePath, "/data/data/");
            } else if (cachePath.startsWith("/data/user/0/")) {
                channelPackage = stripPrefix(cachePath, "/data/user/0/");
            }

            if (!TextUtils.isEmpty(channelPackage)) {
                Logger.debug(TAG, "inside", "channelPackage", channelPackage);
                return;
            }

        } else {
            insideChannel = false;
        }

        channelPackage = context.getPackageName();

        Logger.debug(TAG, "outside", "channelPackage", channelPackage);
    }

    // 去掉前缀后取第一段路径
    public static String stripPrefix(String src, String prefix) {
        // replace removes every occurrence of the prefix, not only the leading one; split on "/"
        // then takes the first segment, the package directory.
        String path = src.replace(prefix, "");
        Logger.debug(TAG, "path", path);
        String[] pts = path.split("/");
        return pts[0];
    }

    public static boolean isInsideChannel() {
        return insideChannel;
    }

    public static String getChannelPackage() {
        return channelPackage;
    }
}
