package com.dratetia.support.clutils.utils;

import android.content.Context;
import android.webkit.WebSettings;

/**
 * Device facts the ad library sends with its requests.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * The system's HTTP user agent ("http.agent"), else the WebView's default one; never null.
     */
    public static String getSystemUserAgent(Context context) {
        // The property is read first because it needs no WebView.
        String agent = System.getProperty("http.agent");
        if (agent == null || agent.isEmpty()) {
            try {
                // A RuntimeException from WebView leads to the empty result.
                agent = WebSettings.getDefaultUserAgent(context);
            } catch (RuntimeException e) {
                agent = null;
            }
        }
        return agent == null ? "" : agent;
    }
}
