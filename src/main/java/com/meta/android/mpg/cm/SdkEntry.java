/*
 * Public entry point that returns the AdApi implementation from AdApiImpl.getInstance.
 */
package com.meta.android.mpg.cm;

import com.meta.android.mpg.cm.api.AdApi;
import com.meta.android.mpg.cm.core.AdApiImpl;

public final class SdkEntry {

    public static AdApi getApi() {
        return AdApiImpl.getInstance();
    }
}
