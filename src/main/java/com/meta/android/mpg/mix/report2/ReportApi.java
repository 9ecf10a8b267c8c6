/*
 * Declares the reporting contract: logCollect sends a log string and reports success, and report
 * submits a DataReportRequest and returns its DataReportResult.
 */
package com.meta.android.mpg.mix.report2;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;

public interface ReportApi {
    boolean logCollect(String log) throws JSONException;

    DataReportResult report(DataReportRequest req) throws InterruptedException;
}
