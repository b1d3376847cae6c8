package com.dratetia.support.ad.log

import android.content.Context
import android.util.Log

/**
 * The ad library's event log: one line per ad event, under the event's id.
 */
object AdEventLogger {
    private const val TAG = "AdEventLogger"

    @JvmStatic
    fun logEvent(context: Context?, event: String, message: String) {
        // Each event becomes one logcat line at info level under this tag.
        Log.i(TAG, "$event: $message")
    }
}
