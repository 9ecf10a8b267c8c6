/*
 * Gson-mapped payment order with general order fields plus the nested wxPayInfo and aliPayInfo
 * blocks. wxPayInfo carries signing fields and a pay URL, and aliPayInfo holds a single parameter
 * string.
 */
package com.meta.android.mpg.mix.pay;

import com.google.gson.annotations.SerializedName;

public class PayOrder {
    /**
     * SerializedName fixes each JSON key, so the key appid fills appId and renaming a Java field
     * does not change the wire format.
     */
    @SerializedName("appid")
    public String appId;
    @SerializedName("merchantId")
    public String merchantId;
    @SerializedName("orderCode")
    public String orderCode;
    /**
     * channel is a primitive int, so a response without this key leaves it 0 after parsing.
     */
    @SerializedName("channel")
    public int channel;
    @SerializedName("wxPayInfo")
    public WxPayInfo wxPayInfo;
    @SerializedName("aliPayInfo")
    public AliPayInfo aliPayInfo;
    @SerializedName("qrCodeUrl")
    public String qrCodeUrl;

    public static class WxPayInfo {
        @SerializedName("sign")
        public String sign;
        @SerializedName("timestamp")
        public String timestamp;
        @SerializedName("nonceStr")
        public String nonceStr;
        @SerializedName("prepayId")
        public String prepayId;
        @SerializedName("signType")
        public String signType;
        @SerializedName("packageStr")
        public String packageStr;
        @SerializedName("payUrl")
        public String payUrl;
        @SerializedName("refer")
        public String refer;
    }

    /**
     * Holds only one pre-built parameter string.
     */
    public static class AliPayInfo {
        @SerializedName("aliPayParam")
        public String aliPayParam;
    }
}
