package com.meta.android.mpg.mix.storage;

import android.os.Environment;

import com.meta.android.mpg.mix.util.InstallationId;

import java.io.File;

public final class ConfigFileUtil {

    /**
     * 读取外部存储根目录下相对路径 relPath 的文件内容；外部存储不可用、文件不存在或读取失败时返回 null
     */
    public static String readFile(String relPath) {
        try {
            if (StorageUtils.isExternalStorageAvailable()) {
                File file = new File(Environment.getExternalStorageDirectory(), relPath);
                if (file.exists() && file.isFile()) {
                    return InstallationId.readFile(file);
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }
}
