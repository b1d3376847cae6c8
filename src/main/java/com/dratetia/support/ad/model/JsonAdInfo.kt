/*
 * Response holding an interval, AdInfo entries keyed by string and out-of-band data; all may be
 * null.
 */
package com.dratetia.support.ad.model

data class JsonAdInfo(
        val interval: Long? = null,
        val data: Map<String, AdInfo>? = null,
        val oob: OobInfo? = null
) : ApiResponse() {

    override fun toString(): String {
        return "JsonAdInfo(interval=$interval, data=$data, oob=$oob)"
    }


}
