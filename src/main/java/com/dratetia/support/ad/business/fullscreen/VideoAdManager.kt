/*
 * Loads one video ad from several ad SDKs and later shows it. The loaded SDK object is kept in
 * rawAd and the matching AdData in adData. showAd or requestAds picks a candidate, and playAd
 * loads it through the SDK that its AdData subclass selects. A list of candidates is tried in
 * order until one loads, with the first item's video URL as the last resort. The caller waits for
 * onAdReady, then calls playAdById with the same id; it dispatches on the runtime type of rawAd
 * and forwards show, click, skip, complete and close events to the current listener. Playback
 * state shared with other code lives in AdPlayState, which this class writes before and during
 * playback.
 */
package com.dratetia.support.ad.business.fullscreen

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.dratetia.support.ad.AdSdkManager
import com.dratetia.support.ad.log.AdEventLogger
import com.dratetia.support.ad.request.AdIdsCallback
import com.dratetia.support.ad.request.AdRequestType
import com.dratetia.support.ad.bidding.AdBiddingHelper
import com.dratetia.support.ad.business.listener.AdShowListener
import com.dratetia.support.ad.business.utils.AdDeepLinkUtils
import com.dratetia.support.ad.business.utils.AdDisplayHelper
import com.dratetia.support.ad.business.utils.AdPlayState
import com.dratetia.support.ad.business.utils.DeepLinkConfigHolder
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.data.CLAdData
import com.dratetia.support.ad.data.ListAdData
import com.dratetia.support.ad.gdt.listener.AdDataListener
import com.dratetia.support.ad.gdt.listener.AdEventListener
import com.dratetia.support.ad.gdt.listener.UnifiedInterstitialListener
import com.dratetia.support.ad.gdt.data.GDTInterstitialManager
import com.dratetia.support.ad.gdt.data.GDTSDKWrapper
import com.dratetia.support.ad.gdt.data.GDTAdData
import com.dratetia.support.ad.gdt.util.ReflectUtils
import com.dratetia.support.ad.ks.data.KsFullScreenManager
import com.dratetia.support.ad.ks.data.KsRewardVideoManager
import com.dratetia.support.ad.ks.data.KsAdData
import com.dratetia.support.ad.ks.data.callback.KsFullScreenCallback
import com.dratetia.support.ad.ks.data.callback.KsRewardCallback
import com.dratetia.support.ad.ks.data.callback.KsRewardLoadCallback
import com.dratetia.support.ad.mediation.listener.AdDataCallback
import com.dratetia.support.ad.mediation.callback.MediationShowCallback
import com.dratetia.support.ad.mediation.listener.MediationVideoCallbackBase
import com.dratetia.support.ad.mediation.data.MDAdData
import com.dratetia.support.ad.mediation.data.MDSDKFSVideoWrapper
import com.dratetia.support.ad.mediation.data.MDSDKVideoWrapper
import com.dratetia.support.ad.pangolin.callback.PangolinFullScreenCallback
import com.dratetia.support.ad.pangolin.callback.PangolinRewardCallback
import com.dratetia.support.ad.pangolin.callback.PangolinRewardLoadCallback
import com.dratetia.support.ad.pangolin.data.PangolinAdData
import com.dratetia.support.ad.pangolin.data.PangolinFullScreenManager
import com.dratetia.support.ad.pangolin.data.PangolinRewardVideoManager
import com.dratetia.support.ad.view.AdVideoViewCallback
import com.dratetia.support.clutils.utils.ActivityUtils
import com.kwad.sdk.api.KsFullScreenVideoAd
import com.kwad.sdk.api.KsRewardVideoAd
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD

/**
 * Bound to one Activity. Every load callback first checks whether that activity is finished or
 * destroyed, and if so drops the result without calling anything.
 */
