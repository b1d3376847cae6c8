package com.dratetia.support.ad.data

/**
 * How an ad is shown.
 */
sealed class ShowType {
    /**
     * The only subtype, so a when over ShowType needs just this branch.
     */
    object Mixed : ShowType()
}
