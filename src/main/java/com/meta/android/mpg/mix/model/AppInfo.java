/*
 * Holds one game entry as Gson fills it from JSON. Each @SerializedName matches its field name, so
 * renaming a field keeps the JSON key. Missing keys leave Java defaults: 0, false or null.
 */
package com.meta.android.mpg.mix.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 游戏对象
 */

public class AppInfo {
    @SerializedName("id")
    public long id;//游戏id
    @SerializedName("displayName")
    public String displayName;//游戏名称
    @SerializedName("iconUrl")
    public String iconUrl;//游戏图标地址
    @SerializedName("rating")
    public float rating;//评估星星
    @SerializedName("packageName")
    public String packageName;//包名
    @SerializedName("briefIntro")
    public String briefIntro;//简介
    @SerializedName("online")
    public boolean online;//是否上架
    @SerializedName("tagList")
    public List<String> tagList;  //游戏标签
}