internal class VideoAdManager(private val activity: Activity) {
    /**
     * Set only when a candidate has loaded, or when the list fallback is taken. playAdById
     * compares its id with the requested one, so it also marks which ad is ready to show.
     */
    var adData: AdData? = null
        private set

    /**
     * Replaced by each showAd or requestAds call. SDK event callbacks read this field when they
     * fire, so events from an earlier load go to whichever listener is current at that moment.
     */
    private var listener: AdShowListener? = null

    /**
     * Holds whatever playAdById needs to show the ad: an SDK ad object, one of the SDK wrappers,
     * or the AdData itself. Its runtime type alone picks the show branch.
     */
    var rawAd: Any? = null
        private set
    /**
     * Starts loading adInfo and reports the result through listener.onAdReady or onError. The
     * listener is stored before the activity check, so a call on a finished activity still
     * replaces it but produces no callback. A ListAdData whose ads is null also returns with no
     * callback.
     */
    fun showAd(adInfo: AdData, listener: AdShowListener, isBidRequest: Boolean) {
        this.listener = listener
        if (ActivityUtils.isFinishedOrDestroyed(activity)) return
        // Cleared before loading so that the previous ad's object does not stay paired with the
        // new request.
        rawAd = null

        if (adInfo is ListAdData) {
            adInfo.ads?.let { playAdList(it, 0, isBidRequest) }
            return
        }

        // The lambda uses the listener parameter, not the field, so this result goes to the caller
        // of this showAd even if another call replaces the field meanwhile.
        playAd(adInfo) { successAdData, isSuccess ->
            if (isSuccess) {
                adData = successAdData
                listener.onAdReady(successAdData)
            } else {
                listener.onError("无有效广告！")
            }
        }
    }

    /**
     * Waterfall over list that starts at list[index]. On failure it recurses with index + 1 from
     * inside the load callback, so candidates load one after another, never in parallel. Example
     * with three ads where the first two fail: index 0 fails, then 1 fails, then 2 succeeds and
     * becomes adData. When index reaches list.size, the fallback below runs.
     */
    private fun playAdList(list: List<AdData>, index: Int, isBidRequest: Boolean) {
        if (index < list.size) {
            playAd(list[index]) { ad, success ->
                if (success) {
                    // With a bid request, the winner and the full list go to
                    // AdBiddingHelper.notifyBidLoss before the listener hears of the ready ad.
                    if (isBidRequest) AdBiddingHelper.INSTANCE.notifyBidLoss(ad, list)
                    adData = ad
                    listener?.onAdReady(ad)
                } else {
                    playAdList(list, index + 1, isBidRequest)
                }
            }
        } else {
            //兜底，VUrl不为空
            if (list.isNotEmpty() && !list[0].videoUrl.isNullOrBlank()) {
                // Only list[0] is checked for the fallback. It is stored as both adData and rawAd.
                // Because an AdData matches none of the SDK types in playAdById, it is later
                // played by AdDisplayHelper from its video URL.
                adData = list[0]
                rawAd = list[0]
                listener?.onAdReady(list[0])
            } else {
                // Reached when every candidate failed and either the list is empty or list[0] has
                // a blank video URL.
                listener?.onError("无有效广告！")
            }
        }
    }

