package com.alipay.android.phone.mrpc.core;

/**
 * Stand-in for the vendor's mobile-RPC operation context: keeps the workspace id set by a(String).
 */
public class aa {
    private String workspaceId;

    public void a(String workspaceId) {
        this.workspaceId = workspaceId;
    }

    public String a() {
        return workspaceId;
    }
}
