/*
 * Collects ad cache models by id, loads all their ids through AdSdkManager in one request,
 * preloads each returned ad into its matching model, and passes back only the models whose preload
 * succeeded. Every SDK failure path, including an empty id list, ends in result(null).
 */
package com.wellenex.skin.videocache

import com.dratetia.support.ad.AdSdkManager
import com.dratetia.support.ad.request.AdIdsCallback
import com.dratetia.support.ad.request.AdRequestType
import com.dratetia.support.ad.data.AdData

class AdModelLoader {

    private val adIds = mutableListOf<String>()
    /**
     * Maps the ids the SDK returns back to models; adding a second model with the same id replaces
     * the first one here.
     */
    private val modelsById = mutableMapOf<String, AdCacheModel>()

    fun addModel(model: AdCacheModel) {
        if (model.isValid()) {
            adIds.add(model.id)
            modelsById[model.id] = model
        }
    }

    fun loadAds(result: (List<AdCacheModel>?) -> Unit) {
        var successCount = 0
        if (adIds.isEmpty()) {
            result(null)
            return
        }
        AdSdkManager.loadAds(adIds.toTypedArray(), object : AdIdsCallback {
            override fun onAdsLoaded(ads: List<AdData>) {
                val validModels = mutableListOf<AdCacheModel>()
                // Counts finished preloads. With three ads and two successes, the third callback
                // fires result with two models.
                val completeCallback = {
                    successCount++
                    if (successCount >= ads.size) {
                        result(validModels)
                    }
                }
                for (adData in ads) {
                    modelsById[adData.id]?.let { model ->
                        model.preload(adData) { success ->
                            if (success) {
                                validModels.add(model)
                            }
                            completeCallback.invoke()
                        }
                    }
                }
            }

            override fun onNoAds() {
                result(null)
            }

            override fun onAdsFailed(
                ids: Array<out String>,
                message: String?,
                e: Throwable?
            ) {
                result(null)
            }
        }, AdRequestType.Default, true)
    }
}
