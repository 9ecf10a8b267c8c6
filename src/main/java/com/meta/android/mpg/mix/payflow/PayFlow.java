package com.meta.android.mpg.mix.payflow;

/**
 * 支付流程：由支付界面驱动，向服务端下单并把结果交给游戏
 */
public interface PayFlow {

    void submitOrder(String productName, String productCode, int productCount, int totalPrice, int payType,
                     String voucherId, PayFlowCallback callback);

    /**
     * 交付支付结果（含成功 0）
     */
    void onResult(int code, String msg);
}
