/*
 * Central access point for the ad network layer. It lazily creates one AdApi, one OkHttpClient and
 * one Gson and shares them; AdFetchTask and ReportUrlTask also use the client and the Gson.
 * requestAds builds the query for the supplier-messages endpoint from common parameters, id
 * parameters and an optional filter flag, then returns the Call without executing it.
 */
package com.dratetia.support.ad.network;

import com.dratetia.support.ad.AdSdkManager;
import com.dratetia.support.ad.model.JsonAdInfo;
import com.dratetia.support.ad.utils.AdThreads;
import com.dratetia.support.ad.utils.UrlHelper;
import com.dratetia.support.clutils.utils.DeviceUtils;
import com.dratetia.support.network.ApiFactory;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.OkHttpClient;
import retrofit2.Call;

public final class AdApiClient {
    public static final AdApiClient INSTANCE = new AdApiClient();
    /**
     * kotlin.lazy uses synchronized initialization by default, so each object is created once even
     * if first accessed from several threads at the same time.
     */
    private static final Lazy apiLazy;
    private static final Lazy gsonLazy;
    private static final Lazy okHttpClientLazy;

    static {
        apiLazy = LazyKt.lazy(() -> ApiFactory.create(AdApi.class));
        okHttpClientLazy = LazyKt.lazy(() -> new OkHttpClient());
        gsonLazy = LazyKt.lazy(() -> new Gson());
    }

    private AdApiClient() {
    }

    private final AdApi getApi() {
        return (AdApi) apiLazy.getValue();
    }

    public final Gson getGson() {
        return (Gson) gsonLazy.getValue();
    }

    public final OkHttpClient getOkHttpClient() {
        Object okHttpClient = okHttpClientLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(okHttpClient, "<get-okHttpClient>(...)");
        return (OkHttpClient) okHttpClient;
    }

    public final Call<JsonAdInfo> requestAds(String ids, String preLoadedKeys, boolean shouldFilter, boolean isSoftSplash) {
        Intrinsics.checkNotNullParameter(ids, "ids");
        Intrinsics.checkNotNullParameter(preLoadedKeys, "preLoadedKeys");
        // LinkedHashMap keeps insertion order, and a key in the id map replaces the same key from
        // the common parameters.
        Map<String, String> params = new LinkedHashMap<>();
        params.putAll(UrlHelper.INSTANCE.commonParams());
        Map<String, String> idList = UrlHelper.INSTANCE.withParams(AdThreads.parseIds(ids));
        params.putAll(idList);

        // Soft-splash requests never carry the filter flag. Otherwise filter=1 is added when the
        // caller asks for it or when the config's filterEnabled returns true; the config is not
        // consulted if shouldFilter is already true.
        if (!isSoftSplash) {
            boolean shouldUseFilter = shouldFilter || (Boolean) AdSdkManager.INSTANCE.getConfig().filterEnabled().invoke();
            if (shouldUseFilter) {
                params.put("filter", "1");
            }
        }
        AdApi api = getApi();
        Intrinsics.checkNotNullExpressionValue(api, "api");
        String systemUserAgent = DeviceUtils.getSystemUserAgent(AdSdkManager.INSTANCE.getConfig().getApplication());
        Intrinsics.checkNotNullExpressionValue(systemUserAgent, "getSystemUserAgent(CLAd.config.application)");
        // ids is also sent unchanged as zoneIds, in addition to its parsed form in params.
        return api.requestAds(systemUserAgent, params, ids, preLoadedKeys, AdSdkManager.INSTANCE.appKeys());
    }

}
