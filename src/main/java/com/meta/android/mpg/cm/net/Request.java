/*
 * Read-only description of an HTTP request: URL, method, headers, body and both timeouts.
 */
package com.meta.android.mpg.cm.net;

import java.util.Map;

public interface Request {
    int getReadTimeout();

    String getUrl();

    int getConnectTimeout();

    Map<String, String> getHeaders();

    String getBody();

    String getMethod();
}
