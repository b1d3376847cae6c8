package com.dratetia.support.ad.utils

import android.os.Build
import com.dratetia.support.ad.AdSdkManager
import java.net.URLDecoder

/**
 * Query parameters of the ad server's requests, and the URLs it hands out.
 */
object UrlHelper {

    /** The app and device facts sent with every ad request. */
    fun commonParams(): Map<String, String> {
        val context = AdSdkManager.config.context
        // longVersionCode joins the major and minor version codes into one long; with no major
        // code it equals the plain version code.
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        // A linked map, so the parameters go out in this order.
        return linkedMapOf(
            "pkg" to context.packageName,
            "vn" to (info.versionName ?: ""),
            "vc" to info.longVersionCode.toString(),
            "os" to "android",
            "osv" to Build.VERSION.RELEASE,
            "brand" to Build.BRAND,
            "model" to Build.MODEL
        )
    }

    /** The parameters for a list of zone ids: the ids, comma-separated, as "zoneids". */
    fun withParams(ids: List<String>): Map<String, String> = linkedMapOf("zoneids" to ids.joinToString(","))

    /** True for a URL handed out percent-encoded as a whole ("http%3A%2F%2F..."). */
    fun needsDecode(url: String): Boolean = url.startsWith("http%3A", true) || url.startsWith("https%3A", true)

    /**
     * Decodes %XX sequences as UTF-8 and also turns '+' into a space; example: "a%2Fb+c" gives
     * "a/b c".
     */
    fun decode(url: String): String = URLDecoder.decode(url, "UTF-8")
}
