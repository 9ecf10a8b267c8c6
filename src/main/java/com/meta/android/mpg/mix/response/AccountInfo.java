/*
 * Gson model of account data that toUserInfo copies field by field into the account module's
 * UserInfo, renaming as it goes, such as bindIdCard to isRealName and sessionId to sid.
 */
package com.meta.android.mpg.mix.response;

import com.google.gson.annotations.SerializedName;
import com.meta.android.mpg.account.model.UserInfo;

public class AccountInfo {
    @SerializedName("uuid")
    public String uuid = "";

    @SerializedName("nickname")
    public String nickname;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("isGuest")
    public boolean guest;

    @SerializedName("bindIdCard")
    public boolean bindIdCard;

    @SerializedName("sessionId")
    public String sessionId = "";

    @SerializedName("age")
    public int age;

    public UserInfo toUserInfo() {
        UserInfo user = new UserInfo();
        user.uid = uuid;
        user.userName = nickname;
        user.userIcon = avatar;
        user.isGuest = guest;
        user.sid = sessionId;
        user.isRealName = bindIdCard;
        user.age = age;
        return user;
    }

    /**
     * Age is left out, so this log line does not show every field.
     */
    @Override
    public String toString() {
        return "AccountInfo{" +
                "uuid='" + uuid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", isGuest=" + guest +
                ", bindIdCard=" + bindIdCard +
                ", sessionId=" + sessionId +
                '}';
    }
}
