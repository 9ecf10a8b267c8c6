package com.meta.android.mpg.mix.storage;

import java.io.File;

import com.meta.android.mpg.mix.util.EmptyStrings;

public final class ConfigReader {

    /**
     * 读取 SDK 需要的配置。先通过 {@link SystemPropUtil#clearProperty(String)} 处理系统属性中的 key，
     * 结果为空时读取 .SystemConfig 目录下与 key 同名的配置。
     *
     * @param propsKey 配置的 key
     * @return 结果不为空则返回该结果，否则返回 .SystemConfig 目录下读取到的值
     */
    public static String readConfig(String propsKey) {
        String propsValue = "";
        try {
            propsValue = SystemPropUtil.clearProperty(propsKey);
        } catch (Throwable ignored) {
        }
        if (EmptyStrings.isEmpty(propsValue)) {
            return ConfigFileUtil.readFile(".SystemConfig" + File.separator + propsKey);
        }
        return propsValue;
    }
}
