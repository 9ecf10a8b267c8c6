package com.meta.android.mpg.mix.storage;

import android.os.Environment;

public final class StorageUtils {

    /**
     * 外部存储（SD卡）已挂载且可读写时返回 true
     */
    public static boolean isExternalStorageAvailable() {
        try {
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        } catch (Throwable ignored) {
            return false;
        }
    }
}
