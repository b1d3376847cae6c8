/*
 * Wraps an SDK interstitial ad object together with its id, form type and source type, and answers
 * the AdProvider queries from them. The constructor values come back as given, while each string
 * query walks a caller-supplied ad data object along one fixed chain: member b, then the first
 * element of its adInfoList, then adBaseInfo or adConversionInfo, then one leaf member. Every walk
 * runs inside runCatching, so a missing link or a failed cast yields an empty string rather than
 * an exception. Nothing changes after construction, and calls need no particular order.
 */
package com.dratetia.support.ad.ks.data.ad

import com.dratetia.support.ad.base.AdFormType
import com.dratetia.support.ad.base.AdProvider
import com.dratetia.support.ad.base.AdSourceType
import com.kwad.sdk.api.KsInterstitialAd

/**
 *
 * 快手插屏广告适配器
 *
 */
internal class KsInterstitialAdapter(
    private val ad: KsInterstitialAd?,
    private val adId: String,
    private val adFormType: AdFormType = AdFormType.INTERSTITIAL,
    private val sourceType: AdSourceType = AdSourceType.KS
) : AdProvider {

    // Reads b.adInfoList[0].adBaseInfo.corporationName from the SDK's ad data
    override fun getAdDesc(adData: Any?): String {
        // runCatching is inline, so the return statements inside the block leave the whole method.
        // Any throwable raised during the walk is caught, the Result is discarded, and control
        // drops to the empty-string return at the end.
        runCatching {
            // A null adData returns an empty string at once, before any lookup.
            if (adData == null) {
                return ""
            }
            val info = lookupFieldDirect("b", adData)
            if (info != null) {
                // The cast to List<Any> is unchecked. A null or non-list value makes the cast
                // throw, and an empty list makes it[0] throw IndexOutOfBoundsException; both are
                // caught, so the method returns "". Only the first entry is read, even when the
                // list holds more.
                val adInfo = lookupFieldDirect("adInfoList", info)
                    .let { it as List<Any> }
                    .let { it[0] }
                val baseInfo = lookupFieldDirect("adBaseInfo", adInfo)
                if (baseInfo != null) {
                    val value = lookupFieldDirect("corporationName", baseInfo)
                    if (value != null) {
                        // The value is turned into text with toString, so a non-string member such
                        // as the number 3 comes back as "3".
                        return value.toString()
                    }
                }
            }
        }
        // Reached when b, adBaseInfo or corporationName is null, or when any step threw.
        return ""
    }

    override fun getAdId(): String = adId

    override fun getSourceType(): AdSourceType {
        return sourceType
    }

    // Reads b.adInfoList[0].adConversionInfo.appDownloadUrl from the SDK's ad data
    override fun getAdFormType(adData: Any?): String {
        runCatching {
            if (adData == null) {
                return ""
            }
            // This follows the same walk as getAdDesc, but the third step reads adConversionInfo
            // instead of adBaseInfo, so this result does not depend on adBaseInfo being present.
            val info = lookupFieldDirect("b", adData)
            if (info != null) {
                val adInfo = lookupFieldDirect("adInfoList", info)
                    .let { it as List<Any> }
                    .let { it[0] }
                val conversionInfo = lookupFieldDirect("adConversionInfo", adInfo)
                if (conversionInfo != null) {
                    val value = lookupFieldDirect("appDownloadUrl", conversionInfo)
                    if (value != null) {
                        return value.toString()
                    }
                }
            }
        }
        return ""
    }

    // Reads b.adInfoList[0].adBaseInfo.adDescription from the SDK's ad data
    override fun getAdIcon(adData: Any?): String {
        runCatching {
            if (adData == null) {
                return ""
            }
            // The chain through b, adInfoList[0] and adBaseInfo matches getAdDesc; only the leaf
            // member differs.
            val info = lookupFieldDirect("b", adData)
            if (info != null) {
                val adInfo = lookupFieldDirect("adInfoList", info)
                    .let { it as List<Any> }
                    .let { it[0] }
                val baseInfo = lookupFieldDirect("adBaseInfo", adInfo)
                if (baseInfo != null) {
                    val value = lookupFieldDirect("adDescription", baseInfo)
                    if (value != null) {
                        return value.toString()
                    }
                }
            }
        }
        return ""
    }

    // Reads b.adInfoList[0].adBaseInfo.appName from the SDK's ad data
    override fun getAdLandingUrl(adData: Any?): String {
        runCatching {
            if (adData == null) {
                return ""
            }
            // The chain is the same as in the other adBaseInfo readers; a failure anywhere ends in
            // the empty string below.
            val info = lookupFieldDirect("b", adData)
            if (info != null) {
                val adInfo = lookupFieldDirect("adInfoList", info)
                    .let { it as List<Any> }
                    .let { it[0] }
                val baseInfo = lookupFieldDirect("adBaseInfo", adInfo)
                if (baseInfo != null) {
                    val value = lookupFieldDirect("appName", baseInfo)
                    if (value != null) {
                        return value.toString()
                    }
                }
            }
        }
        return ""
    }

    // Reads b.adInfoList[0].adBaseInfo.appVersion from the SDK's ad data
    override fun getAdTitle(adData: Any?): String {
        runCatching {
            if (adData == null) {
                return ""
            }
            val info = lookupFieldDirect("b", adData)
            if (info != null) {
                val adInfo = lookupFieldDirect("adInfoList", info)
                    .let { it as List<Any> }
                    .let { it[0] }
                val baseInfo = lookupFieldDirect("adBaseInfo", adInfo)
                if (baseInfo != null) {
                    val value = lookupFieldDirect("appVersion", baseInfo)
                    if (value != null) {
                        return value.toString()
                    }
                }
            }
        }
        return ""
    }

    // Reads b.adInfoList[0].adBaseInfo.appIconUrl from the SDK's ad data
    override fun getAdImage(adData: Any?): String {
        runCatching {
            if (adData == null) {
                return ""
            }
            val info = lookupFieldDirect("b", adData)
            if (info != null) {
                val adInfo = lookupFieldDirect("adInfoList", info)
                    .let { it as List<Any> }
                    .let { it[0] }
                val baseInfo = lookupFieldDirect("adBaseInfo", adInfo)
                if (baseInfo != null) {
                    val value = lookupFieldDirect("appIconUrl", baseInfo)
                    if (value != null) {
                        return value.toString()
                    }
                }
            }
        }
        return ""
    }

    override fun getAdObject(): KsInterstitialAd? {
        // Returns the constructor's ad unchanged, which may be null. The string queries never read
        // it and use only their adData argument.
        return ad
    }

    override fun getFormType(): AdFormType {
        // Defaults to INTERSTITIAL unless the creator passes another value. getAdFormType does not
        // consult this field and derives its string from adData instead.
        return adFormType
    }

    // Reads b.adInfoList[0].adBaseInfo.appPackageName from the SDK's ad data
    override fun getAdBundle(adData: Any?): String {
        runCatching {
            if (adData == null) {
                return ""
            }
            val info = lookupFieldDirect("b", adData)
            if (info != null) {
                val adInfo = lookupFieldDirect("adInfoList", info)
                    .let { it as List<Any> }
                    .let { it[0] }
                val baseInfo = lookupFieldDirect("adBaseInfo", adInfo)
                if (baseInfo != null) {
                    val value = lookupFieldDirect("appPackageName", baseInfo)
                    if (value != null) {
                        return value.toString()
                    }
                }
            }
        }
        // An empty result means either that adData was null or that the walk failed; a caller
        // cannot tell these apart from the return value.
        return ""
    }

}
