/*
 * Stores and reads strings in SharedPreferences, with each value encrypted under the key
 * CryptoUtils supplies. Both methods lock the class, so a write and a read never interleave. Each
 * method swallows every error rather than throwing.
 */
package com.meta.android.mpg.mix.storage;

import android.content.Context;

import com.meta.android.mpg.mix.crypto.CryptoUtils;
import com.meta.android.mpg.mix.util.EmptyStrings;

import java.util.HashMap;
import java.util.Map;

public class EncryptedPrefs {

    /**
     * 字符串加密存储的入口，传入文件名称、key 和 value 即可存储字符串数据。
     * value 加密后通过 {@link SpUtils#saveStrings(Context, String, Map)} 写入 SharedPreferences({@link android.content.SharedPreferences})
     *
     * @param context 上下文
     * @param file    要写入文件
     * @param key     要写入的 key
     * @param value   要写入的 value
     */
    public synchronized static void putEncrypted(Context context, String file, String key, String value) {
        // Bad arguments return silently; the caller cannot tell a skipped or failed write from a
        // stored one.
        if (EmptyStrings.isEmpty(file) || EmptyStrings.isEmpty(key) || context == null) {
            return;
        }
        try {
            String encryptKey = CryptoUtils.getKey();
            String encryptValue = CryptoUtils.encrypt(encryptKey, value);
            Map<String, String> map = new HashMap<>();
            map.put(key, encryptValue);
            SpUtils.saveStrings(context, file, map);
        } catch (Throwable ignored) {
        }
    }

    /**
     * 读取并解密 key 对应的值，未读取到或解密失败时返回 null
     */
    public synchronized static String getDecrypted(Context context, String file, String key) {
        if (context == null || EmptyStrings.isEmpty(file) || EmptyStrings.isEmpty(key)) {
            return null;
        }
        try {
            // A missing key yields the default, which, like an empty stored value, ends in null. A
            // decrypt error is caught and also gives null.
            String value = SpUtils.getString(context, file, key, "");
            if (!EmptyStrings.isEmpty(value)) {
                String encryptKey = CryptoUtils.getKey();
                return CryptoUtils.decrypt(encryptKey, value);
            }
        } catch (Throwable e) {
        }

        return null;
    }
}
