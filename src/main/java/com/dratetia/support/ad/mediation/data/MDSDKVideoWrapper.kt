package com.dratetia.support.ad.mediation.data

import android.app.Activity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.dratetia.support.ad.mediation.adapter.RewardAdapter
import com.dratetia.support.ad.mediation.callback.MediationShowCallback
import com.dratetia.support.ad.mediation.listener.AdDataCallback

/**
 * One mediation reward video for an activity (loaded through the Pangle SDK for the ad's code
 * id): the load hands back the ad data, or null; while it plays the callback hears show, click,
 * skip, end, the reward (onSuccess), close and errors. A shown ad goes to the offer cache.
 */
class MDSDKVideoWrapper(private val activity: Activity) {
    /**
     * Set together with unwrappedAd on success, so the cached offer carries the id of the ad that
     * loaded.
     */
    private var adId = ""

    /** The SDK's ad, once loaded. */
    var unwrappedAd: TTRewardVideoAd? = null
        private set

    fun loadAd(data: MDAdData, callback: AdDataCallback) {
        val slot = AdSlot.Builder().setCodeId(data.adKey).build()
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(slot, object : TTAdNative.RewardVideoAdListener {
            // A failed load answers null; the code and message are not passed on.
            override fun onError(code: Int, message: String?) = callback.onDataLoaded(null)

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                adId = data.id
                unwrappedAd = ad
                callback.onDataLoaded(data)
            }
        })
    }

    fun showAd(callback: MediationShowCallback) {
        // Without a loaded ad, nothing is shown and the callback hears nothing.
        val ad = unwrappedAd ?: return
        // Each show replaces the ad's listener with one for this callback.
        ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
            override fun onAdShow() {
                // The offer is cached before the callback hears onAdShow.
                RewardAdapter(ad, adId).load()
                callback.onAdShow()
            }

            override fun onAdVideoBarClick() = callback.onAdClick()
            override fun onAdClose() = callback.onAdClose()
            override fun onVideoComplete() = callback.onVideoComplete()
            override fun onVideoError() = callback.onError("video error")
            override fun onRewardVerify() = callback.onSuccess()
            override fun onSkippedVideo() = callback.onAdSkip()
        })
        // The ad is shown on the wrapper's own activity.
        ad.showRewardVideoAd(activity)
    }
}
