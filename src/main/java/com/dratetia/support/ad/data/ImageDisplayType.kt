package com.dratetia.support.ad.data

/**
 * How an ad's image is fitted.
 */
sealed class ImageDisplayType {
    /**
     * The only subtype, so a when over ImageDisplayType needs just this branch.
     */
    object Unspecified : ImageDisplayType()
}
