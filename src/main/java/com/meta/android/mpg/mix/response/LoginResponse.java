/*
 * Gson model for a login reply: a uuid plus a nested AccountInfo, whose own toString supplies the
 * myInfo part of this string.
 */
package com.meta.android.mpg.mix.response;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {
    @SerializedName("uuid")
    public String uuid;
    @SerializedName("myInfo")
    public AccountInfo myInfo;

    @Override
    public String toString() {
        return "MetaAccount{" +
                "uuid='" + uuid + '\'' +
                ", myInfo=" + myInfo +
                '}';
    }
}
