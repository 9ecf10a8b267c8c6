package com.meta.android.mpg.mix.report2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.meta.android.mpg.mix.report.ReportApi;
import com.meta.android.mpg.mix.reportdata.ReportRequest;
import com.meta.android.mpg.mix.reportdata.ReportResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Report clients: log collect and data report through the RPC stand-in, a success and a failure. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void logCollect() throws Exception {
        com.meta.android.mpg.mix.report2.ReportApi client = ReportFactory.getReportClient(ctx, "workspace");
        assertTrue(client.logCollect("crash at 12:00"));
        assertFalse(client.logCollect(""));
    }

    @Test
    public void reportSucceedsAndFails() throws Exception {
        ReportApi reporter = ReportFactory.createReporter(ctx, "workspace");
        Map<String, String> data = new HashMap<>();
        data.put("apdid", "a1");
        data.put("os", "android");
        ReportResult ok = reporter.report(new ReportRequest("device", data));
        assertTrue(ok.isSuccess());
        assertEquals("SUCCESS", ok.getResultCode());
        assertEquals("2", ok.getResultData().get("received"));

        ReportResult bad = reporter.report(new ReportRequest("", Collections.emptyMap()));
        assertFalse(bad.isSuccess());
        assertEquals("INVALID_REQUEST", bad.getResultCode());
    }
}
