package com.wellenex.skin.model

/**
 * The ad switch config: per ad source ("tt", "gt", "ks") "1" switches its loaded videos off; tips
 * is the text shown when the config is applied.
 */
data class AdSwitchConfig(
    val tt: String? = null,
    val gt: String? = null,
    val ks: String? = null,
    val tips: String? = null
)
