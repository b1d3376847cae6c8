package com.dratetia.support.ad.pangolin.data

import android.app.Activity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.dratetia.support.ad.base.AdFormType
import com.dratetia.support.ad.base.AdSourceType
import com.dratetia.support.ad.pangolin.adapter.PangolinRewardAd
import com.dratetia.support.ad.pangolin.callback.PangolinRewardCallback
import com.dratetia.support.ad.pangolin.callback.PangolinRewardLoadCallback

/**
 * Loads Pangle reward videos for ads' code ids and shows one. A shown ad goes to the offer cache.
 */
object PangolinRewardVideoManager {

    /**
     * Starts every load at once through one ad native and calls back once, after the last answer,
     * whether it succeeded or failed.
     */
    fun loadAds(activity: Activity, list: List<PangolinAdData>, callback: PangolinRewardLoadCallback) {
        // Ids appear in the order their videos arrived; an id listed twice keeps its first place
        // but the video that came last.
        val loaded = LinkedHashMap<String, TTRewardVideoAd>()
        // Answers still due. Example: 3 ads, one error and two loads count 3, 2, 1, 0; the
        // callback fires on the third answer with two entries.
        var pending = list.size
        val adNative = TTAdSdk.getAdManager().createAdNative(activity)
        for (data in list) {
            val slot = AdSlot.Builder().setCodeId(data.adKey).build()
            adNative.loadRewardVideoAd(slot, object : TTAdNative.RewardVideoAdListener {
                override fun onError(code: Int, message: String?) {
                    if (--pending == 0) callback.onAdsLoaded(loaded)
                }

                override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                    loaded[data.id] = ad
                    if (--pending == 0) callback.onAdsLoaded(loaded)
                }
            })
        }
    }

    /**
     * The listener is set before showRewardVideoAd, so onAdShow of this show reaches it.
     */
    fun showAd(ad: TTRewardVideoAd, data: PangolinAdData, activity: Activity, callback: PangolinRewardCallback) {
        ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
            override fun onAdShow() {
                // The offer-cache entry is made at show time, keyed by the ad's id, before the
                // caller hears onAdShow.
                PangolinRewardAd(ad, data.id, AdFormType.REWARD, AdSourceType.PANGlE).load()
                callback.onAdShow()
            }

            override fun onAdVideoBarClick() = callback.onAdClick()
            override fun onAdClose() = callback.onAdClose()
            override fun onVideoComplete() = callback.onVideoComplete()
            override fun onVideoError() = callback.onError()
            // onSuccess means the reward was verified, which is separate from the video ending
            // (onVideoComplete).
            override fun onRewardVerify() = callback.onSuccess()
            override fun onSkippedVideo() = callback.onAdSkip()
        })
        ad.showRewardVideoAd(activity)
    }
}
