/*
 * Gson model for a popup description carrying a type, a message and a remaining game time; an
 * absent "surplusGameTime" key leaves the long at 0.
 */
package com.meta.android.mpg.mix.response;

import com.google.gson.annotations.SerializedName;

public class PopupInfo {
    @SerializedName("type")
    private String type;

    @SerializedName("message")
    private String message;

    @SerializedName("surplusGameTime")
    private long surplusGameTime;

    @SerializedName("popup")
    private String popup;

    public String getType() {
        return type;
    }

    public long getSurplusGameTime() {
        return surplusGameTime;
    }

    public String getMessage() {
        return message;
    }

}
