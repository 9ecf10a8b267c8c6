/*
 * One page of AppInfo entries as Gson reads it, with the overall total count.
 */
package com.meta.android.mpg.mix.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 分页返回的实体类
 */

public class PageResult {
    @SerializedName("total")
    public int total;//总数
    @SerializedName("dataList")
    public List<AppInfo> dataList;//数据列表
}
