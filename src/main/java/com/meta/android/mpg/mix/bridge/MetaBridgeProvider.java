/*
 * Exposes the MetaBridgeImpl singleton through the MetaBridge interface.
 */
package com.meta.android.mpg.mix.bridge;

public final class MetaBridgeProvider {

    public static MetaBridge getBridge() {
        return MetaBridgeImpl.getInstance();
    }

}
