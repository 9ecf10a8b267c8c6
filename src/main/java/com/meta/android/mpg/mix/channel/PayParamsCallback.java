/*
 * Handles the server's create-order reply for a ServerPayChannel. On success the returned
 * parameter map goes to the pay flow; on failure the payment ends with code 8 and the server's
 * message. Either way the channel's requesting flag is cleared, so submitOrder can run again.
 */
package com.meta.android.mpg.mix.channel;

import com.meta.android.mpg.mix.payflow.PayFlowCallback;
import com.meta.android.mpg.mix.network.ResultCallback;
import com.meta.android.mpg.mix.util.Logger;

import java.util.Map;

public class PayParamsCallback implements ResultCallback<Map<String, String>> {

    private final ServerPayChannel serverPayChannel;
    private final PayFlowCallback flowCallback;

    public PayParamsCallback(ServerPayChannel serverPayChannel, PayFlowCallback flowCallback) {
        this.serverPayChannel = serverPayChannel;
        this.flowCallback = flowCallback;
    }

    @Override
    public void onSuccess(Map<String, String> map) {
        Logger.debug("fill-map", map);

        flowCallback.onParams(map);
        serverPayChannel.setRequesting(false);
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        serverPayChannel.onResult(8, errMsg);
        serverPayChannel.setRequesting(false);
    }

}