    /**
     * Loads one ad through the SDK that its AdData subclass selects, then calls callback with the
     * ad and whether it loaded. For the SDK types, a successful load stores in rawAd the object
     * playAdById needs. AdPlayState.playType records the chosen path: 2 for full-screen, 1 for
     * reward video. An AdData of any other subclass matches no branch and gets no callback.
     */
    private fun playAd(ad: AdData, callback: (AdData, Boolean) -> Unit) {
        when (ad) {
            is PangolinAdData -> {
                // adKey may carry a mode after a pipe. Example: "945|1" splits to ["945", "1"], so
                // the full-screen path is taken and adKey is rewritten to "945" before loading.
                // "945" alone splits to ["945"] and takes the reward path. Because adKey is
                // overwritten, the suffix is consumed, and a later playAd on the same object takes
                // the reward path.
                val adKeyList = ad.adKey.split("|")
                if (adKeyList.size > 1 && adKeyList[1] == "1") {
                    AdPlayState.playType = 2
                    ad.adKey = adKeyList[0]
                    showPangolinFullScreen(ad) { success -> callback(ad, success) }
                } else {
                    AdPlayState.playType = 1
                    PangolinRewardVideoManager.loadAds(
                        activity,
                        listOf(ad),
                        object : PangolinRewardLoadCallback {
                            override fun onAdsLoaded(adIdMap: Map<String, TTRewardVideoAd>) {
                                // A result that arrives after the activity has closed is dropped
                                // here, so neither the waterfall nor the listener hears of it.
                                if (ActivityUtils.isFinishedOrDestroyed(activity)) return
                                // Success requires the map to hold this ad's own id; a map that
                                // holds only other ids counts as failure.
                                if (adIdMap.isNotEmpty() && adIdMap.containsKey(ad.id)) {
                                    rawAd = adIdMap[ad.id]
                                    callback(ad, true)
                                } else {
                                    callback(ad, false)
                                }
                            }
                        })
                }
            }

            is GDTAdData -> {
                val adKeyList = ad.adKey.split("|")
                // Same pipe rule as above, where "1" selects the interstitial full-screen path.
                // Any other suffix, or none, loads through GDTSDKWrapper.
                if (adKeyList.size > 1 && adKeyList[1] == "1") {
                    AdPlayState.playType = 2
                    ad.adKey = adKeyList[0]
                    showGdtFullScreen(ad) { success -> callback(ad, success) }
                } else if (adKeyList.size > 1 && adKeyList[1] == "2") {
                    AdPlayState.playType = 1
                    val playData = GDTSDKWrapper()
                    playData.loadAds(activity, listOf(ad), object : AdDataListener {
                        override fun onAdDataLoaded(adDataList: List<GDTAdData>) {
                            if (ActivityUtils.isFinishedOrDestroyed(activity)) return
                            if (adDataList.isNotEmpty()) {
                                // The wrapper, not the SDK ad, is kept, because playAdById shows
                                // it through GDTSDKWrapper.showAd and unwrappedAd reaches the
                                // inner object through it.
                                rawAd = playData
                                callback(ad, true)
                            } else {
                                callback(ad, false)
                            }
                        }
                    })
                } else {
                    AdPlayState.playType = 1
                    //根据adkey 判断播放方式
                    val playData = GDTSDKWrapper()
                    playData.loadAds(activity, listOf(ad), object : AdDataListener {
                        override fun onAdDataLoaded(adDataList: List<GDTAdData>) {
                            if (ActivityUtils.isFinishedOrDestroyed(activity)) return
                            if (adDataList.isNotEmpty()) {
                                rawAd = playData
                                callback(ad, true)
                            } else {
                                callback(ad, false)
                            }
                        }
                    })
                }
            }

            is KsAdData -> {
                val adKeyList = ad.adKey.split("|")
                // Same pipe rule as the Pangolin branch: "1" rewrites adKey and takes the
                // full-screen path, anything else loads a reward video.
                if (adKeyList.size > 1 && adKeyList[1] == "1") {
                    AdPlayState.playType = 2
                    ad.adKey = adKeyList[0]
                    showKsFullScreen(ad) { success -> callback(ad, success) }
                } else {
                    AdPlayState.playType = 1
                    KsRewardVideoManager.loadAds(
                        activity,
                        listOf(ad),
                        object : KsRewardLoadCallback {
                            override fun onAdsLoaded(adIdMap: Map<String, KsRewardVideoAd>) {
                                if (ActivityUtils.isFinishedOrDestroyed(activity)) return
                                if (adIdMap.isNotEmpty() && adIdMap.containsKey(ad.id)) {
                                    rawAd = adIdMap[ad.id]
                                    callback(ad, true)
                                } else {
                                    callback(ad, false)
                                }
                            }
                        })
                }
            }

            is MDAdData -> {
                val adKeyList = ad.adKey.split("|")
                if (adKeyList.size > 1 && adKeyList[1] == "1") {
                    AdPlayState.playType = 2
                    ad.adKey = adKeyList[0]
                    showMediationFullScreen(ad) { success -> callback(ad, success) }
                } else {
                    AdPlayState.playType = 1
                    // The wrapper becomes rawAd. A null MDAdData in onDataLoaded counts as
                    // failure.
                    val playData = MDSDKVideoWrapper(activity)
                    playData.loadAd(ad, object : AdDataCallback {
                        override fun onDataLoaded(adData: MDAdData?) {
                            if (ActivityUtils.isFinishedOrDestroyed(activity)) return
                            if (adData == null) {
                                callback(ad, false)
                            } else {
                                rawAd = playData
                                callback(ad, true)
                            }
                        }
                    })
                }
            }

            is CLAdData -> {
                //原生广告
                rawAd = ad
                // A CLAdData needs no SDK load. It counts as ready only with a non-blank video
                // URL, and rawAd holds the AdData itself so that playAdById plays it through
                // AdDisplayHelper.
                callback(ad, !ad.videoUrl.isNullOrBlank())
            }
        }
    }

