/*
 * Runs one data report on its own thread and leaves the reply in ReportClient's lastResult, which
 * ReportClient.report polls.
 */
package com.meta.android.mpg.mix.report2;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;

public class ReportTask implements Runnable {
    private final ReportClient client;
    private final DataReportRequest request;

    public ReportTask(ReportClient client, DataReportRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public void run() {
        ReportClient.setLastResult(ReportClient.getDataReportService(client).reportData(request));
    }
}
