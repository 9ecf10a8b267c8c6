/*
 * Decodes Base64 text with the default flag (0) into a string using the platform default charset.
 */
package com.meta.android.mpg.mix.util;

import android.util.Base64;

public class Base64Util {

    public static String decode(String str) {
        return new String(Base64.decode(str, Base64.DEFAULT));
    }
}
