/*
 * Sends an event through the reflected analytics library after retrying earlier failures held in
 * EventCache. The payload merges the common params with the caller's, and the caller's values win
 * on key clashes. On success, any cached copy under the same key is dropped. On failure, the
 * merged map is cached under the event name paired with an empty value.
 */
package com.meta.android.mpg.mix.event;

import com.meta.android.mpg.mix.analytics.NameValuePair;
import com.meta.android.mpg.mix.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class SandboxEventSender extends BaseEventSender {
    @Override
    public void send(String eventName, Map<String, Object> params) {
        // Flushing first replays cached events before this one, keeping older failures ahead of
        // newer sends.
        EventCache.flush();
        NameValuePair nameValuePair = new NameValuePair(eventName, "");
        Map<String, Object> map = new HashMap<>();
        map.putAll(commonParams());
        map.putAll(params);
        try {
            Object evt = AnalyticsReflector.getInstance().createEvent(nameValuePair.getName(),
                    nameValuePair.getValue());
            AnalyticsReflector.getInstance().sendEvent(evt, map);
            Logger.debug("send event success.", nameValuePair.getName(), nameValuePair.getValue());
            EventCache.remove(nameValuePair);
        } catch (Exception e) {
            EventCache.put(nameValuePair, map);
            Logger.debug("send event fail.", nameValuePair.getName(), nameValuePair.getValue(), e);
        }
    }
}
