package com.meta.android.mpg.mix.analytics;

import com.meta.android.mpg.mix.bridge.MetaAppControllerProvider;
import com.meta.android.mpg.mix.session.SessionManager;
import com.meta.android.mpg.mix.util.StringEncoder;

public class EventFactory {

    public static EventBuilder create(String eventName) {
        final String phone = StringEncoder.nullToEmpty(SessionManager.getInstance().getPhone());
        EventBuilder eventBuilder = EventBuilder.create(eventName)
                .putParam("phone", StringEncoder.nullToEmpty(phone));
        if (MetaAppControllerProvider.getMetaAppController().isSandbox()) {
            //沙盒环境
            return eventBuilder;
        } else {
            //外部环境
            return eventBuilder.putParam("uuid", StringEncoder.nullToEmpty(SessionManager.getInstance().getUuid()));
        }
    }
}
