package com.dratetia.support.ad.gdt.data

import android.app.Activity
import com.dratetia.support.ad.gdt.listener.RenderAdListener
import com.dratetia.support.ad.gdt.listener.UnifiedInterstitialListener
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD

/**
 * One GDT interstitial for an activity, told through a RenderAdListener: the request, the ad
 * ready (render success) or an error, then its show, click and close.
 */
class GdtInterstitialWrapper(private val activity: Activity) {
    private var ad: UnifiedInterstitialAD? = null

    fun loadAd(data: GDTAdData, listener: RenderAdListener) {
        // onRequest is sent before the load starts.
        listener.onRequest()
        GDTInterstitialManager.loadAd(activity, data, object : UnifiedInterstitialListener {
            override fun onAdReceived(unifiedInterstitialAD: UnifiedInterstitialAD?) {
                // The ad is kept only once received; until then, show does nothing.
                ad = unifiedInterstitialAD
                listener.onRenderSuccess()
            }

            // A missing error code is reported as -1.
            override fun onAdError(errorCode: Int?, errorMsg: String?) = listener.onError(errorCode ?: -1, errorMsg)
            override fun onADClicked() = listener.onClick()
            override fun onADClosed() = listener.onClose()
            override fun onADExposure() = listener.onShow()
            override fun onADLeftApplication() {}
            override fun onADOpened() {}
            override fun onVideoCached() {}
        })
    }

    /** Shows the loaded ad on the activity given, or on the wrapper's own. */
    fun show(activity: Activity?) {
        ad?.let { GDTInterstitialManager.showAd(activity ?: this.activity, it) }
    }
}
