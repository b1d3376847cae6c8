package com.tormeren.gameshell

import cn.branonex.adstatistic.config.AdKeyMapper

/**
 * The bidding cache's ad id: the ad key tzbwz_jlsp_jz_bding mapped through the ad config, "" when
 * it maps to none.
 */
object AdBindingStore {
    private const val KEY = "tzbwz_jlsp_jz_bding"

    /**
     * Mapped at each call, so a later change in the ad config shows up.
     */
    fun getBindingValue(): String = AdKeyMapper.INSTANCE.str2Eng(KEY)
}
