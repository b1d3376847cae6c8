/*
 * Keeps the current client id and a one-element identityList whose LaunchApp entry depends on
 * whether that id is empty. The list starts with the with-id entry, even though the id starts
 * empty, until setClientId switches it.
 */
package com.alipay.sdk.app;

import app.pay.config.dynamic.DynamicConfig;

import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

public class ClientIdentity {
    private static String currentClientId = "";
    private static final DynamicConfig.LaunchApp appWithClientId = new DynamicConfig.LaunchApp("", 73, "");
    private static final DynamicConfig.LaunchApp appWithoutClientId = new DynamicConfig.LaunchApp("", 40, "");
    public static List<DynamicConfig.LaunchApp> identityList = Collections.singletonList(appWithClientId);

    public static String getClientId() {
        return currentClientId;
    }

    public static void setClientId(String clientId) {
        currentClientId = clientId;
        // A null clientId throws NullPointerException here, after the id has already been set to
        // null.
        if (!clientId.equals("")) {
            identityList = Collections.singletonList(appWithClientId);
            return;
        }
        identityList = Collections.singletonList(appWithoutClientId);
    }

    public static boolean isClientIdEmpty() {
        return TextUtils.isEmpty(currentClientId) || TextUtils.equals("", currentClientId);
    }
}
