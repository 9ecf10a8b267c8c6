package com.alipay.android.phone.mrpc.core;

/**
 * Stand-in for the vendor's mobile-RPC client type: a(service interface, context) gives a service.
 */
public interface w {
    <T> T a(Class<T> clazz, aa operationContext);
}
