/*
 * Stores and loads encrypted strings in two places: a keyed store reached through SpUtils with a
 * Context, and a JSON object kept under a config name and read through ConfigReader. Values are
 * encrypted with CryptoUtils.getKey() on write and decrypted with the same key on read, so stored
 * data stays readable only while that key is unchanged. A null context, empty name or empty key
 * makes a read return null and a write do nothing. The two methods that take no Context lock on
 * the class.
 */
package com.alipay.apmobilesecuritysdk.f;

import android.content.Context;
import android.os.Environment;

import com.meta.android.mpg.mix.crypto.CryptoUtils;
import com.meta.android.mpg.mix.storage.ConfigReader;
import com.meta.android.mpg.mix.storage.SpUtils;
import com.meta.android.mpg.mix.storage.StorageUtils;
import com.meta.android.mpg.mix.util.EmptyStrings;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class a {
    /**
     * 读取并解密数据
     */
    public static String a(Context context, String name, String key) {
        if (context == null || EmptyStrings.isEmpty(name) || EmptyStrings.isEmpty(key)) {
            return null;
        }
        try {
            // A missing key reads as "" and is reported as null rather than passed to decrypt.
            String stored = SpUtils.getString(context, name, key, "");
            if (EmptyStrings.isEmpty(stored)) {
                return null;
            }
            return CryptoUtils.decrypt(CryptoUtils.getKey(), stored);
        } catch (Throwable t) {
            // Any exception while reading or decrypting becomes null, so callers cannot tell a
            // failure from an absent value.
            return null;
        }
    }

    /**
     * 读取json数据
     */
    public static String a(String name, String key) {
        // Shares the class lock with the three-string method below, so the two do not interleave.
        synchronized (a.class) {
            if (EmptyStrings.isEmpty(name) || EmptyStrings.isEmpty(key)) {
                return null;
            }
            try {
                String stored = ConfigReader.readConfig(name);
                if (EmptyStrings.isEmpty(stored)) {
                    return null;
                }
                JSONObject jsonObject = new JSONObject(stored);
                // getString throws when the key is absent, and the catch turns that into null, the
                // same result as an empty value.
                String encrypted = jsonObject.getString(key);
                if (EmptyStrings.isEmpty(encrypted)) {
                    return null;
                }
                return CryptoUtils.decrypt(CryptoUtils.getKey(), encrypted);
            } catch (Throwable t) {
                return null;
            }
        }
    }

    /**
     * 保存数据
     */
    public static void a(Context context, String name, String key, String value) {
        if (!EmptyStrings.isEmpty(name) && !EmptyStrings.isEmpty(key) && context != null) {
            try {
                // Only this one key is passed to saveStrings, as a single-entry map.
                String encrypted = CryptoUtils.encrypt(CryptoUtils.getKey(), value);
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put(key, encrypted);
                SpUtils.saveStrings(context, name, hashMap);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * 清除系统属性并删除外部存储中的配置文件
     */
    public static void a(String name, String key, String value){
        synchronized (a.class) {
            if (!EmptyStrings.isEmpty(name) && !EmptyStrings.isEmpty(key)) {
                try {
                    String stored = ConfigReader.readConfig(name);
                    JSONObject jsonObject = new JSONObject();
                    if (!EmptyStrings.isEmpty(stored)) {
                        try {
                            jsonObject = new JSONObject(stored);
                        } catch (Exception ignored) {
                            jsonObject = new JSONObject();
                        }
                    }
                    jsonObject.put(key, CryptoUtils.encrypt(CryptoUtils.getKey(), value));
                    jsonObject.toString();
                    try {
                        System.clearProperty(name);
                    } catch (Throwable t) {
                    }
                    if (StorageUtils.isExternalStorageAvailable()) {
                        // The target is .SystemConfig/name under the external storage root, and
                        // only a regular file at that path is deleted.
                        String path = ".SystemConfig" + File.separator + name;
                        try {
                            if (StorageUtils.isExternalStorageAvailable()) { //检查SD卡是否能使用
                                File file = new File(Environment.getExternalStorageDirectory(), path);
                                if (file.exists() && file.isFile()) {
                                    file.delete();
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                } catch (Throwable t) {
                }
            }
        }

    }
}
