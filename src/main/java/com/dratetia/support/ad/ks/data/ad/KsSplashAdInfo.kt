/*
 * Wraps a Kuaishou splash-screen ad as an AdProvider that carries a fixed id, form type and source
 * type. Each text getter pulls one value out of a caller-supplied object by walking named fields
 * with lookupFieldDirect. Most getters follow the same path: field c of source, its adInfoList,
 * adBaseInfo of the first list element, and then one named field turned into a string.
 * getAdFormType differs by reading adConversionInfo instead. The getters share no state beyond the
 * constructor values, so they can be called in any order.
 */
package com.dratetia.support.ad.ks.data.ad

import com.dratetia.support.ad.base.AdFormType
import com.dratetia.support.ad.base.AdProvider
import com.dratetia.support.ad.base.AdSourceType
import com.kwad.sdk.api.KsSplashScreenAd

// Reads the ad details by field name from the SDK's internal ad data (c -> adInfoList[0] -> ...).
class KsSplashAdInfo(
    private val ksAd: KsSplashScreenAd?,
    private val adId: String,
    private val adFormType: AdFormType = AdFormType.SPLASH,
    private val sourceType: AdSourceType = AdSourceType.KS
) : AdProvider {
    override fun getAdId(): String = adId

    override fun getAdObject(): KsSplashScreenAd? = ksAd

    /**
     * Returns the appVersion value under adBaseInfo. runCatching is inline, so the return inside
     * it leaves the function directly. Any exception is swallowed and the getter falls to the
     * final empty string, as with a null adInfoList failing the cast or an empty list failing the
     * index.
     */
    override fun getAdTitle(source: Any?): String {
        kotlin.runCatching {
            // A null source ends the call with an empty string before any lookup.
            source ?: return ""
            val filedFc = lookupFieldDirect("c", source)
            if (filedFc != null) {
                val fieldFcAd = lookupFieldDirect("adInfoList", filedFc)
                // Only element 0 is read, so a list of three ad infos reports only the first of
                // them.
                val filedAdInfo = lookupFieldDirect("adBaseInfo", (fieldFcAd as List<Any>)[0])
                if (filedAdInfo != null) {
                    val filedA = lookupFieldDirect("appVersion", filedAdInfo)
                    if (filedA != null) {
                        return filedA.toString()
                    }
                }
            }
        }
        return ""

    }

    /**
     * Follows the same walk as getAdTitle but ends at appPackageName.
     */
    override fun getAdBundle(source: Any?): String {
        kotlin.runCatching {
            source ?: return ""
            val filedFc = lookupFieldDirect("c", source)
            if (filedFc != null) {
                val fieldFcAd = lookupFieldDirect("adInfoList", filedFc)
                val filedAdInfo = lookupFieldDirect("adBaseInfo", (fieldFcAd as List<Any>)[0])
                if (filedAdInfo != null) {
                    val filedA = lookupFieldDirect("appPackageName", filedAdInfo)
                    if (filedA != null) {
                        return filedA.toString()
                    }
                }
            }
        }
        return ""
    }

    /**
     * Ends at adDescription. The adInfoList lookup is folded into the cast, and a null or empty
     * result still ends in an empty string.
     */
    override fun getAdIcon(source: Any?): String {
        kotlin.runCatching {
            source ?: return ""
            val filedFc = lookupFieldDirect("c", source)
            if (filedFc != null) {
                val filedAdInfo =
                    lookupFieldDirect(
                        "adBaseInfo",
                        (lookupFieldDirect("adInfoList", filedFc) as List<Any>)[0]
                    )
                if (filedAdInfo != null) {
                    val filedA = lookupFieldDirect("adDescription", filedAdInfo)
                    if (filedA != null) {
                        return filedA.toString()
                    }
                }
            }
        }
        return ""
    }

    override fun getSourceType(): AdSourceType {
        return sourceType
    }

    /**
     * Follows the same walk and ends at corporationName under adBaseInfo.
     */
    override fun getAdDesc(source: Any?): String {
        kotlin.runCatching {
            source ?: return ""
            val filedFc = lookupFieldDirect("c", source)
            if (filedFc != null) {
                val filedAdInfo =
                    lookupFieldDirect(
                        "adBaseInfo",
                        (lookupFieldDirect("adInfoList", filedFc) as List<Any>)[0]
                    )
                if (filedAdInfo != null) {
                    val filedA = lookupFieldDirect("corporationName", filedAdInfo)
                    if (filedA != null) {
                        return filedA.toString()
                    }
                }
            }
        }
        return ""
    }

    /**
     * This is the only getter that reads adConversionInfo from the first list element, and it
     * returns its appDownloadUrl as a string. The AdFormType enum itself comes from getFormType.
     */
    override fun getAdFormType(source: Any?): String {
        kotlin.runCatching {
            source ?: return ""
            val filedFc = lookupFieldDirect("c", source)
            if (filedFc != null) {
                val fieldFcAd = lookupFieldDirect("adInfoList", filedFc)
                val filedAdInfo =
                    lookupFieldDirect("adConversionInfo", (fieldFcAd as List<Any>)[0])
                if (filedAdInfo != null) {
                    val filedA = lookupFieldDirect("appDownloadUrl", filedAdInfo)
                    if (filedA != null) {
                        return filedA.toString()
                    }
                }

            }
        }
        return ""
    }

    /**
     * Follows the same walk and ends at appName under adBaseInfo.
     */
    override fun getAdLandingUrl(source: Any?): String {
        kotlin.runCatching {
            source ?: return ""
            val filedFc = lookupFieldDirect("c", source)
            if (filedFc != null) {
                val fieldFcAd = lookupFieldDirect("adInfoList", filedFc)
                val filedAdInfo =
                    lookupFieldDirect("adBaseInfo", (fieldFcAd as List<Any>)[0])
                if (filedAdInfo != null) {
                    val filedA = lookupFieldDirect("appName", filedAdInfo)
                    if (filedA != null) {
                        return filedA.toString()
                    }
                }

            }
        }
        return ""
    }

    override fun getFormType(): AdFormType {
        return adFormType
    }

    /**
     * Follows the same walk and ends at appIconUrl under adBaseInfo.
     */
    override fun getAdImage(source: Any?): String {
        kotlin.runCatching {
            source ?: return ""
            val filedFc = lookupFieldDirect("c", source)
            if (filedFc != null) {
                val fieldFcAd = lookupFieldDirect("adInfoList", filedFc)
                val filedAdInfo = lookupFieldDirect("adBaseInfo", (fieldFcAd as List<Any>)[0])
                if (filedAdInfo != null) {
                    val filedA = lookupFieldDirect("appIconUrl", filedAdInfo)
                    if (filedA != null) {
                        return filedA.toString()
                    }
                }

            }
        }
        return ""
    }

    /**
     * Hands this wrapper to AdProviderUtils.submitAd. ksAd is not cleared here, so the getters
     * keep working afterwards.
     */
    fun release() {
        AdProvider.AdProviderUtils.submitAd(this)
    }
}
