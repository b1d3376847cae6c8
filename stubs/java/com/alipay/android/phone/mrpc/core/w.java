/*
 * Stand-in for the mobile RPC client's factory (com.alipay.android.phone.mrpc.core, not served):
 * a(service, settings) gives a proxy of a service interface.
 */
package com.alipay.android.phone.mrpc.core;

public interface w {
    <T> T a(Class<T> service, aa settings);
}
