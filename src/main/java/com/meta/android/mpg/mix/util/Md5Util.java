/*
 * Hashes bytes with a named MessageDigest algorithm and renders the digest as lowercase hex, two
 * characters per byte.
 */
package com.meta.android.mpg.mix.util;

import java.security.MessageDigest;

public final class Md5Util {

    public static final String[] HEX_CHARS = {
            "0", "1", "2", "3", "4", "5", "6",
            "7", "8", "9", "a", "b", "c", "d",
            "e", "f"
    };

    public static final Digester MD5 = new Digester("MD5");

    static {
        new Digester("SHA");
        new Digester("SHA1");
        new Digester("SHA-256");
        new Digester("SHA-512");
    }

    public static String toHexString(byte[] bytes) {
        return bytesToHex(bytes);
    }

    public static String bytesToHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        // A null array throws NullPointerException. An empty array gives an empty string.
        for (byte b : data) {
            sb.append(byteToHex(b));
        }
        return sb.toString();
    }

    /**
     * Shifts out the high nibble and masks it, which removes the sign extension of negative bytes,
     * then takes the low nibble. Byte -1 gives "ff" and byte 10 gives "0a".
     */
    public static String byteToHex(byte i) {
        return HEX_CHARS[i >> 4 & 0xf] + HEX_CHARS[i & 0xf];
    }

    public static class Digester {
        public final String algorithm;

        public Digester(String algorithm) {
            this.algorithm = algorithm;
        }

        /**
         * Looks up the algorithm on every call. An unknown name or any other failure returns null
         * instead of throwing. An MD5 result is 32 hex characters.
         */
        public String digest2(byte[] data) {
            try {
                MessageDigest digest = MessageDigest.getInstance(algorithm);
                byte[] digest_bytes = digest.digest(data);
                return Md5Util.toHexString(digest_bytes);
            } catch (Throwable e) {
                return null;
            }
        }
    }
}
