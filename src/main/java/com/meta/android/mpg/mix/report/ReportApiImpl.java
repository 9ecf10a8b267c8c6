/*
 * Implements ReportApi on top of a ReportClient, converting requests and results with
 * ReportConverter.
 */
package com.meta.android.mpg.mix.report;

import android.content.Context;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.meta.android.mpg.mix.report2.ReportClient;
import com.meta.android.mpg.mix.reportdata.ReportConverter;
import com.meta.android.mpg.mix.reportdata.ReportRequest;
import com.meta.android.mpg.mix.reportdata.ReportResult;

import org.json.JSONException;

public class ReportApiImpl implements ReportApi {
    public static ReportClient client;
    public static ReportApi instance;

    /**
     * Returns null for a null context. Otherwise it creates the client and the instance on the
     * first call only, so later calls ignore their context and workspaceId and keep the first
     * ones.
     */
    public static ReportApi getInstance(Context context, String workspaceId) {
        if (context == null) {
            return null;
        }

        if (instance == null) {
            client = ReportClient.getInstance(context, workspaceId);
            instance = new ReportApiImpl();
        }

        return instance;
    }


    @Override
    public ReportResult report(ReportRequest reportRequest) throws InterruptedException {
        // Converts the request to the client's DataReportRequest, reports it, and converts the
        // reply back. getInstance must have run first so that client is set.
        DataReportRequest dataReportRequest = ReportConverter.toDataReportRequest(reportRequest);
        return ReportConverter.toReportResult(client.report(dataReportRequest));
    }

    @Override
    public boolean logCollect(String logCollectRequest) throws JSONException {
        // Passes the string straight to the client with no conversion.
        return client.logCollect(logCollectRequest);
    }
}
