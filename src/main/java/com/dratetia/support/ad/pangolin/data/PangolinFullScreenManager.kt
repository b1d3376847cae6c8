package com.dratetia.support.ad.pangolin.data

import android.app.Activity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.dratetia.support.ad.base.AdFormType
import com.dratetia.support.ad.base.AdSourceType
import com.dratetia.support.ad.pangolin.adapter.PangleInterstitialAd
import com.dratetia.support.ad.pangolin.callback.PangolinFullScreenCallback

/**
 * Loads a Pangle full-screen video for an ad's code id and shows it. A shown ad goes to the offer
 * cache.
 */
object PangolinFullScreenManager {

    /**
     * Answers onAdLoaded once the video is ready; showing is left to showAd, so a loaded ad can
     * wait.
     */
    fun loadAd(activity: Activity, data: PangolinAdData, callback: PangolinFullScreenCallback) {
        val slot = AdSlot.Builder().setCodeId(data.adKey).build()
        TTAdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(slot, object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(code: Int, message: String?) = callback.onError(code, message)

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
                // The listener is set before onAdLoaded, so a show started from that callback
                // already reports its events here.
                ad.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                    override fun onAdShow() {
                        // The offer-cache entry is made at show time, keyed by the ad's id, before
                        // the caller hears onShow.
                        PangleInterstitialAd(ad, data.id, AdFormType.FULL, AdSourceType.PANGlE).load()
                        callback.onShow()
                    }

                    override fun onAdVideoBarClick() = callback.onAdClick()
                    override fun onAdClose() = callback.onClose()
                    override fun onVideoComplete() = callback.onVideoComplete()
                    override fun onSkippedVideo() = callback.onSkippedVideo()
                })
                callback.onAdLoaded(ad)
            }
        })
    }

    fun showAd(activity: Activity, ad: TTFullScreenVideoAd) {
        ad.showFullScreenVideoAd(activity)
    }
}
