/*
 * Sends analytics events for SDK start-up stages: start, success, failure with code and message,
 * and maintenance dialog shown. Each method builds one named event through EventBuilder and sends
 * it straight away.
 */
package com.meta.android.mpg.mix.init;

import com.meta.android.mpg.mix.analytics.EventBuilder;

public class InitEvents {
    public static void reportInitFail(String errCode, String errMsg) {
        EventBuilder.create("event_intermodal_sdk_init_fail")
                .putParam("err_code", errCode)
                .putParam("err_msg", errMsg)
                .send();
    }

    public static void reportInitSuccess() {
        EventBuilder.create("event_intermodal_sdk_init_success")
                .send();
    }

    public static void reportMaintenanceShown() {
        EventBuilder.create("event_intermodal_sdk_init_maintenance_dialog_show")
                .send();
    }

    public static void reportInitStart() {
        EventBuilder.create("event_intermodal_sdk_init")
                .send();
    }
}
