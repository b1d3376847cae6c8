package com.dratetia.support.ad.data

/**
 * The kind of an AdData.
 */
sealed class AdType {
    /** Not an ad itself: a group of ads (ListAdData). */
    object NonAd : AdType()

    /** An ad of one of the ad SDKs. */
    object Sdk : AdType()

    /** The ad server's own (native) ad. */
    object Native : AdType()
}