    /**
     * @param callback true（成功） false（失败）
     */
    private fun showGdtFullScreen(ad: GDTAdData, callback: (Boolean) -> Unit) {
        // The listener given here serves both the load result and the later show events. So after
        // the interstitial becomes rawAd and is shown, this same object forwards exposure, click
        // and close.
        GDTInterstitialManager.loadAd(
            activity,
            ad,
            object : UnifiedInterstitialListener {
                override fun onAdReceived(unifiedInterstitialAD: UnifiedInterstitialAD?) {
                    // A null interstitial in the load result counts as failure.
                    if (null == unifiedInterstitialAD) callback(false)
                    else {
                        rawAd = unifiedInterstitialAD
                        callback(true)
                    }
                }

                override fun onAdError(code: Int?, msg: String?) {
                    callback(false)
                }

                override fun onADClicked() {
                    listener?.onAdClick()
                    AdPlayState.reportClick()
                }

                override fun onVideoCached() {}
                override fun onADLeftApplication() {}
                override fun onADOpened() {}

                override fun onADExposure() {
                    listener?.onShow()
                }

                // Close reports onSuccess before onAdClose and clears AdPlayState.isPlaying
                // between them; the other full-screen paths keep the same order.
                override fun onADClosed() {
                    listener?.onSuccess()
                    AdPlayState.isPlaying = false
                    listener?.onAdClose(ad)
                }
            })
    }

    /**
     * @param callback true（成功） false（失败）
     */
    private fun showKsFullScreen(ad: KsAdData, callback: (Boolean) -> Unit) {
        // Load and playback callbacks share this object. A playback error reaches the listener as
        // onError with the numeric code as text.
        KsFullScreenManager.loadAd(
            activity,
            ad,
            object : KsFullScreenCallback {
                override fun onAdLoaded(fullScreenVideoAd: KsFullScreenVideoAd?) {
                    if (null == fullScreenVideoAd) callback(false)
                    else {
                        rawAd = fullScreenVideoAd
                        callback(true)
                    }
                }

                override fun onError(code: Int, msg: String?) {
                    callback(false)
                }

                override fun onAdClicked() {
                    listener?.onAdClick()
                    AdPlayState.reportClick()
                }

                override fun onPageDismiss() {
                    listener?.onSuccess()
                    AdPlayState.isPlaying = false
                    listener?.onAdClose(ad)
                }

                override fun onSkippedVideo() {
                    listener?.onSkippedVideo()
                }

                // Play end goes to AdPlayState only; the listener gets no onVideoComplete on this
                // path.
                override fun onVideoPlayEnd() {
                    AdPlayState.reportPlayEnd()
                }

                override fun onVideoPlayError(code: Int, extra: Int) {
                    listener?.onError(code.toString())
                }

                // The start of video playback is what counts as shown on this path.
                override fun onVideoPlayStart() {
                    listener?.onShow()
                }
            })
    }

