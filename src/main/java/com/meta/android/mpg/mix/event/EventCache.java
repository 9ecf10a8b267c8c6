/*
 * Holds events whose send failed, keyed by name/value pair, and replays them through
 * AnalyticsReflector when flush is called. The store is a static LinkedHashMap shared by every
 * caller. Replay follows the order in which keys were first added, and a key that is put again
 * keeps its position with the newer params.
 */
package com.meta.android.mpg.mix.event;

import com.meta.android.mpg.mix.analytics.NameValuePair;
import com.meta.android.mpg.mix.util.Logger;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class EventCache {
    public static Map<NameValuePair, Map<String, Object>> pendingEvents = new LinkedHashMap<>();

    public static void remove(NameValuePair key) {
        pendingEvents.remove(key);
    }

    public static void put(NameValuePair key, Map<String, Object> params) {
        pendingEvents.put(key, params);
    }


    /**
     * Stops at the first failure. Entries already sent have been removed, while the failing entry
     * and all entries after it stay cached for the next flush. A null event from createEvent is
     * still handed to sendEvent.
     */
    public static void flush() {
        Logger.debug("send cache fail event. size=" + pendingEvents.size());
        if (pendingEvents.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<NameValuePair, Map<String, Object>>> it = pendingEvents.entrySet().iterator();
        try {
            while (it.hasNext()) {
                Map.Entry<NameValuePair, Map<String, Object>> entry = it.next();
                NameValuePair nameValuePair = entry.getKey();
                Map<String, Object> map = entry.getValue();
                Object evt = AnalyticsReflector.getInstance().createEvent(nameValuePair.getName(),
                        nameValuePair.getValue());
                AnalyticsReflector.getInstance().sendEvent(evt, map);
                // remove through the iterator so the loop can continue
                it.remove();
                Logger.debug("send cache event .", nameValuePair.getName());
            }
        } catch (Exception e) {
            Logger.debug("send cache event fail.", e);
        }
    }

}
