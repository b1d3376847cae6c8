package com.wellenex.skin.videocache

import android.app.Activity
import com.dratetia.support.ad.business.listener.AdShowListener
import com.dratetia.support.clutils.utils.ActivityUtils

/**
 * The preload list's videos: keeps one ready, loading the list's models (each with its fallbacks)
 * one after another in list order until one loads.
 */
class RewardVideoLoader(private val listener: LoadListener) {

    interface LoadListener {
        /** A load ended: the models that loaded; instantAd marks a load after a play. */
        fun onLoadFinished(adType: String, list: List<AdCacheModel>, instantAd: Boolean)

        /** A load ended. */
        fun onComplete()
    }

    private var activity: Activity? = null
    private var models: List<AdCacheModel> = emptyList()
    private var loading = false

    /**
     * True from the first batch until a batch is reported.
     */
    fun isLoading(): Boolean = loading

    fun load(activity: Activity, list: List<AdCacheModel>) {
        this.activity = activity
        models = list
        // The first load is never marked instantAd.
        loadNext(false)
    }

    /** Loads from the list's top unless a video is ready. */
    fun loadNext() = loadNext(true)

    /** Gives the ready videos up, so that the next load starts from the list's top. */
    fun release() {
        // Sub-models are included. Only isLoaded is cleared, so canShow turns false and loadNext
        // loads again.
        for (model in models.flatMap { listOf(it) + it.subModels }) model.isLoaded = false
    }

    /** Plays the first ready video in list order; null when none is ready. */
    fun showVideo(listener: AdShowListener): AdCacheModel? {
        val model = models.flatMap { listOf(it) + it.subModels }.firstOrNull { it.canShow() } ?: return null
        model.setShowListener(listener)
        return model
    }

    private fun loadNext(instantAd: Boolean) {
        // Nothing loads while any model or fallback is playable. An empty list loads nothing and
        // tells the listener nothing.
        if (models.isEmpty() || models.flatMap { listOf(it) + it.subModels }.any { it.canShow() }) return
        // A finished activity also returns here without calling the listener.
        if (ActivityUtils.isFinishedOrDestroyed(activity)) return
        loadFrom(0, instantAd)
    }

    private fun loadFrom(index: Int, instantAd: Boolean) {
        // Stays true while the walk moves down the list.
        loading = true
        val loader = AdModelLoader()
        (listOf(models[index]) + models[index].subModels).forEach { loader.addModel(it) }
        loader.loadAds { loaded ->
            if (loaded.isNullOrEmpty() && index + 1 < models.size) {
                // An empty answer moves on to the next entry. The last entry's answer, empty or
                // not, is reported. E.g. three entries where only the third loads: three batches,
                // one report.
                loadFrom(index + 1, instantAd)
                return@loadAds
            }
            loading = false
            listener.onLoadFinished(TYPE, loaded.orEmpty(), instantAd)
            listener.onComplete()
        }
    }

    private companion object {
        const val TYPE = "preload"
    }
}
