package com.dratetia.support.ad.business.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

/**
 * The deep links inside the SDKs' ads, read from their internal fields as the ad adapters read
 * the rest: a Kuaishou ad keeps its ad info under "b" (in a template's adInfoList for a reward
 * video) with adConversionInfo.deeplinkUrl; a Pangle ad keeps its material under "b" with the
 * deep link and its fallback URL at u.a and u.b.
 */
object AdDeepLinkUtils {

    fun getKsDeepLink(ad: Any?): String? {
        // Of a template, the first adInfoList entry is used. Without that list, b itself is taken
        // as the ad info.
        val info = field(ad, "b").let { (field(it, "adInfoList") as? List<*>)?.firstOrNull() ?: it }
        // Null when any field along the path is missing or is not a String.
        return field(field(info, "adConversionInfo"), "deeplinkUrl") as? String
    }

    /**
     * Reads b.u.a; any step that is missing gives null.
     */
    fun getDeepLink(ad: TTRewardVideoAd): String? = field(field(field(ad, "b"), "u"), "a") as? String

    fun getDeepLinkFallback(ad: TTRewardVideoAd): String? = field(field(field(ad, "b"), "u"), "b") as? String

    /** True when an installed app takes the deep link. */
    fun canOpenDeepLink(activity: Activity, deepLink: String): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))
        return activity.packageManager.resolveActivity(intent, 0) != null
    }

    /** The value of the field of that name on obj's class or the nearest superclass declaring it. */
    private fun field(obj: Any?, name: String): Any? {
        // A null obj gives null, so calls can chain across missing fields.
        var type: Class<*>? = obj?.javaClass
        while (type != null) {
            // The first class up the chain that declares the name wins, so a subclass field hides
            // a superclass field of the same name.
            type.declaredFields.firstOrNull { it.name == name }?.let {
                // Needed to read private fields.
                it.isAccessible = true
                return it.get(obj)
            }
            type = type.superclass
        }
        return null
    }
}
