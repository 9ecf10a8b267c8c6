package com.meta.android.mpg.payment.callback;

/**
 * 支付结果回调（游戏侧）
 */
public interface PayResultCallback {
    /**
     * @param code    0 成功，6 未初始化，8 失败，9 超时，10 取消
     * @param message 结果描述
     */
    void onPayResult(int code, String message);
}
