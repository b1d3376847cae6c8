package com.dratetia.support.ad.business.wrapper

import com.dratetia.support.ad.data.AdData

/**
 * A loaded video: the SDK's ad object the video manager plays (ad) and the ad data it was loaded
 * for (adData).
 */
class AdWrapper(private val ad: Any?, private val adData: AdData?) {

    /**
     * Untyped: callers cast it to the SDK ad class they expect.
     */
    fun getAd(): Any? = ad

    fun getAdData(): AdData? = adData
}
