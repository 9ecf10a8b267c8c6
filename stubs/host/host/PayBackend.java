package host;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the SDK's order server (paths on Backend): order create (a known app, a signed-in user and
 * a price above 0 get an order id "o"), pay-order query (the WeChat H5 URL with its Referer and the Alipay
 * order string, computed from the order; a user (uuid header) without a record on RealNameBackend gets
 * 22300) and the paid status (orders stay unpaid).
 */
public final class PayBackend {

    public static final int CODE_NEED_REAL_NAME = 22300;
    public static final String REFER = "https://pay.sdk-service.example";

    /** Orders by id: the create request's params plus "paid". */
    public static final Map<String, Map<String, String>> ORDERS = new ConcurrentHashMap<>();
    private static final AtomicInteger SEQ = new AtomicInteger();

    static {
        Backend.route("/combine/pay/v1/order/create", PayBackend::create);
        Backend.route("/combine/pay/v1/order/pay/query", PayBackend::payQuery);
        Backend.route("/combine/pay/v1/order/status", PayBackend::status);
    }

    private PayBackend() {
    }

    private static Object create(Backend.Request request) {
        if (!InitBackend.KNOWN_APP_ID.equals(request.param("appKey"))) {
            return Backend.fail(404, "unknown app: " + request.param("appKey"));
        }
        if (isEmpty(request.param("cpUid")) || isEmpty(request.param("cpSid"))) {
            return Backend.fail(401, "用户未登录");
        }
        long amount = parse(request.param("payAmount"));
        if (amount <= 0 || isEmpty(request.param("productCode")) || isEmpty(request.param("cpOrderId"))) {
            return Backend.fail(400, "订单参数错误");
        }
        String id = "MPG" + System.currentTimeMillis() + SEQ.incrementAndGet();
        Map<String, String> order = new LinkedHashMap<>(request.params);
        order.put("paid", "false");
        ORDERS.put(id, order);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("o", id);
        return Backend.ok(data);
    }

    private static Object payQuery(Backend.Request request) {
        String id = request.param("o");
        Map<String, String> order = id == null ? null : ORDERS.get(id);
        if (order == null) {
            return Backend.fail(404, "订单不存在: " + id);
        }
        if (!hasRealName(request)) {
            return Backend.fail(CODE_NEED_REAL_NAME, "根据国家规定，充值前需完成实名认证");
        }
        String yuan = BigDecimal.valueOf(parse(order.get("payAmount")), 2).toPlainString();
        Map<String, Object> wx = new LinkedHashMap<>();
        wx.put("payUrl", "https://wx.pay.example/h5pay?prepay_id=" + id + "&total_fee=" + order.get("payAmount"));
        wx.put("refer", REFER);
        Map<String, Object> ali = new LinkedHashMap<>();
        ali.put("aliPayParam", "app_id=" + order.get("appKey") + "&out_trade_no=" + id + "&total_amount=" + yuan
                + "&subject=" + order.get("productName"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("appid", order.get("appKey"));
        data.put("merchantId", "mpg-merchant");
        data.put("orderCode", id);
        data.put("channel", parse(order.get("payType")));
        data.put("wxPayInfo", wx);
        data.put("aliPayInfo", ali);
        return Backend.ok(data);
    }

    private static Object status(Backend.Request request) {
        Map<String, String> order = ORDERS.get(String.valueOf(request.param("orderCode")));
        if (order == null) {
            return Backend.fail(404, "订单不存在: " + request.param("orderCode"));
        }
        return Backend.ok(Boolean.parseBoolean(order.get("paid")));
    }

    /** A real-name record for the request's user on the real-name stand-in. */
    private static boolean hasRealName(Backend.Request request) {
        String uuid = request.headers.get("uuid");
        return uuid != null && RealNameBackend.RECORDS.containsKey(uuid);
    }

    private static long parse(String number) {
        try {
            return Long.parseLong(number);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
