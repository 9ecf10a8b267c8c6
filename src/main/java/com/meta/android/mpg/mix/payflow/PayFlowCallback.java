package com.meta.android.mpg.mix.payflow;

import java.util.Map;

/**
 * 下单结果回调
 */
public interface PayFlowCallback {
    /**
     * @param order 订单信息，"o" 为订单号
     */
    void onParams(Map<String, String> order);
}
