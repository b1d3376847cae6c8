package com.wellenex.skin.ad

import android.content.Context
import android.os.Build
import com.dratetia.support.clutils.utils.ChannelUtils
import com.dratetia.support.clutils.utils.DeviceInfo

/**
 * The body of a request to the ad layer's server: named values, posted as JSON (build).
 */
class AdParams(private val context: Context) {
    /**
     * Insertion order is kept, so fields go out in the order they were put. Putting a key again
     * replaces its value in place.
     */
    private val params = LinkedHashMap<String, Any?>()

    /** The app's and the device's facts that every request carries. */
    fun addCommonParams(): AdParams {
        val pm = context.packageManager
        put("packageName", context.packageName)
        put("versionName", pm.getPackageInfo(context.packageName, 0).versionName)
        put("channel", ChannelUtils.getChannel(context))
        put("uuid", DeviceInfo.getIns(context).deviceUuid.toString())
        put("brand", Build.BRAND)
        put("model", Build.MODEL)
        put("osVersion", Build.VERSION.RELEASE)
        return this
    }

    fun put(key: String, value: Any?): AdParams {
        params[key] = value
        return this
    }

    fun setTimestamp(timestamp: Long) {
        put("timestamp", timestamp)
    }

    /**
     * A copy, so puts made after build leave a map already handed out unchanged.
     */
    fun build(): Map<String, Any?> = LinkedHashMap(params)
}
