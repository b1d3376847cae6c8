package com.dratetia.support.ad.model

/**
 * The data of an open-URL answer: the click id and the address to open.
 */
data class OpenUrlData(
        val clickid: String? = null,
        val dstlink: String? = null
)
