package com.dratetia.support.ad.ks.data

import android.app.Activity
import com.dratetia.support.ad.gdt.listener.RenderAdListener
import com.dratetia.support.ad.ks.data.ad.KsInterstitialAdapter
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene

/**
 * One Kuaishou interstitial for an activity, told through a RenderAdListener: the request, the ad
 * ready (render success) or an error, then its show, click and close. A shown ad goes to the
 * offer cache.
 */
class KsInterstitialWrapper(private val activity: Activity) {
    private var ad: KsInterstitialAd? = null

    fun loadAd(data: KsAdData, listener: RenderAdListener) {
        // onRequest is sent before the load starts.
        listener.onRequest()
        KsAdSDK.getLoadManager().loadInterstitialAd(KsScene.Builder(data.adKey).build(), object : KsLoadManager.InterstitialAdListener {
            override fun onError(code: Int, msg: String?) = listener.onError(code, msg)

            override fun onInterstitialAdLoad(adList: List<KsInterstitialAd>?) {
                // A null or empty answer is reported as error code 0, and the previously held ad
                // is kept.
                val loaded = adList?.firstOrNull() ?: return listener.onError(0, "no ad")
                loaded.setAdInteractionListener(object : KsInterstitialAd.AdInteractionListener {
                    override fun onAdShow() {
                        // The offer is cached before the listener hears of the show.
                        KsInterstitialAdapter(loaded, data.id).load()
                        listener.onShow()
                    }

                    override fun onAdClicked() = listener.onClick()
                    override fun onAdClosed() = listener.onClose()
                })
                // The ad is stored only after its listener is set, so a show always reports its
                // events.
                ad = loaded
                listener.onRenderSuccess()
            }
        })
    }

    /** Shows the loaded ad on the activity given, or on the wrapper's own. */
    fun show(activity: Activity?) {
        // Does nothing until an ad has loaded.
        ad?.showInterstitialAd(activity ?: this.activity)
    }
}
