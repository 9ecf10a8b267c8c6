/*
 * Thin helpers over private-mode SharedPreferences files named by the caller. Neither checks for a
 * null context, so callers must pass one.
 */
package com.meta.android.mpg.mix.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public final class SpUtils {
    /**
     * 保存字符串到文件
     *
     * @param context     上下文对象
     * @param file        文件名称
     * @param keyPairsMap 映射关系
     */
    public static void saveStrings(Context context, String file, Map<String, String> keyPairsMap) {
        SharedPreferences.Editor edt = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        if (edt != null) {
            for (String key : keyPairsMap.keySet()) {
                edt.putString(key, keyPairsMap.get(key));
            }
            // commit writes all pairs in one edit and blocks until they are stored, so a read
            // right after sees them.
            edt.commit();
        }
    }

    public static String getString(Context context, String file, String key,
                                    String defValue) {
        return context
                .getSharedPreferences(file, Context.MODE_PRIVATE)
                .getString(key, defValue);
    }
}
