/*
 * Loads one full-screen ad, picks the ad network by the runtime type of the returned ad data, and
 * keeps the ready ad for a later showAd call. requestAd splits the comma-separated ids and asks
 * AdSdkManager for ads. It then uses only the first result, either loading it directly or, for a
 * ListAdData, trying its entries in order until one loads. Each network loader turns that
 * network's callbacks into AdListener events and stores the loaded object in showableAd on
 * success. showAd does nothing until a load has succeeded.
 */
package com.dratetia.support.ad.business.fullscreen

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.dratetia.support.ad.AdSdkManager
import com.dratetia.support.ad.request.AdIdsCallback
import com.dratetia.support.ad.request.AdRequestType
import com.dratetia.support.ad.bidding.AdBiddingHelper
import com.dratetia.support.ad.business.listener.AdListener
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.data.ListAdData
import com.dratetia.support.ad.gdt.listener.RenderAdListener
import com.dratetia.support.ad.gdt.data.GDTAdData
import com.dratetia.support.ad.gdt.data.GdtInterstitialWrapper
import com.dratetia.support.ad.ks.data.KsAdData
import com.dratetia.support.ad.ks.data.KsInterstitialWrapper
import com.dratetia.support.ad.mediation.listener.MediationVideoCallbackBase
import com.dratetia.support.ad.mediation.data.MDAdData
import com.dratetia.support.ad.mediation.data.MDSDKFSVideoWrapper
import com.dratetia.support.ad.pangolin.callback.PangolinFullScreenCallback
import com.dratetia.support.ad.pangolin.data.PangolinAdData
import com.dratetia.support.ad.pangolin.data.PangolinFullScreenManager
import com.dratetia.support.clutils.utils.ActivityUtils

/**
 * 全屏广告的加载与展示。
 */
class FullScreenAdLoader(val activity: Activity) {
    /**
     * Replaced on every requestAd call. Every network callback reads this field when its event
     * fires, so a newer request also receives the events of ads loaded earlier.
     */
    private var adListener: AdListener? = null

    /**
     * 加载成功、可展示的广告对象。
     */
    private var showableAd: Any? = null

    fun requestAd(adId: String?, listener: AdListener) {
        adListener = listener
        // A null or empty id reports onError at once, and AdSdkManager is never called.
        if (TextUtils.isEmpty(adId)) {
            this.adListener?.onError()
            Log.e("", "adId is Empty")
            return
        }
        // For example, "a,b" gives ["a", "b"]. Entries are passed on without trimming, so "a,,b"
        // gives three ids, one of them empty.
        val ids = adId?.split(",")?.toTypedArray().orEmpty()
        if (ids.isEmpty()) {
            this.adListener?.onError()
            Log.e("", "adId is Empty")
            return
        }
        AdSdkManager.loadAds(
            ids,
            object : AdIdsCallback {
                override fun onAdsLoaded(ad: List<AdData>) {
                    // If the activity has finished, the result is dropped and the listener gets no
                    // callback at all.
                    if (ActivityUtils.isFinishedOrDestroyed(activity)) {
                        return
                    }
                    // Only the first entry of the returned list is read; any others are ignored.
                    val result = ad[0]
                    // 网盟二次请求
                    if (result is ListAdData) {
                        // A ListAdData whose ads is null falls through to the type match below.
                        result.ads?.let {
                            // tryLoadAd reports its own final error when the list runs out, so
                            // this return stops the single-ad path from running as well.
                            tryLoadAd(it)
                            return
                        }
                    }
                    when (result) {
                        is PangolinAdData -> {
                            // The lambda only handles failure, because success events already
                            // reach the listener from inside each loader.
                            loadPangolinAd(result) {
                                // it is false when the load failed.
                                if (!it) {
                                    adListener?.onError()
                                }
                            }
                        }

                        is GDTAdData -> {
                            loadGdtAd(result) {
                                if (!it) {
                                    adListener?.onError()
                                }
                            }
                        }

                        is KsAdData -> {
                            loadKsAd(result) {
                                if (!it) {
                                    adListener?.onError()
                                }
                            }
                        }

                        is MDAdData -> {
                            loadMediationAd(result) {
                                if (!it) {
                                    adListener?.onError()
                                }
                            }
                        }

                        else -> {
                            adListener?.onError()
                        }
                    }
                }

                override fun onAdsFailed(ids: Array<String>, message: String?, error: Throwable?) {
                    adListener?.onError()
                }

                override fun onNoAds() {
                    adListener?.onError()
                }
            }, AdRequestType.FullScreen, true
        )
    }

    /**
     * Sequential fallback: the next load starts only from the previous one's failure callback.
     * With [A, B, C], if A fails, index 1 loads B. If B succeeds, notifyBidLoss(B, ads) runs. If
     * all three fail, index 3 >= 3 reports onError once.
     */
    private fun tryLoadAd(ads: List<AdData>, index: Int = 0) {
        if (index >= ads.size) {
            adListener?.onError()
            return
        }
        val ad = ads[index]
        loadAd(ad) {
            if (it) {
                // The winning ad is reported together with the full candidate list.
                AdBiddingHelper.INSTANCE.notifyBidLoss(ad, ads)
            } else {
                tryLoadAd(ads, index + 1)
            }
        }
    }

