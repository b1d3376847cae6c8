package com.dratetia.support.ad.gdt.data

import android.app.Activity
import com.dratetia.support.ad.base.AdFormType
import com.dratetia.support.ad.base.AdSourceType
import com.dratetia.support.ad.gdt.GdtAdFactory
import com.dratetia.support.ad.gdt.adapter.GdtInterstitialAd
import com.dratetia.support.ad.gdt.listener.UnifiedInterstitialListener
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.comm.util.AdError

/**
 * Loads a GDT interstitial for an ad's position id (with its bidding token, if any) and shows it.
 * A shown ad goes to the offer cache.
 */
object GDTInterstitialManager {

    fun loadAd(activity: Activity, ad: GDTAdData, listener: UnifiedInterstitialListener) {
        // lateinit lets the listener refer to the ad this same call creates. Its callbacks come
        // after loadAD, by which time the ad is assigned.
        lateinit var interstitialAD: UnifiedInterstitialAD
        interstitialAD = GdtAdFactory.INSTANCE.createInterstitialAD(activity, ad.adKey, object : UnifiedInterstitialADListener {
            override fun onADReceive() = listener.onAdReceived(interstitialAD)
            override fun onNoAD(error: AdError) = listener.onAdError(error.errorCode, error.errorMsg)
            override fun onVideoCached() = listener.onVideoCached()
            override fun onADOpened() = listener.onADOpened()
            override fun onADExposure() {
                // The offer is cached before the listener hears of the exposure.
                GdtInterstitialAd(interstitialAD, ad.id, AdFormType.INTERSTITIAL, AdSourceType.GDT).load()
                listener.onADExposure()
            }
            override fun onADClicked() = listener.onADClicked()
            override fun onADLeftApplication() = listener.onADLeftApplication()
            override fun onADClosed() = listener.onADClosed()
        }, ad.ext?.gdtBidding?.token)
        interstitialAD.loadAD()
    }

    fun showAd(activity: Activity, ad: UnifiedInterstitialAD) {
        ad.show(activity)
    }
}
