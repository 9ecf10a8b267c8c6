/*
 * Request body whose content is its parameter map written as a JSON object string with org.json,
 * or an empty string when the map is null.
 */
package com.meta.android.mpg.mix.http;

import com.meta.android.mpg.mix.net.RequestBody;

import java.util.Map;

import org.json.JSONObject;

public class JsonBody extends RequestBody {
    public Map<String, Object> params;

    public JsonBody(Map<String, Object> params) {
        super();
        this.params = params;
    }


    @Override
    public String getContent() {
        return params == null ? "" : new JSONObject(params).toString();
    }
}
