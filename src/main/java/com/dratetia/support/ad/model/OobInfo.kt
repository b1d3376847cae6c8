/*
 * Out-of-band block of resources to preload plus a cookie string, both optional.
 */
package com.dratetia.support.ad.model

data class OobInfo(
        val preload: List<PreLoadInfo>? = null,
        val cookie: String? = null
) {

    override fun toString(): String {
        return "OOB(preload=$preload, cookie=$cookie)"
    }


}
