package com.dratetia.support.ad.request

/**
 * What an ad-id request is made for.
 */
sealed class AdRequestType {
    /**
     * Each kind is a single object, so kinds are compared by identity or matched in a when.
     */
    object Default : AdRequestType()
    object Cache : AdRequestType()
    object FullScreen : AdRequestType()
    object VIDEO : AdRequestType()
}
