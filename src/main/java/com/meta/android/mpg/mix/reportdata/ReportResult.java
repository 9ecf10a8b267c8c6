/*
 * 上报结果：是否成功、结果码与结果数据，由 ReportConverter 从 RPC 的 DataReportResult 得到。
 */
package com.meta.android.mpg.mix.reportdata;

import java.util.Map;

public class ReportResult {
    private boolean success;
    private String resultCode;
    private Map<String, String> resultData;

    public ReportResult(boolean success, String resultCode, Map<String, String> resultData) {
        this.success = success;
        this.resultCode = resultCode;
        this.resultData = resultData;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getResultCode() {
        return resultCode;
    }

    public Map<String, String> getResultData() {
        return resultData;
    }
}
