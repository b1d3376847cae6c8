package com.dratetia.support.ad.gdt.data

import android.app.Activity
import com.dratetia.support.ad.gdt.GdtAdFactory
import com.dratetia.support.ad.gdt.adapter.GdtAdWrapper
import com.dratetia.support.ad.gdt.listener.AdDataListener
import com.dratetia.support.ad.gdt.listener.AdEventListener
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError

/**
 * GDT reward videos: loads one for each ad (by position id, with its bidding token) and shows
 * the one of an ad. While an ad plays, its listener hears show, click, the video's end (onRequest),
 * the reward (onSuccess), close and errors. A shown ad goes to the offer cache.
 */
class GDTSDKWrapper {
    /**
     * Entries are inserted as loads succeed, so iteration order is the order of success, not the
     * list's order. A repeated ad id keeps the later ad.
     */
    private val ads = LinkedHashMap<String, RewardVideoAD>()
    /**
     * This is the listener of the latest showAd call; play events of every loaded ad go to it.
     */
    private var listener: AdEventListener? = null

    /** The SDK's ad, the first one loaded. */
    val unwrappedAd: RewardVideoAD?
        get() = ads.values.firstOrNull()

    fun getRewardVideoAd(id: String): RewardVideoAD? = ads[id]

    /** Tells listener the ads that loaded once every load has answered. */
    fun loadAds(activity: Activity, list: List<GDTAdData>, listener: AdDataListener) {
        val loaded = ArrayList<GDTAdData>()
        // Counts loads that have not answered yet. An empty list never calls listener.
        var pending = list.size
        for (data in list) {
            lateinit var ad: RewardVideoAD
            // Runs once per load answer. The listener hears the result when the last answer
            // arrives, whether it succeeded or failed.
            val done = { success: Boolean ->
                if (success) {
                    ads[data.id] = ad
                    loaded.add(data)
                }
                if (--pending == 0) listener.onAdDataLoaded(loaded)
            }
            ad = GdtAdFactory.INSTANCE.createRewardVideoAD(activity, data.adKey, object : RewardVideoADListener {
                override fun onADLoad() = done(true)
                override fun onError(error: AdError) {
                    // An error for an ad already stored under its id is a play error and goes to
                    // the show listener. Before that, an error counts as a failed load.
                    if (ads[data.id] === ad) this@GDTSDKWrapper.listener?.onError(error.errorMsg) else done(false)
                }

                override fun onADShow() {
                    // The offer is cached before the show listener hears of the show.
                    GdtAdWrapper(ad, data.id).load()
                    this@GDTSDKWrapper.listener?.onAdShow()
                }

                override fun onADClick() {
                    this@GDTSDKWrapper.listener?.onAdClick()
                }

                override fun onVideoComplete() {
                    this@GDTSDKWrapper.listener?.onRequest()
                }

                override fun onReward(map: Map<String, Any>) {
                    this@GDTSDKWrapper.listener?.onSuccess()
                }

                override fun onADClose() {
                    this@GDTSDKWrapper.listener?.onAdClose()
                }
            }, true, data.ext?.gdtBidding?.token)
            ad.loadAD()
        }
    }

    fun showAd(ad: GDTAdData, activity: Activity, listener: AdEventListener) {
        // The listener is replaced even when the id has no loaded ad.
        this.listener = listener
        // An id with no loaded ad shows nothing.
        ads[ad.id]?.showAD(activity)
    }
}
