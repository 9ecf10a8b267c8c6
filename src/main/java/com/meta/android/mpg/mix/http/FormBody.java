/*
 * Form request body whose content is its parameter map URL-encoded, as in "a=1&b=x+y", or an empty
 * string when the map is null.
 */
package com.meta.android.mpg.mix.http;

import com.meta.android.mpg.mix.net.RequestBody;

import java.util.Map;

public class FormBody extends RequestBody {

    public Map<String, Object> params;

    public FormBody(Map<String, Object> params) {
        super();
        this.params = params;
    }

    @Override
    public String getContent() {
        return params == null ? "" : UrlBuilder.buildQuery(params);
    }
}
