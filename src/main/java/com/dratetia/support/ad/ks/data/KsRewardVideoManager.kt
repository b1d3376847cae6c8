package com.dratetia.support.ad.ks.data

import android.app.Activity
import com.dratetia.support.ad.ks.data.ad.KsRewardVideoAdapter
import com.dratetia.support.ad.ks.data.callback.KsRewardCallback
import com.dratetia.support.ad.ks.data.callback.KsRewardLoadCallback
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsScene

/**
 * Loads Kuaishou reward videos for ads' position ids and shows one. A shown ad goes to the offer
 * cache.
 */
object KsRewardVideoManager {

    fun loadAds(activity: Activity, list: List<KsAdData>, callback: KsRewardLoadCallback) {
        // Keyed by ad id in the order the answers arrived. A repeated id keeps the later ad.
        val loaded = LinkedHashMap<String, KsRewardVideoAd>()
        // Every answer, error or not, counts down. An empty list never calls the callback.
        var pending = list.size
        for (data in list) {
            KsAdSDK.getLoadManager().loadRewardVideoAd(KsScene.Builder(data.adKey).build(), object : KsLoadManager.RewardVideoAdListener {
                override fun onError(code: Int, msg: String?) {
                    if (--pending == 0) callback.onAdsLoaded(loaded)
                }

                override fun onRewardVideoAdLoad(adList: List<KsRewardVideoAd>?) {
                    // An empty answer counts as answered but adds nothing to the map.
                    adList?.firstOrNull()?.let { loaded[data.id] = it }
                    if (--pending == 0) callback.onAdsLoaded(loaded)
                }
            })
        }
    }

    fun showAd(ad: KsRewardVideoAd, data: KsAdData, activity: Activity, callback: KsRewardCallback) {
        // Set before the show so that the play start, and with it the caching, is heard. Each show
        // replaces the ad's listener.
        ad.setRewardAdInteractionListener(object : KsRewardVideoAd.RewardAdInteractionListener {
            override fun onVideoPlayStart() {
                // The offer is cached when the video starts, before the callback hears onAdShow.
                KsRewardVideoAdapter(ad, data.id).load()
                callback.onAdShow()
            }

            override fun onAdClicked() = callback.onAdClick()
            override fun onPageDismiss() = callback.onAdClose()
            override fun onVideoPlayError(code: Int, extra: Int) = callback.onError()
            override fun onVideoPlayEnd() = callback.onVideoComplete()
            override fun onVideoSkipToEnd() = callback.onVideoSkip()
            override fun onRewardVerify() = callback.onSuccess()
        })
        ad.showRewardVideoAd(activity)
    }
}
