package com.meta.android.mpg.mix.order;

import com.meta.android.mpg.mix.http.ApiClient;
import com.meta.android.mpg.mix.network.ApiResponse;
import com.meta.android.mpg.mix.network.ResponseDispatcher;
import com.meta.android.mpg.mix.network.ResultCallback;
import com.meta.android.mpg.mix.pay.PayOrder;
import com.meta.android.mpg.mix.url.UrlBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单接口：下单、查询支付参数、查询支付状态
 */
public class OrderQueryManager extends ResponseDispatcher {
    public static final String PATH_ORDER_CREATE = UrlBuilder.build("combine/pay/v1/order/create");
    public static final String PATH_ORDER_PAY_QUERY = UrlBuilder.build("combine/pay/v1/order/pay/query");
    public static final String PATH_ORDER_STATUS = UrlBuilder.build("combine/pay/v1/order/status");

    private static final OrderQueryManager INSTANCE = new OrderQueryManager();

    public static OrderQueryManager getInstance() {
        return INSTANCE;
    }

    /**
     * 下单，成功时 data 中 "o" 为订单号
     */
    public void createOrder(Map<String, Object> params, final ResultCallback<Map<String, String>> callback) {
        ApiClient.getInstance().postJson(PATH_ORDER_CREATE, params,
                new com.meta.android.mpg.mix.http.ResultCallback<ApiResponse<Map<String, String>>>() {
                    @Override
                    public void onSuccess(ApiResponse<Map<String, String>> response) {
                        dispatch(callback, response);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        dispatchError(callback, code, message);
                    }
                });
    }

    /**
     * 按订单查询支付参数；22300 表示需要实名
     */
    public void queryOrder(Map<String, Object> orderMap, final ResultCallback<PayOrder> callback) {
        ApiClient.getInstance().postJson(PATH_ORDER_PAY_QUERY, orderMap,
                new com.meta.android.mpg.mix.http.ResultCallback<ApiResponse<PayOrder>>() {
                    @Override
                    public void onSuccess(ApiResponse<PayOrder> response) {
                        dispatch(callback, response);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        dispatchError(callback, code, message);
                    }
                });
    }

    /**
     * 查询订单是否已支付
     */
    public void query(String orderNo, final ResultCallback<Boolean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderCode", orderNo);
        ApiClient.getInstance().get(PATH_ORDER_STATUS, params,
                new com.meta.android.mpg.mix.http.ResultCallback<ApiResponse<Boolean>>() {
                    @Override
                    public void onSuccess(ApiResponse<Boolean> response) {
                        dispatch(callback, response);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        dispatchError(callback, code, message);
                    }
                });
    }
}
