/*
 * 上报请求：业务类型与业务数据，经 ReportConverter 转为 RPC 的 DataReportRequest。
 */
package com.meta.android.mpg.mix.reportdata;

import java.util.Map;

public class ReportRequest {
    private String bizType;
    private Map<String, String> bizData;

    public ReportRequest(String bizType, Map<String, String> bizData) {
        this.bizType = bizType;
        this.bizData = bizData;
    }

    public String getBizType() {
        return bizType;
    }

    public Map<String, String> getBizData() {
        return bizData;
    }
}
