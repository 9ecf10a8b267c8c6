/*
 * Gson-mapped startup configuration; fields absent from the JSON keep their initial values of
 * online false and status true.
 */
package com.meta.android.mpg.mix.network;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InitConfig {

    @SerializedName("online")
    public boolean online = false;

    @SerializedName("status")
    public boolean status = true;

    @SerializedName("content")
    public String content;

    @SerializedName("menuList")
    public List<MenuItem> menuList;




    @Override
    public String toString() {
        return "InitConfig{" +
                "online=" + online +
                ", status=" + status +
                ", maintain='" + content + '\'' +
                ", menuList='" + menuList + '\'' +
                '}';
    }


    /**
     * Picks the compliance setting key by mode: online games use the online key, and all others
     * use the single-game key.
     */
    public String getConfigKey() {
        return online ? "sdk_online_game_compliance_configure" : "sdk_single_game_compliance_configure";
    }
}
