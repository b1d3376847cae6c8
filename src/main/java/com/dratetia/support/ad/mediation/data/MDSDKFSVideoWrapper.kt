package com.dratetia.support.ad.mediation.data

import android.app.Activity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.dratetia.support.ad.mediation.adapter.FullScreenAdapter
import com.dratetia.support.ad.mediation.listener.MediationVideoCallbackBase

/**
 * One mediation full-screen video for an activity (loaded through the Pangle SDK for the ad's
 * code id): the callback hears the load, then its show, click, skip, end and close. A shown ad
 * goes to the offer cache.
 */
class MDSDKFSVideoWrapper(private val activity: Activity) {
    private var ad: TTFullScreenVideoAd? = null

    fun loadAd(data: MDAdData, callback: MediationVideoCallbackBase) {
        // The ad key is the code id of the slot.
        val slot = AdSlot.Builder().setCodeId(data.adKey).build()
        TTAdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(slot, object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(code: Int, message: String?) = callback.onError(code, message)

            override fun onFullScreenVideoAdLoad(loaded: TTFullScreenVideoAd) {
                // The listener is set before the ad is stored and onAdLoad is sent, so an
                // immediate show reports its events.
                loaded.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                    override fun onAdShow() {
                        // The offer is cached before the callback hears onShow.
                        FullScreenAdapter(loaded, data.id).load()
                        callback.onShow()
                    }

                    override fun onAdVideoBarClick() = callback.onAdClick()
                    override fun onAdClose() = callback.onClose()
                    override fun onVideoComplete() = callback.onVideoComplete()
                    override fun onSkippedVideo() = callback.onSkippedVideo()
                })
                ad = loaded
                callback.onAdLoad()
            }
        })
    }

    /**
     * Does nothing until an ad has loaded; a later load replaces the held ad.
     */
    fun show(activity: Activity) {
        ad?.showFullScreenVideoAd(activity)
    }
}
