package com.meta.android.mpg.mix.alipay;

/**
 * 支付回调
 */
public interface PayCallback {
    /**
     * @param success 支付是否成功
     * @param resCode 返回码
     * @param msg     结果返回描述
     */
    void onResult(boolean success, int resCode, String msg);

}
