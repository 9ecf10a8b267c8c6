/*
 * Hands out the RequestSender returned by RequestSenderImpl.getInstance to callers of the network
 * layer.
 */
package com.meta.android.mpg.cm.net;

import com.meta.android.mpg.cm.common.net.impl.RequestSenderImpl;

public final class RequestSenderFactory {

    public static RequestSender create() {
        return RequestSenderImpl.getInstance();
    }
}
