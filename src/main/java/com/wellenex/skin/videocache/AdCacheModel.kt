package com.wellenex.skin.videocache

import android.app.Activity
import cn.branonex.adstatistic.config.AdKeyMapper
import com.dratetia.support.ad.business.fullscreen.VideoAdManager
import com.dratetia.support.ad.business.listener.AdShowListener
import com.dratetia.support.ad.business.wrapper.AdWrapper
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.clutils.utils.ActivityUtils

/**
 * One reward video of the cache: the ad id [id], loaded and played through the ad library's video
 * manager, with a model of its own for each fallback ad key in subIds, under its ad id
 * ([isSubModel] marks those).
 * A loaded ad counts for [ms] milliseconds.
 */
class AdCacheModel(
    private val activity: Activity,
    val id: String,
    subIds: List<String>?,
    private val ms: Long,
    val isSubModel: Boolean = false
) {
    /** False once a switch flag turns the ad's source off. */
    var isEnabled = true

    /** An ad is ready to play; false again once it plays or is given up. */
    var isLoaded = false

    var adData: AdData? = null
        private set

    var adWrapper: AdWrapper? = null
        private set

    /** Called when the played ad closes, to load the next one. */
    var loadNewAdCallback: (() -> Unit)? = null

    private var loadedAt = 0L
    private var manager: VideoAdManager? = null
    private var playListener: AdShowListener? = null

    /**
     * Each fallback key passes through str2Eng before it becomes a sub-model's id. Sub-models get
     * no fallbacks of their own and share this model's ms.
     */
    val subModels: List<AdCacheModel> = subIds.orEmpty().map { AdCacheModel(activity, AdKeyMapper.INSTANCE.str2Eng(it), null, ms, true) }

    val loadedSubModels: List<AdCacheModel>
        get() = subModels.filter { it.isLoaded }

    val adId: String
        get() = id

    val adSource: String?
        get() = adData?.source

    /** Also true while nothing has loaded yet. */
    fun isExpired(): Boolean = System.currentTimeMillis() - loadedAt > ms

    fun isNotExpired(): Boolean = !isExpired()

    /**
     * Load state is not checked here, so a model can be valid with nothing loaded.
     */
    fun isValid(): Boolean = isEnabled && id.isNotBlank() && !ActivityUtils.isFinishedOrDestroyed(activity)

    /**
     * All four conditions must hold. With ms = 30000 and a load ready at t, the ad can play until
     * t + 30000, and only while the activity lives.
     */
    fun canShow(): Boolean = isEnabled && isLoaded && isNotExpired() && !ActivityUtils.isFinishedOrDestroyed(activity)

    /** Loads one of a batch's ads; a bidding list's winner is told of the others. */
    fun preload(adData: AdData, result: (Boolean) -> Unit) = loadAd(adData, true, result)

    /** Loads the ad; [result] hears whether it is ready to play. */
    fun loadAd(adData: AdData, isBidRequest: Boolean, result: (Boolean) -> Unit) {
        this.adData = adData
        // A fresh manager for each load; setShowListener plays through whichever manager loaded
        // last.
        val manager = VideoAdManager(activity)
        this.manager = manager
        // Through showAd the manager reports the load to Events. The play itself starts later,
        // through playAdById.
        manager.showAd(adData, Events(manager, result), isBidRequest)
    }

    /** Plays the loaded ad; [listener] hears its show, click, skip, end, reward and close (or an error). */
    fun setShowListener(listener: AdShowListener?) {
        playListener = listener
        val manager = manager
        val data = manager?.adData
        // Cleared before playing, whether or not the play starts, so canShow turns false and the
        // ad is not handed out again.
        isLoaded = false
        // A missing ad or a refused play reaches the listener only as onError(). No close follows,
        // so loadNewAdCallback does not run.
        if (data == null || !manager.playAdById(data.id)) listener?.onError()
    }

    /** The video manager's events: the load's outcome goes to result, the play's to the show listener. */
    private inner class Events(private val manager: VideoAdManager, private val result: (Boolean) -> Unit) : AdShowListener {
        /**
         * True until the load's first outcome. Events before that go to result, once; events after
         * it go to the show listener.
         */
        private var loading = true

        override fun onAdReady(adData: AdData) {
            // A later ready event is ignored, so result is called at most once per load.
            if (!loading) return
            loading = false
            this@AdCacheModel.adData = adData
            adWrapper = AdWrapper(manager.rawAd, adData)
            // The expiry clock starts when the ad is ready, not when it was requested.
            loadedAt = System.currentTimeMillis()
            isLoaded = true
            result(true)
        }

        override fun onError(message: String?) {
            if (loading) {
                loading = false
                result(false)
            } else {
                // Once the load has ended, a message error belongs to the play.
                playListener?.onError(message)
            }
        }

        /**
         * This error always goes to the play listener, even while loading, and never ends the
         * load.
         */
        override fun onError() {
            playListener?.onError()
        }

        override fun onAdClick() {
            playListener?.onAdClick()
        }

        override fun onShow() {
            playListener?.onShow()
        }

        override fun onSuccess() {
            playListener?.onSuccess()
        }

        override fun onAdClose(adData: AdData?) {
            playListener?.onAdClose(adData)
            // The close starts the next load, but only after the listener has heard the close.
            loadNewAdCallback?.invoke()
        }

        override fun onSkippedVideo() {
            playListener?.onSkippedVideo()
        }

        override fun onVideoComplete() {
            playListener?.onVideoComplete()
        }
    }
}
