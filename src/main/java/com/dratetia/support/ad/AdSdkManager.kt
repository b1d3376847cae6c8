package com.dratetia.support.ad

import android.app.Application
import android.content.Context
import android.util.Log
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.data.AdDataProvider
import com.dratetia.support.ad.data.AdProvider
import com.dratetia.support.ad.data.CLAdData
import com.dratetia.support.ad.data.ListAdData
import com.dratetia.support.ad.gdt.data.GDTAdData
import com.dratetia.support.ad.ks.data.KsAdData
import com.dratetia.support.ad.mediation.data.MDAdData
import com.dratetia.support.ad.model.JsonAdInfo
import com.dratetia.support.ad.network.AdApiClient
import com.dratetia.support.ad.pangolin.data.PangolinAdData
import com.dratetia.support.ad.request.AdIdsCallback
import com.dratetia.support.ad.request.AdRequestType
import com.dratetia.support.ad.utils.AdThreads
import com.dratetia.support.ad.utils.BlockRule
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The ad library's entry: holds its configuration, set once at the app's start.
 */
object AdSdkManager {
    private const val TAG = "AdSdkManager"

    /**
     * Reading config, or appKeys, before init throws UninitializedPropertyAccessException.
     */
    lateinit var config: AdSdkConfig
        private set

    /** The data providers that turn the ad server's answers into AdData, asked in this order. */
    val providers: List<AdProvider> = listOf(PangolinAdData(), MDAdData(), GDTAdData(), KsAdData(), CLAdData())

    /** The ad sources' data classes and the position ids disabled for each source. */
    val sourceRegistry = AdSourceRegistry()

    fun init(config: AdSdkConfig) {
        // A later call replaces the config; nothing stops a second init.
        this.config = config
    }

    /** Block rules from the source registry: each disabled key blocks its source's data classes. */
    fun getBlockRules(): List<BlockRule> = sourceRegistry.blockRules()

    fun appKeys(): String? = config.appKeys

    /**
     * Requests the ads of the zone ids from the ad server and tells callback, on the main thread,
     * the AdData built for them (a zone's group of SDK ads as one ListAdData), the failure, or
     * that nothing came back.
     */
    fun loadAds(ids: Array<out String>, callback: AdIdsCallback, type: AdRequestType, shouldFilter: Boolean) {
        Log.d(TAG, "request ${type.javaClass.simpleName} ${ids.joinToString(",")}")
        AdApiClient.INSTANCE.requestAds(ids.joinToString(","), "", shouldFilter, false).enqueue(object : Callback<JsonAdInfo> {
            override fun onResponse(call: Call<JsonAdInfo>, response: Response<JsonAdInfo>) {
                val body = response.body()
                // A missing body or a code other than 0 is a failure. A null code counts as 0,
                // which is success.
                if (body == null || (body.code ?: 0) != 0) {
                    // The server's msg is passed on when there is one, else the HTTP status, e.g.
                    // "HTTP 500".
                    fail(body?.msg ?: "HTTP ${response.code()}", null)
                    return
                }
                // A provider that throws while building ads fails the whole request instead of
                // letting the exception out of the callback.
                val ads = try {
                    createAds(body)
                } catch (e: RuntimeException) {
                    fail(e.message, e)
                    return
                }
                // Each request reaches the callback once, on the main thread. An empty list goes
                // to onNoAds, never to onAdsLoaded.
                AdThreads.mainHandler().post { if (ads.isEmpty()) callback.onNoAds() else callback.onAdsLoaded(ads) }
            }

            override fun onFailure(call: Call<JsonAdInfo>, t: Throwable) {
                fail(t.message, t)
            }

            private fun fail(message: String?, error: Throwable?) {
                Log.w(TAG, "request failed: $message")
                AdThreads.mainHandler().post { callback.onAdsFailed(ids, message, error) }
            }

            private fun createAds(body: JsonAdInfo): List<AdData> {
                val provider = AdDataProvider()
                val ads = mutableListOf<AdData>()
                for (id in ids) {
                    // Ids that have no entry in the answer, or that no provider builds, are
                    // skipped. The list keeps the order of ids.
                    val created = provider.createData(id, body.data?.get(id) ?: continue) ?: continue
                    created.normalResponse?.let { ads.add(it) }
                    // A zone can add two ads: its own ad first, then its SDK group, which is given
                    // the zone id.
                    created.sdkResponse2?.let { ads.add(ListAdData(it).apply { setId(id) }) }
                }
                return ads
            }
        })
    }
}

/**
 * The ad library's configuration. blockedClasses lists the classes of data providers (the AdData
 * classes) that build no ads; filterEnabled adds filter=1 to every ad request; appKeys is sent
 * with it.
 */
class AdSdkConfig(
    val application: Application,
    val blockedClasses: () -> List<*>? = { null },
    @get:JvmName("filterEnabled") val filterEnabled: () -> Boolean = { false },
    val appKeys: String? = null
) {
    val context: Context
        get() = application
}
