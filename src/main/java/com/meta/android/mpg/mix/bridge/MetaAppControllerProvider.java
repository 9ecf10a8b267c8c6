/*
 * Single access point that hands out the controller from DefaultMetaAppController.getInstance().
 */
package com.meta.android.mpg.mix.bridge;

public class MetaAppControllerProvider {

    public static MetaAppController getMetaAppController() {
        return DefaultMetaAppController.getInstance();
    }

}
