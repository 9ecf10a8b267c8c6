/*
 * Reporting contract. report sends a structured request and returns its result, and may throw
 * InterruptedException. logCollect sends a log string and returns a boolean outcome.
 */
package com.meta.android.mpg.mix.report;

import com.meta.android.mpg.mix.reportdata.ReportRequest;
import com.meta.android.mpg.mix.reportdata.ReportResult;

import org.json.JSONException;

public interface ReportApi {

    ReportResult report(ReportRequest reportRequest) throws InterruptedException;

    boolean logCollect(String logCollectRequest) throws JSONException;

}
