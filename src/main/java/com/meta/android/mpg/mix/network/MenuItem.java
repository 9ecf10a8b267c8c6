/*
 * Gson-mapped menu entry from InitConfig.menuList. position and selected have no serialized name,
 * so they are mapped by field name and stay 0 and false unless the JSON supplies them.
 */
package com.meta.android.mpg.mix.network;

import com.google.gson.annotations.SerializedName;

public class MenuItem {

    @SerializedName("type")
    public String type;

    @SerializedName("title")
    public String title;

    @SerializedName("description")
    public String description;

    @SerializedName("icon")
    public String icon;

    @SerializedName("iconSelected")
    public String iconSelected;

    public int position;

    public boolean selected;

    @SerializedName("url")
    public String url;

}
