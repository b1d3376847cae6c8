package com.dratetia.support.ad.business.utils

/**
 * The deep-link setting for reward videos: deepLinkControl "1" lets a Pangle reward video open its
 * deep link. None is set until the app sets one.
 */
object DeepLinkConfigHolder {
    var config: DeepLinkConfig? = null

    /**
     * Any value other than "1", null included, leaves the deep link off.
     */
    class DeepLinkConfig(val deepLinkControl: String?)
}
