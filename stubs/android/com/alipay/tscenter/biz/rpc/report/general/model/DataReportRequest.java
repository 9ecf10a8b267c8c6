package com.alipay.tscenter.biz.rpc.report.general.model;

import java.util.Map;

/**
 * Stand-in for the vendor's data-report RPC request: business type and data.
 */
public class DataReportRequest {
    public String bizType;
    public Map<String, String> bizData;
}
