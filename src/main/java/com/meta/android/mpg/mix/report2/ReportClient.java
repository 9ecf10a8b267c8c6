/*
 * Sends log and data reports through service objects held by one lazily created instance. The
 * constructor gets both services from a single rpcClient and operation context. logCollect calls
 * the bug-track service synchronously and reads a success flag from the JSON reply. report runs a
 * ReportTask on a new thread, then polls the static lastResult until it is filled or the wait runs
 * out.
 */
package com.meta.android.mpg.mix.report2;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.aa;
import com.alipay.android.phone.mrpc.core.h;
import com.alipay.android.phone.mrpc.core.w;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;
import com.meta.android.mpg.mix.strings.StringUtils;
import com.meta.android.mpg.mix.util.EmptyStrings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志上报逻辑处理的类，以单例模式获取
 */
public class ReportClient implements ReportApi {

    public static volatile DataReportResult lastResult = null;
    public static ReportClient instance = null;
    public w rpcClient = null;

    public BugTrackMessageService bugTrackService = null;
    public DataReportService dataReportService = null;

    /**
     * Both service fields come from the same rpcClient with the same rpcOperationContext, which
     * receives workspaceId before either service is requested.
     */
    public ReportClient(Context context, String workspaceId) {
        aa rpcOperationContext = new aa();
        rpcOperationContext.a(workspaceId);
        rpcClient = new h(context);
        bugTrackService = rpcClient.a(BugTrackMessageService.class, rpcOperationContext);
        dataReportService = rpcClient.a(DataReportService.class, rpcOperationContext);
    }

    public static DataReportService getDataReportService(ReportClient client) {
        return client.dataReportService;
    }

    public static DataReportResult getLastResult() {
        return lastResult;
    }

    public static DataReportResult setLastResult(DataReportResult result) {
        lastResult = result;
        return result;
    }

    /**
     * Only the first call's context and workspaceId are used; later calls get the existing
     * instance whatever they pass.
     */
    public static synchronized ReportClient getInstance(Context context, String workspaceId) {
        if (instance == null) {
            instance = new ReportClient(context, workspaceId);
        }
        return instance;
    }

    @Override
    public boolean logCollect(String log) throws JSONException {
        boolean result = false;
        String resultJsonStr = null;
        // Returns false without a remote call for an empty log, and also when bugTrackService is
        // null, when the call throws, or when the reply is empty.
        if (EmptyStrings.isEmpty(log)) {
            return false;
        }

        if (null != bugTrackService) {
            try {
                resultJsonStr = bugTrackService.logCollect(StringUtils.toPayload(log));
            } catch (Throwable e) {
                resultJsonStr = null;
            }

            if (!EmptyStrings.isEmpty(resultJsonStr)) {
                JSONObject jsonObject = new JSONObject(resultJsonStr);
                // A reply without a success key makes get throw JSONException, which propagates to
                // the caller; a value that is not a boolean fails the cast.
                result = (boolean) jsonObject.get("success");
            }
        }

        return result;
    }

    /**
     * 日志上传接口
     */
    @Override
    public synchronized DataReportResult report(DataReportRequest req) throws InterruptedException {
        if (null == req) {
            return null;
        }

        if (null != dataReportService) {
            // Clearing lastResult first keeps a result left by an earlier call from ending the
            // wait at once.
            lastResult = null;
            Thread reportThread = new Thread(new ReportTask(this, req));
            reportThread.start();
            // 每50毫秒轮询一次上报结果，最多等待约300秒
            int remaining = 300000;
            // remaining counts down from 300000 in steps of 50, and the loop still runs at 0, so
            // at most 6001 sleeps pass; if lastResult is still null after that, null is returned.
            while (null == lastResult && 0 <= remaining) {
                Thread.sleep(50L);
                remaining = remaining - 50;
            }
        }
        return lastResult;
    }
}
