package com.dratetia.support.ad.ks.data

import android.app.Activity
import com.dratetia.support.ad.base.AdFormType
import com.dratetia.support.ad.base.AdSourceType
import com.dratetia.support.ad.ks.data.ad.KsFullScreenVideoAdData
import com.dratetia.support.ad.ks.data.callback.KsFullScreenCallback
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsFullScreenVideoAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene

/**
 * Loads a Kuaishou full-screen video for an ad's position id and shows it; the callback hears the
 * load and the SDK's play events. A shown ad goes to the offer cache.
 */
object KsFullScreenManager {

    fun loadAd(activity: Activity, data: KsAdData, callback: KsFullScreenCallback) {
        // The ad key is the position id of the scene.
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(KsScene.Builder(data.adKey).build(), object : KsLoadManager.FullScreenVideoAdListener {
            override fun onError(code: Int, msg: String?) = callback.onError(code, msg)

            override fun onFullScreenVideoAdLoad(adList: List<KsFullScreenVideoAd>?) {
                // A null or empty answer gives a null ad, which is still handed to onAdLoaded.
                val ad = adList?.firstOrNull()
                // Delegation passes every play event straight to the callback. Only the play start
                // is overridden, so that the offer is cached first.
                ad?.setFullScreenVideoAdInteractionListener(object : KsFullScreenVideoAd.FullScreenVideoAdInteractionListener by callback {
                    override fun onVideoPlayStart() {
                        KsFullScreenVideoAdData(ad, data.id, AdFormType.FULL, AdSourceType.KS).load()
                        callback.onVideoPlayStart()
                    }
                })
                // The interaction listener is set before the ad is handed out, so an immediate
                // show misses no event.
                callback.onAdLoaded(ad)
            }
        })
    }

    fun showAd(activity: Activity, ad: KsFullScreenVideoAd) {
        ad.showFullScreenVideoAd(activity)
    }
}