    /**
     * @param callback true（成功） false（失败）
     */
    private fun showPangolinFullScreen(ad: PangolinAdData, callback: (Boolean) -> Unit) {
        PangolinFullScreenManager.loadAd(
            activity,
            ad,
            object : PangolinFullScreenCallback {
                override fun onAdLoaded(fullScreenVideoAd: TTFullScreenVideoAd) {
                    // interactionType is recorded at load time; playAdById sets it again when it
                    // shows this ad.
                    AdPlayState.adStyle = fullScreenVideoAd.interactionType
                    rawAd = fullScreenVideoAd
                    callback(true)
                }

                override fun onError(code: Int, msg: String?) {
                    callback(false)
                }

                // Completion is reported to both the listener and AdPlayState.
                override fun onVideoComplete() {
                    listener?.onVideoComplete()
                    AdPlayState.reportPlayEnd()
                }

                override fun onSkippedVideo() {
                    listener?.onSkippedVideo()
                }

                override fun onShow() {
                    listener?.onShow()
                }

                override fun onAdClick() {
                    listener?.onAdClick()
                    AdPlayState.reportClick()
                }

                override fun onClose() {
                    listener?.onSuccess()
                    AdPlayState.isPlaying = false
                    listener?.onAdClose(ad)
                }
            })
    }

    /**
     * Unlike the other full-screen paths, this one never reports clicks to AdPlayState.
     */
    private fun showMediationFullScreen(ad: MDAdData, callback: (Boolean) -> Unit) {
        // This local named rawAd shadows the property. The wrapper is assigned to the property
        // only once onAdLoad fires, so a failed load leaves the property unchanged.
        val rawAd = MDSDKFSVideoWrapper(activity)
        rawAd.loadAd(ad, object : MediationVideoCallbackBase {
            override fun onAdLoad() {
                this@VideoAdManager.rawAd = rawAd
                callback(true)
            }

            override fun onError(code: Int, msg: String?) {
                callback(false)
            }

            // Unlike the Pangolin full-screen path, completion is not reported to AdPlayState
            // here.
            override fun onVideoComplete() {
                listener?.onVideoComplete()
            }

            override fun onSkippedVideo() {
                listener?.onSkippedVideo()
            }

            override fun onClose() {
                listener?.onSuccess()
                AdPlayState.isPlaying = false
                listener?.onAdClose(ad)
            }

            override fun onAdClick() {
                listener?.onAdClick()
            }

            override fun onShow() {
                listener?.onShow()
            }
        })
    }