    /**
     * An ad of any other type counts as a failed load inside a list, and the next ad is tried.
     */
    private fun loadAd(ad: AdData, callback: ((success: Boolean) -> Unit)) {
        when (ad) {
            is PangolinAdData -> {
                loadPangolinAd(ad, callback)
            }

            is GDTAdData -> {
                loadGdtAd(ad, callback)
            }

            is KsAdData -> {
                loadKsAd(ad, callback)
            }

            is MDAdData -> {
                loadMediationAd(ad, callback)
            }

            else -> {
                callback(false)
            }
        }
    }

    /**
     * A new wrapper is created for each load. It becomes showableAd only after render success.
     */
    private fun loadGdtAd(ad: GDTAdData, callback: ((success: Boolean) -> Unit)) {
        val adWrapper = GdtInterstitialWrapper(activity)
        adWrapper.loadAd(ad, object : RenderAdListener {
            override fun onRenderSuccess() {
                this@FullScreenAdLoader.showableAd = adWrapper
                adListener?.onRenderSuccess()
                callback(true)
            }

            // Failures go only to the callback and not to adListener, so a list fallback can try
            // the next ad before the listener hears of any error.
            override fun onError(code: Int, message: String?) {
                callback(false)
            }

            override fun onClick() {
                this@FullScreenAdLoader.adListener?.onClick()
            }

            // The wrapper supplies its own request event here. The Pangolin and mediation loaders
            // instead fire onRequest themselves at load time.
            override fun onRequest() {
                this@FullScreenAdLoader.adListener?.onRequest()
            }

            override fun onShow() {
                this@FullScreenAdLoader.adListener?.onShow()
            }

            override fun onClose() {
                this@FullScreenAdLoader.adListener?.onClose()
            }

        })
    }

    /**
     * Same flow as loadGdtAd, using the Ks interstitial wrapper.
     */
    private fun loadKsAd(ad: KsAdData, callback: ((success: Boolean) -> Unit)) {
        val adWrapper = KsInterstitialWrapper(activity)
        adWrapper.loadAd(ad, object : RenderAdListener {
            override fun onRenderSuccess() {
                this@FullScreenAdLoader.showableAd = adWrapper
                adListener?.onRenderSuccess()
                callback(true)
            }

            override fun onError(code: Int, message: String?) {
                callback(false)
            }

            override fun onClick() {
                this@FullScreenAdLoader.adListener?.onClick()
            }

            override fun onRequest() {
                this@FullScreenAdLoader.adListener?.onRequest()
            }

            override fun onShow() {
                this@FullScreenAdLoader.adListener?.onShow()
            }

            override fun onClose() {
                this@FullScreenAdLoader.adListener?.onClose()
            }

        })
    }

    /**
     * This path stores the raw TTFullScreenVideoAd rather than a wrapper, which is why showAd
     * checks for that type directly.
     */
    private fun loadPangolinAd(ad: PangolinAdData, callback: ((success: Boolean) -> Unit)) {
        PangolinFullScreenManager.loadAd(activity, ad, object : PangolinFullScreenCallback {
            override fun onAdLoaded(ad: TTFullScreenVideoAd) {
                this@FullScreenAdLoader.showableAd = ad
                // This callback has no separate request event, so onRequest is fired right before
                // onRenderSuccess.
                adListener?.onRequest()
                adListener?.onRenderSuccess()
                callback(true)
            }

            override fun onError(code: Int, message: String?) {
                callback(false)
            }

            override fun onAdClick() {
                adListener?.onClick()
            }

            override fun onShow() {
                adListener?.onShow()
            }

            override fun onClose() {
                adListener?.onClose()
            }

            // Skip and completion events are not forwarded; the listener only learns of the end
            // through onClose.
            override fun onSkippedVideo() {
            }

            override fun onVideoComplete() {
            }
        })
    }

    /**
     * Same pattern as the Pangolin path, with a mediation wrapper as the stored object.
     */
    private fun loadMediationAd(ad: MDAdData, callback: ((success: Boolean) -> Unit)) {
        val adWrapper = MDSDKFSVideoWrapper(activity)
        adWrapper.loadAd(ad, object : MediationVideoCallbackBase {
            override fun onAdLoad() {
                this@FullScreenAdLoader.showableAd = adWrapper
                adListener?.onRequest()
                adListener?.onRenderSuccess()
                callback(true)
            }

            override fun onAdClick() {
                adListener?.onClick()
            }

            override fun onShow() {
                adListener?.onShow()
            }

            // As with the other loaders, the error goes only to the callback so that list fallback
            // can continue.
            override fun onError(code: Int, message: String?) {
                callback(false)
            }

            override fun onClose() {
                adListener?.onClose()
            }

            override fun onSkippedVideo() {
            }

            override fun onVideoComplete() {
            }
        })
    }

    /**
     * 显示已加载的全屏广告。
     */
    fun showAd(activity: Activity? = null) {
        // The call dispatches on the stored object's type and is a no-op if no ad has loaded.
        // showableAd is not cleared here, so a second call passes the same object again.
        showableAd?.let {
            if (it is TTFullScreenVideoAd) {
                // The Pangolin and mediation branches fall back to the constructor's activity when
                // the argument is null. The GDT and Ks wrappers receive the argument as given,
                // which may be null.
                it.showFullScreenVideoAd(activity ?: this.activity)
            } else if (it is GdtInterstitialWrapper) {
                it.show(activity)
            } else if (it is KsInterstitialWrapper) {
                it.show(activity)
            } else if (it is MDSDKFSVideoWrapper) {
                it.show(activity ?: this.activity)
            }
        }
    }
}
