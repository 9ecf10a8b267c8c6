/*
 * Hands out report objects: a ReportApi from the ReportClient singleton and a report.ReportApi from
 * ReportApiImpl, and both methods return null when context is null.
 */
package com.meta.android.mpg.mix.report2;

import android.content.Context;

import com.meta.android.mpg.mix.report.ReportApiImpl;

public class ReportFactory {
    public static ReportApi getReportClient(Context context, String workspaceId) {
        if (null == context) {
            return null;
        }
        return ReportClient.getInstance(context, workspaceId);
    }

    /**
     * Always returns null.
     */
    public static String getVersion() {
        return null;
    }

    public static com.meta.android.mpg.mix.report.ReportApi createReporter(Context context, String workspaceId) {
        if (null == context) {
            return null;
        }
        return ReportApiImpl.getInstance(context, workspaceId);
    }
}
