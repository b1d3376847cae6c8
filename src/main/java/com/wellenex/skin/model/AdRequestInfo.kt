package com.wellenex.skin.model

/**
 * The bidding cache's ad: its key in the app's ad config and the ad id it maps to.
 */
data class AdRequestInfo(val adKey: String, val adId: String)
