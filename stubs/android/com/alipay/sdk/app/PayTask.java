package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the payment vendor's PayTask (billing). payV2 reads the order string
 * (key=value pairs joined by "&amp;") and always answers unpaid: resultStatus "4000" with a memo naming
 * the order, or the missing field when the order string lacks out_trade_no or total_amount.
 * Only test code sets {@link #paid} to see a paid answer ("9000").
 */
public class PayTask {

    /** Set by tests only: answer paid. */
    public static volatile boolean paid;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> order = new HashMap<>();
        if (orderInfo != null) {
            for (String pair : orderInfo.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    order.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        Map<String, String> result = new HashMap<>();
        String trade = order.get("out_trade_no");
        String amount = order.get("total_amount");
        if (trade == null || amount == null) {
            result.put("resultStatus", "4000");
            result.put("memo", "订单参数缺少 " + (trade == null ? "out_trade_no" : "total_amount"));
        } else if (paid) {
            result.put("resultStatus", "9000");
            result.put("memo", "订单 " + trade + " 已支付 " + amount + " 元");
            result.put("result", "out_trade_no=" + trade + "&total_amount=" + amount + "&app=" + activity.getPackageName());
        } else {
            result.put("resultStatus", "4000");
            result.put("memo", "订单 " + trade + " 未支付");
        }
        return result;
    }
}