    /**
     * Fetches ad data for a comma-separated id string, then loads it as showAd does. Example:
     * "a,b" becomes ["a", "b"], and both go in one AdSdkManager.loadAds call for the VIDEO request
     * type. An empty adId gives onError("其他") with no request made.
     */
    fun requestAds(adId: String, listener: AdShowListener) {
        this.listener = listener
        if (!TextUtils.isEmpty(adId)) {
            val adIds = adId.split(",").toTypedArray()
            if (adIds.isNotEmpty()) {
                AdSdkManager.loadAds(adIds, object :
                    AdIdsCallback {
                    override fun onAdsLoaded(adDataList: List<AdData>) {
                        if (ActivityUtils.isFinishedOrDestroyed(activity)) return
                        rawAd = null
                        // Only the first returned AdData is used. A ListAdData is played as a bid
                        // request, with isBidRequest set to true.
                        val adData = adDataList[0]
                        if (adData is ListAdData) {
                            adData.ads?.let {
                                playAdList(it, 0, true)
                            }
                            return
                        }

                        playAd(adDataList[0]) { ad, success ->
                            if (success) {
                                this@VideoAdManager.adData = ad
                                listener.onAdReady(ad)
                            } else {
                                listener.onError("无有效广告！")
                            }
                        }
                    }

                    // A failed request and an empty one log the same event text but pass different
                    // messages to the listener, so the caller can tell them apart.
                    override fun onAdsFailed(
                        adIds: Array<String>,
                        message: String?,
                        throwable: Throwable?
                    ) {
                        AdEventLogger.logEvent(
                            AdSdkManager.config.context,
                            "bu_video_ads",
                            "返回zoneList为空"
                        )
                        listener.onError("基础请求失败")
                    }

                    override fun onNoAds() {
                        AdEventLogger.logEvent(
                            AdSdkManager.config.context,
                            "bu_video_ads",
                            "返回zoneList为空"
                        )
                        listener.onError("基础请求为空")
                    }
                }, AdRequestType.VIDEO, true)
            } else {
                Log.e("", "adId is Empty")
                listener.onError("其他")
            }
        } else {
            Log.e("", "adId is Empty")
            listener.onError("其他")
        }
    }

    /**
     * Returns the SDK ad behind rawAd. The two wrapper types are unwrapped; every other value,
     * including null, a full-screen SDK object or an AdData, is returned as it is.
     */
    val unwrappedAd: Any?
        /**
         * 解包后的SDK广告对象
         */
        get() {
            return when (val raw = rawAd) {
                is TTRewardVideoAd -> raw
                is GDTSDKWrapper -> raw.unwrappedAd
                is KsRewardVideoAd -> raw
                is MDSDKVideoWrapper -> raw.unwrappedAd
                else -> raw
            }
        }

