/*
 * SDK 的上报模型与 RPC 模型之间的转换；null 转为 null（等待超时的上报结果为 null）。
 */
package com.meta.android.mpg.mix.reportdata;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

public final class ReportConverter {

    public static DataReportRequest toDataReportRequest(ReportRequest request) {
        if (request == null) {
            return null;
        }
        DataReportRequest dataReportRequest = new DataReportRequest();
        dataReportRequest.bizType = request.getBizType();
        dataReportRequest.bizData = request.getBizData();
        return dataReportRequest;
    }

    public static ReportResult toReportResult(DataReportResult result) {
        if (result == null) {
            return null;
        }
        return new ReportResult(result.success, result.resultCode, result.resultData);
    }
}
