package com.wellenex.skin.task.net

import android.content.Context
import com.dratetia.support.ad.base.AdRepository
import com.dratetia.support.ad.model.AdModel
import com.wellenex.skin.AppContext

/**
 * What the task server allows (the ad source codes a task may use, as last told) and the cached
 * download offer (the ad core's offer cache) a new task is made from.
 */
object AdTaskStore {
    private const val PREFS = "skin_task"
    private const val KEY_AVAILABLE_TYPE = "available_type"

    private fun prefs() = AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun saveAvailableType(availableType: String?) {
        prefs().edit().putString(KEY_AVAILABLE_TYPE, availableType).apply()
    }

    /** The first cached offer of the first allowed source that has one, in the server's order; null when none. */
    fun getDownloadAd(): AdModel? {
        // An unset value reads as "", which splits into one empty entry that the loop skips. For
        // example, "tt, gt" is tried as "tt", then "gt".
        val types = prefs().getString(KEY_AVAILABLE_TYPE, null).orEmpty().split(",").map { it.trim() }
        for (type in types) {
            if (type.isEmpty()) continue
            // The first hit is returned at once, so later sources are only tried when earlier ones
            // have no cached offer.
            AdRepository.INSTANCE.getCachedAdsBySource(type).firstOrNull()?.let { return it }
        }
        return null
    }
}
