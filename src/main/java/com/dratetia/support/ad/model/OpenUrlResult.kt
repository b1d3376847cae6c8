/*
 * Pairs a mutable status code, defaulting to 0, with optional OpenUrlData.
 */
package com.dratetia.support.ad.model

data class OpenUrlResult(var ret: Int = 0,
                         val data: OpenUrlData?) {

    override fun toString(): String {
        return "GDTOpenUrlResult(ret=$ret, data=$data)"
    }


}
