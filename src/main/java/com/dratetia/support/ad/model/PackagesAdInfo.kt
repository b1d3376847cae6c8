/*
 * Nullable code plus a string-to-string map; toString prints both fields.
 */
package com.dratetia.support.ad.model

data class PackagesAdInfo(
    val code: Int? = null,
    val data: Map<String, String>? = null
) {
    override fun toString(): String {
        return "PackagesAdInfo(code=$code, data=$data)"
    }


}
