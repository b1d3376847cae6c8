package com.dratetia.support.ad.business.utils

import com.dratetia.support.ad.AdSdkManager
import com.dratetia.support.ad.log.AdEventLogger

/**
 * The state of the video ad being played: how it plays (playType 1 reward, 2 full screen), its
 * style (the SDK's interaction type, or 3/4 for a Kuaishou ad whose deep-link app is there or not),
 * whether it plays, its id and deep link. Its click and end are reported to the event log.
 */
object AdPlayState {
    /**
     * 0 until a video is played.
     */
    var playType = 0
    /**
     * -1 while unset.
     */
    var adStyle = -1
    var isPlaying = false
    var playingAdId: String? = null
    var useDeepLink = false
    var deepLinkUrl: String? = null

    fun reportClick() {
        // A null playingAdId is written as "null" after the underscore. AdSdkManager must be
        // initialised before this is called.
        AdEventLogger.logEvent(AdSdkManager.config.context, "bu_video_ads", "点击_$playingAdId")
    }

    fun reportPlayEnd() {
        AdEventLogger.logEvent(AdSdkManager.config.context, "bu_video_ads", "播放完成_$playingAdId")
    }
}
