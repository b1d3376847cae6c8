package com.tormeren.gameshell.model

/**
 * One entry of the reward-video list (online param ad_jlisp_jz_list_192): the ad key, the keys of
 * its fallbacks and its load type (1 preload, else normal).
 */
data class AdConfigItem(
    val key: String? = null,
    val subKeys: List<String>? = null,
    val loadType: Int? = null
)
