/*
 * Sends a report URL, such as the win and loss URLs built by AdBiddingHelper, as a blocking GET
 * with the shared OkHttpClient. Blank URLs are skipped and every error is swallowed, so the caller
 * gets no outcome either way.
 */
package com.dratetia.support.ad.network;


import com.dratetia.support.ad.AdSdkManager;
import com.dratetia.support.ad.utils.UrlHelper;
import com.dratetia.support.clutils.utils.DeviceUtils;
import com.dratetia.support.clutils.utils.IOUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import okhttp3.Request;

// Sends a GET to the report URL and discards the response.
public final class ReportUrlTask implements Runnable {
    private final String url;

    public ReportUrlTask(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        this.url = url;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (StringsKt.isBlank(url)) {
            return;
        }

        try {
            if (!StringsKt.isBlank(url)) {
                String raw = url;
                if (UrlHelper.INSTANCE.needsDecode(raw)) {
                    raw = UrlHelper.INSTANCE.decode(raw);
                }
                Request request = new Request.Builder()
                        .url(raw)
                        .addHeader("User-Agent", DeviceUtils.getSystemUserAgent(AdSdkManager.INSTANCE.getConfig().getApplication()))
                        .addHeader("connection", "close")
                        .build();
                // Closing immediately after execute frees the connection. OkHttp does not throw on
                // a non-2xx status, so such a response counts as done.
                IOUtils.closeQuietly(AdApiClient.INSTANCE.getOkHttpClient().newCall(request).execute());
            }
        } catch (Throwable th) {
        }
    }
}