    /**
     * Shows the ad loaded by the last successful showAd or requestAds. It returns false with no
     * side effects when adId is not adData's id or nothing is loaded. Otherwise it marks
     * AdPlayState as playing this id, logs a start event and dispatches on rawAd's runtime type. A
     * true result means a show call was made, not that the ad appeared; the listener's onShow
     * reports that.
     */
    fun playAdById(adId: String): Boolean {
        if (this.adData == null || this.adData?.id != adId) return false
        if (rawAd == null) return false
        // adStyle is reset before the branches below. Only the Ks and Pangolin branches set a new
        // value.
        AdPlayState.adStyle = -1
        AdPlayState.isPlaying = true
        AdPlayState.playingAdId = adId
        AdEventLogger.logEvent(AdSdkManager.config.context, "bu_video_ads", "开始play_${adId}")
        // Full-screen SDK objects need no callback here, because the listener given at load time
        // already forwards their events.
        when (val rawAd = rawAd) {
            is TTFullScreenVideoAd -> {
                // interactionType is written again because adStyle was just reset to -1.
                AdPlayState.adStyle = rawAd.interactionType
                PangolinFullScreenManager.showAd(activity, rawAd)
            }

            is UnifiedInterstitialAD -> {
                GDTInterstitialManager.showAd(activity, rawAd)
            }

            is KsFullScreenVideoAd -> {
                // adStyle becomes 3 when the ad has no deep link or isPackageInstalled reports
                // true for the deep-link value, and 4 otherwise. The chosen value is logged
                // together with the id.
                val deepLink = AdDeepLinkUtils.getKsDeepLink(rawAd)
                AdPlayState.adStyle =
                    if (deepLink.isNullOrBlank() || ReflectUtils.INSTANCE.isPackageInstalled(deepLink)) {
                        3
                    } else {
                        4
                    }
                AdEventLogger.logEvent(
                    AdSdkManager.config.context,
                    "bu_video_ads",
                    "快手全屏视频类型_${AdPlayState.adStyle}_${adId}"
                )
                KsFullScreenManager.showAd(activity, rawAd)
            }

            is MDSDKFSVideoWrapper -> {
                // Events for this wrapper were wired at load time in showMediationFullScreen.
                rawAd.show(activity)
            }

            is GDTSDKWrapper -> {
                // Returns false when adData is not a GDTAdData, since the wrapper's showAd needs
                // the typed ad.
                val ad = adData as? GDTAdData ?: return false
                rawAd.showAd(ad, activity, object : AdEventListener {
                    override fun onSuccess() {
                        AdEventLogger.logEvent(
                            AdSdkManager.config.context,
                            "bu_video_ads",
                            "play成功_${adId}"
                        )
                        listener?.onSuccess()
                    }

                    override fun onError(error: String) {
                        listener?.onError(error)
                    }

                    override fun onAdShow() {
                        listener?.onShow()
                    }

                    override fun onAdClose() {
                        AdPlayState.isPlaying = false
                        listener?.onAdClose(ad)
                    }

                    // onRequest is the event this path treats as video completion, reporting it to
                    // both the listener and AdPlayState.
                    override fun onRequest() {
                        listener?.onVideoComplete()
                        AdPlayState.reportPlayEnd()
                    }

                    override fun onAdClick() {
                        listener?.onAdClick()
                        AdPlayState.reportClick()
                    }
                })
            }

            is TTRewardVideoAd -> {
                val ad = adData
                if (ad !is PangolinAdData) return false
                val config = DeepLinkConfigHolder.config
                // With deepLinkControl "1", the ad needs both a deep link and a fallback URL, and
                // the activity must be able to open the link. Such an ad is marked for deep-link
                // handling in AdPlayState and adStyle stays -1. In every other case adStyle takes
                // the ad's interactionType.
                if (config?.deepLinkControl == "1") {
                    val deepLink = AdDeepLinkUtils.getDeepLink(rawAd)
                    val fallbackUrl = AdDeepLinkUtils.getDeepLinkFallback(rawAd)
                    if (!deepLink.isNullOrBlank() && !fallbackUrl.isNullOrBlank() &&
                        AdDeepLinkUtils.canOpenDeepLink(activity, deepLink)
                    ) {
                        AdPlayState.useDeepLink = true
                        AdPlayState.deepLinkUrl = deepLink
                    } else {
                        AdPlayState.adStyle = rawAd.interactionType
                    }
                } else {
                    AdPlayState.adStyle = rawAd.interactionType
                }
                PangolinRewardVideoManager.showAd(
                    rawAd,
                    ad,
                    activity,
                    object : PangolinRewardCallback {
                        override fun onAdShow() {
                            listener?.onShow()
                        }

                        // A skip also counts as play end for AdPlayState, unlike the Ks reward
                        // skip below.
                        override fun onAdSkip() {
                            listener?.onSkippedVideo()
                            AdPlayState.reportPlayEnd()
                        }

                        override fun onVideoComplete() {
                            listener?.onVideoComplete()
                            AdPlayState.reportPlayEnd()
                        }

                        override fun onAdClick() {
                            listener?.onAdClick()
                            AdPlayState.reportClick()
                        }

                        override fun onAdClose() {
                            AdPlayState.isPlaying = false
                            listener?.onAdClose(ad)
                        }

                        override fun onError() {
                            listener?.onError()
                        }

                        // Here the event is logged before the listener hears of success; the Ks
                        // reward path below uses the reverse order.
                        override fun onSuccess() {
                            AdEventLogger.logEvent(
                                AdSdkManager.config.context,
                                "bu_video_ads",
                                "play成功_${adId}"
                            )
                            listener?.onSuccess()
                        }
                    })
            }

            is KsRewardVideoAd -> {
                val ad = adData
                if (ad !is KsAdData) return false
                val deepLink = AdDeepLinkUtils.getKsDeepLink(rawAd)
                AdPlayState.adStyle =
                    if (deepLink.isNullOrBlank() || ReflectUtils.INSTANCE.isPackageInstalled(deepLink)) {
                        3
                    } else {
                        4
                    }
                AdEventLogger.logEvent(
                    AdSdkManager.config.context,
                    "bu_video_ads",
                    "快手激励视频类型_${AdPlayState.adStyle}_${adId}"
                )
                KsRewardVideoManager.showAd(rawAd, ad, activity, object : KsRewardCallback {
                    override fun onAdShow() {
                        listener?.onShow()
                    }

                    // A skip is only passed to the listener; AdPlayState hears of play end only
                    // from onVideoComplete.
                    override fun onVideoSkip() {
                        listener?.onSkippedVideo()
                    }

                    override fun onVideoComplete() {
                        listener?.onVideoComplete()
                        AdPlayState.reportPlayEnd()
                    }

                    override fun onAdClick() {
                        listener?.onAdClick()
                        AdPlayState.reportClick()
                    }

                    override fun onAdClose() {
                        AdPlayState.isPlaying = false
                        listener?.onAdClose(ad)
                    }

                    override fun onError() {
                        listener?.onError()
                    }

                    override fun onSuccess() {
                        listener?.onSuccess()
                        AdEventLogger.logEvent(
                            AdSdkManager.config.context,
                            "bu_video_ads",
                            "play成功_${adId}"
                        )
                    }
                })
            }

            is MDSDKVideoWrapper -> {
                val ad = adData
                if (ad !is MDAdData) return false
                // Apart from close, only onAdClick updates AdPlayState on this path; completion is
                // not reported as play end.
                rawAd.showAd(object : MediationShowCallback {
                    override fun onAdShow() {
                        listener?.onShow()
                    }

                    override fun onAdClose() {
                        AdPlayState.isPlaying = false
                        listener?.onAdClose(ad)
                    }

                    override fun onError(msg: String) {
                        // The message is dropped; the listener gets onError without arguments.
                        listener?.onError()
                    }

                    override fun onSuccess() {
                        listener?.onSuccess()
                    }

                    override fun onVideoComplete() {
                        listener?.onVideoComplete()
                    }

                    override fun onAdSkip() {
                        listener?.onSkippedVideo()
                    }

                    override fun onAdClick() {
                        listener?.onAdClick()
                        AdPlayState.reportClick()
                    }
                })
            }

            else -> {
                // A rawAd of any type not listed above ends here: the app's own video, or a list's
                // fallback ad, whose video URL the own-video player plays whatever the ad's type.
                val ad = adData!!
                // adData is non-null at this point, because the first check of this method returns
                // false when it is null.
                AdDisplayHelper.show(activity, ad, object : AdVideoViewCallback {
                    override fun onVideoComplete() {
                        listener?.onVideoComplete()
                    }

                    override fun onVideoSkip() {
                        listener?.onSkippedVideo()
                    }

                    override fun onShow() {
                        listener?.onShow()
                    }

                    override fun onClick() {
                        listener?.onAdClick()
                        AdPlayState.reportClick()
                    }

                    // The closed ad passed back by the view is forwarded, not adData.
                    override fun onClose(ad: AdData) {
                        AdPlayState.isPlaying = false
                        listener?.onAdClose(ad)
                    }

                    override fun onError() {
                        listener?.onError()
                    }

                    override fun onSuccess() {
                        listener?.onSuccess()
                    }

                })
            }
        }
        return true
    }

    /**
     * Only logs a negative requestCode; no value is rejected or stored.
     */
    fun validateRequestCode(requestCode: Int) {
        if (requestCode < 0) {
            Log.e("", "requestCode should than 0")
        }
    }

    /**
     * Only a Ks reward ad can report not enabled, through its isAdEnable. Any other rawAd,
     * including null, counts as enabled.
     */
    fun isAdEnabled(): Boolean {
        return when (val rawAd = rawAd) {
            is KsRewardVideoAd -> rawAd.isAdEnable
            else -> true
        }
    }


}
