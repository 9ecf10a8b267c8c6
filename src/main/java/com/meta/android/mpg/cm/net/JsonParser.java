/*
 * Turns a response body, given as a string, JSON object or array, into T; isValid reports
 * usability.
 */
package com.meta.android.mpg.cm.net;

import org.json.JSONArray;
import org.json.JSONObject;

public interface JsonParser<T> {
    T parseString(String body);

    T parseObject(JSONObject object);

    T parseArray(JSONArray array);

    boolean isValid();
}
