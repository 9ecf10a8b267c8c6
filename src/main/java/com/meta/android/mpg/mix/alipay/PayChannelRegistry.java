/*
 * Maps channel names to payment channels: "wxpay" goes to the WebView-based WebPayChannel and
 * "alipay" to AlipayChannel, both filled once at class load.
 */
package com.meta.android.mpg.mix.alipay;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PayChannelRegistry {
    private static Map<String, PayChannel> channels = new ConcurrentHashMap<>();


    static {
        // 支持两个渠道，wxpay 使用 webview 支付
        channels.put("wxpay", WebPayChannel.getInstance());
        channels.put("alipay", AlipayChannel.getInstance());
    }

    public static PayChannel getChannel(String channel) {
        if (channels.containsKey(channel)) {
            return channels.get(channel);
        }

        // Any other name gets a fresh NoopPayChannel, so paying through it does nothing.
        return new NoopPayChannel();
    }
}
