package com.alipay.android.phone.mrpc.core;

import android.content.Context;
import android.util.Base64;

import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import java.util.HashMap;

/**
 * Stand-in for the vendor's mobile-RPC client and its gateway: the services answer locally from the
 * request. A request is well formed when the context has a workspace id and
 * - logCollect: the payload is Base64 of non-empty text → {"success":true,"size":bytes}, else {"success":false};
 * - reportData: bizType and bizData are non-empty → success, "SUCCESS", {bizType, received: item count};
 *   else failure, "INVALID_REQUEST".
 */
public class h implements w {

    public h(Context context) {
    }

    @Override
    public <T> T a(Class<T> clazz, aa operationContext) {
        final boolean hasWorkspace = operationContext != null && operationContext.a() != null && !operationContext.a().isEmpty();
        if (clazz == BugTrackMessageService.class) {
            return clazz.cast((BugTrackMessageService) payload -> {
                int size = 0;
                try {
                    size = Base64.decode(payload, Base64.NO_WRAP).length;
                } catch (IllegalArgumentException ignored) {
                }
                boolean ok = hasWorkspace && size > 0;
                return ok ? "{\"success\":true,\"size\":" + size + "}" : "{\"success\":false}";
            });
        }
        if (clazz == DataReportService.class) {
            return clazz.cast((DataReportService) request -> {
                DataReportResult result = new DataReportResult();
                result.success = hasWorkspace && request != null && request.bizType != null
                        && !request.bizType.isEmpty() && request.bizData != null && !request.bizData.isEmpty();
                result.resultCode = result.success ? "SUCCESS" : "INVALID_REQUEST";
                result.resultData = new HashMap<>();
                if (result.success) {
                    result.resultData.put("bizType", request.bizType);
                    result.resultData.put("received", String.valueOf(request.bizData.size()));
                }
                return result;
            });
        }
        throw new IllegalArgumentException("no such service: " + clazz.getName());
    }
}
