/*
 * Merges the header maps of all registered providers into a new map on each call; ApiClient uses
 * the result as the base headers for every request.
 */
package com.meta.android.mpg.mix.http;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class HeaderManager implements HeaderProvider {
    /**
     * Created on the first addProvider; a HashSet stores a provider equal to one already added
     * only once, and its iteration order is not the order of adding.
     */
    public Set<HeaderProvider> providers;

    public static HeaderManager instance;

    public static HeaderManager getInstance() {
        if (instance == null) {
            synchronized (HeaderManager.class) {
                if (instance == null) {
                    instance = new HeaderManager();
                }
            }
        }
        return instance;
    }

    public void addProvider(HeaderProvider provider) {
        if (providers == null) {
            providers = new HashSet<>();
        }
        providers.add(provider);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        if (providers != null) {
            // When two providers give the same header name, whichever the set visits last wins,
            // and that order is not defined.
            for(HeaderProvider p:providers) {
                Map<String, String> map = p.getHeaders();
                // A provider returning null adds nothing.
                if (map != null) {
                    headers.putAll(map);
                }
            }
        }
        return headers;
    }
}
