/*
 * Fetches an ad's open-URL data with a blocking OkHttp call and parses the JSON body into
 * OpenUrlResult using the shared Gson. Results are posted through AdThreads.mainHandler(): success
 * only when ret is 0 and data is present, failure for any other result or any exception. The
 * callback is read when the posted runnable runs, so calling clearCallback first suppresses any
 * result not yet delivered.
 */
package com.dratetia.support.ad.network;

import com.dratetia.support.ad.AdSdkManager;
import com.dratetia.support.ad.model.OpenUrlResult;
import com.dratetia.support.ad.utils.AdThreads;
import com.dratetia.support.ad.utils.UrlHelper;
import com.dratetia.support.clutils.utils.DeviceUtils;
import com.dratetia.support.clutils.utils.IOUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import okhttp3.Request;
import okhttp3.Response;

public final class AdFetchTask implements Runnable {

    private final String url;
    /**
     * Not final so that clearCallback can drop it; when it is null, results are ignored.
     */
    private AdFetchCallback callback;

    public AdFetchTask(String url, AdFetchCallback callback) {
        Intrinsics.checkNotNullParameter(url, "url");
        this.url = url;
        this.callback = callback;
    }

    private static final void dispatchFailure(AdFetchTask this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        AdFetchCallback callback = this$0.callback;
        if (callback != null) {
            callback.onFailure();
        }
    }

    private static final void dispatchSuccess(AdFetchTask this$0, OpenUrlResult it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(it, "$it");
        AdFetchCallback callback = this$0.callback;
        if (callback != null) {
            callback.onSuccess(it.getData());
        }
    }

    private static final void dispatchError(AdFetchTask this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        AdFetchCallback callback = this$0.callback;
        if (callback != null) {
            callback.onFailure();
        }
    }

    public final void clearCallback() {
        this.callback = null;
    }

    @Override // java.lang.Runnable
    public void run() {
        // A blank URL ends the task without calling back.
        if (StringsKt.isBlank(url)) {
            return;
        }

        try {
            String raw = url;
            if (UrlHelper.INSTANCE.needsDecode(raw)) {
                raw = UrlHelper.INSTANCE.decode(raw);
            }
            Request request = new Request.Builder()
                    .url(raw)
                    .addHeader("User-Agent", DeviceUtils.getSystemUserAgent(AdSdkManager.INSTANCE.getConfig().getApplication()))
                    .addHeader("connection", "close")
                    .build();
            // execute() blocks the calling thread until the response arrives.
            Response response = AdApiClient.INSTANCE.getOkHttpClient().newCall(request).execute();
            String body = response.body() == null ? null : response.body().string();

            // Gson returns null for a null or empty body, and in that case no callback is posted
            // at all.
            OpenUrlResult result = AdApiClient.INSTANCE.getGson().fromJson(body, OpenUrlResult.class);
            if (result != null) {
                if (result.getRet() != 0 || result.getData() == null) {
                    AdThreads.mainHandler().post(() -> dispatchFailure(AdFetchTask.this));
                } else {
                    AdThreads.mainHandler().post(() -> dispatchSuccess(AdFetchTask.this, result));
                }
            }
            IOUtils.closeQuietly(response);
        } catch (Exception e) {
            // Decode, network and parse errors all end in onFailure through dispatchError.
            AdThreads.mainHandler().post(() -> dispatchError(AdFetchTask.this));
        }
    }
}
