package com.wellenex.skin.model

/**
 * Ad keys to disable, per ad source.
 */
data class DisableKeys(
    val tt: List<String>? = null,
    val gt: List<String>? = null,
    val ks: List<String>? = null
)
