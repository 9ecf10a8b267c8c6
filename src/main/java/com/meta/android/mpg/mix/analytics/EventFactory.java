/*
 * Starts an event builder pre-filled with the user's identity: a phone parameter in every
 * environment and, outside the sandbox, the uuid as well. Null phone or uuid values from the
 * session become empty strings, so neither key is dropped by putParam.
 */
package com.meta.android.mpg.mix.analytics;

import com.meta.android.mpg.mix.bridge.MetaAppControllerProvider;
import com.meta.android.mpg.mix.session.SessionManager;
import com.meta.android.mpg.mix.util.EmptyStrings;

public class EventFactory {

    public static EventBuilder create(String eventName) {
        final String phone = EmptyStrings.nullToEmpty(SessionManager.getInstance().getPhone());
        EventBuilder eventBuilder = EventBuilder.create(eventName)
                .putParam("phone", EmptyStrings.nullToEmpty(phone));
        if (MetaAppControllerProvider.getMetaAppController().isSandbox()) {
            //沙盒环境
            return eventBuilder;
        } else {
            //外部环境
            return eventBuilder.putParam("uuid", EmptyStrings.nullToEmpty(SessionManager.getInstance().getUuid()));
        }
    }
}
