package com.alipay.tscenter.biz.rpc.deviceFp;

/**
 * Stand-in for the vendor's log-collect RPC service: the reply is JSON with a boolean "success".
 */
public interface BugTrackMessageService {
    String logCollect(String payload);
}
