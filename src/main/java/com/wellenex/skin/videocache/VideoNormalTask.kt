package com.wellenex.skin.videocache

import android.app.Activity
import com.dratetia.support.ad.business.listener.AdShowListener
import com.dratetia.support.clutils.utils.ActivityUtils

/**
 * The normal list's videos: loads every model without a ready ad (each model and its fallbacks)
 * in one batch, and plays the first ready one in list order; a played ad's close loads the list
 * again.
 */
class VideoNormalTask(private val listener: LoadListener) {

    interface LoadListener {
        /** A load of the list ended: the models that loaded; instantAd marks a reload after a play. */
        fun onLoadFinished(adType: String, list: List<AdCacheModel>, instantAd: Boolean)

        /** Each load of the list ended. */
        fun onComplete()

        /** The load that load started ended. */
        fun onReward()

        /** The bidding cache may load now. */
        fun onPreloadCache()
    }

    private var activity: Activity? = null
    private var models: List<AdCacheModel> = emptyList()
    private var pass = 0

    /**
     * True after the first load, even once that activity has finished.
     */
    fun isInitialized(): Boolean = activity != null

    fun load(activity: Activity, list: List<AdCacheModel>) {
        this.activity = activity
        models = list
        loadList(false)
    }

    /** Ends the load under way (its answer is dropped); with [reload], loads the list again, on [activity] when one is given. */
    fun stopLoading(reload: Boolean = true, activity: Activity? = null) {
        // The raised pass makes the running load's callback see a newer number and drop its
        // answer.
        pass++
        if (activity != null) this.activity = activity
        if (reload && isInitialized()) loadList(true)
    }

    /** Plays the first ready video in list order (a model's own ad before its fallbacks'); null when none is ready. */
    fun showVideo(listener: AdShowListener): AdCacheModel? {
        val model = models.flatMap { listOf(it) + it.subModels }.firstOrNull { it.canShow() } ?: return null
        // Closing the played ad drops any load under way and loads the list again, as instantAd.
        model.loadNewAdCallback = { stopLoading() }
        model.setShowListener(listener)
        return model
    }

    private fun loadList(instantAd: Boolean) {
        // A finished screen's models can load nothing.
        if (ActivityUtils.isFinishedOrDestroyed(activity)) return
        val loader = AdModelLoader()
        for (model in models.flatMap { listOf(it) + it.subModels }) {
            // Playable models are skipped, so a reload after a play loads only the models without
            // a playable ad.
            if (!model.canShow()) loader.addModel(model)
        }
        // Only the latest load's answer reaches the listener. E.g. load takes pass 1; a close
        // raises it to 2 and the reload takes 3, so pass 1's answer is dropped.
        val current = ++pass
        loader.loadAds { loaded ->
            if (current != pass) return@loadAds
            listener.onLoadFinished(TYPE, loaded.orEmpty(), instantAd)
            // onReward only after a load started by load; reloads skip it.
            if (!instantAd) listener.onReward()
            // The order is always onLoadFinished, onReward, onPreloadCache, onComplete.
            listener.onPreloadCache()
            listener.onComplete()
        }
    }

    private companion object {
        const val TYPE = "normal"
    }
}
