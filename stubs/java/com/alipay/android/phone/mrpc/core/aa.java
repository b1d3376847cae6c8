/*
 * Stand-in for the mobile RPC client's call settings (com.alipay.android.phone.mrpc.core, not
 * served): a(appKey) sets the app key sent with each call.
 */
package com.alipay.android.phone.mrpc.core;

public class aa {
    String appKey = "";

    public void a(String appKey) {
        this.appKey = appKey == null ? "" : appKey;
    }
}
