package host;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.e.h;
import com.alipay.apmobilesecuritysdk.e.i;
import com.alipay.apmobilesecuritysdk.f.a;
import com.meta.android.mpg.mix.report.ReportApi;
import com.meta.android.mpg.mix.report2.ReportFactory;
import com.meta.android.mpg.mix.reportdata.ReportRequest;
import com.meta.android.mpg.mix.reportdata.ReportResult;
import com.meta.android.mpg.mix.storage.SpUtils;

import java.util.Collections;

/**
 * The secure-storage and report calls: storage [VALUE], report [BIZTYPE] (empty "-" fails).
 */
public class StorageCommands implements Phone.Commands {

    @Override
    public boolean run(String[] w) throws Exception {
        Context ctx = Phone.top();
        switch (w[0]) {
            case "storage":
                String value = w.length > 1 ? w[1] : "device-42";
                a.a(ctx, "secure", "apdid", value);
                System.out.println("stored " + value + " as " + SpUtils.getString(ctx, "secure", "apdid", ""));
                System.out.println("read " + a.a(ctx, "secure", "apdid") + ", missing key " + a.a(ctx, "secure", "none"));
                i.a("apdid", value);
                a.a(ctx, h.FILE, h.KEY_TIMESTAMP + "apdid", String.valueOf(System.currentTimeMillis()));
                System.out.println("token " + i.a("apdid") + " valid " + i.a(ctx, "apdid"));
                return true;
            case "report":
                String bizType = w.length > 1 ? w[1].replace("-", "") : "device";
                System.out.println("logCollect " + ReportFactory.getReportClient(ctx, "workspace").logCollect("log from " + bizType));
                ReportApi reporter = ReportFactory.createReporter(ctx, "workspace");
                ReportResult result = reporter.report(new ReportRequest(bizType, Collections.singletonMap("os", "android")));
                System.out.println("report success=" + result.isSuccess() + " code=" + result.getResultCode() + " data=" + result.getResultData());
                return true;
            default:
                return false;
        }
    }
}
