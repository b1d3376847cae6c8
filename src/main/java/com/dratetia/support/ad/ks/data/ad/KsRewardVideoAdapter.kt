/*
 * Wraps an SDK reward video ad object with its id, form type and source type, and serves the
 * AdProvider queries. The stored values are handed back unchanged. Each string query instead walks
 * the adData it is given: member b, then the first element of adInfoList, then adBaseInfo or
 * adConversionInfo, then one named leaf whose toString is returned. runCatching wraps each walk,
 * so absent members, bad casts or an empty list all produce "". The instance holds no mutable
 * state.
 */
package com.dratetia.support.ad.ks.data.ad

import com.dratetia.support.ad.base.AdFormType
import com.dratetia.support.ad.base.AdProvider
import com.dratetia.support.ad.base.AdSourceType
import com.kwad.sdk.api.KsRewardVideoAd

/**
 *
 * 快手激励广告适配器
 *
 */
internal class KsRewardVideoAdapter(
    private val ad: KsRewardVideoAd?,
    private val adId: String,
    private val adFormType: AdFormType = AdFormType.REWARD,
    private val sourceType: AdSourceType = AdSourceType.KS
) :
    AdProvider {

    // Reads b.adInfoList[0].adBaseInfo.corporationName from the SDK's ad data
    override fun getAdDesc(adData: Any?): String {
        // Because runCatching is inline, a return inside its block exits the method itself. A
        // throwable stops the block, is swallowed, and the method falls through to the final "".
        runCatching {
            if (adData == null) {
                return ""
            }
            val info = lookupFieldDirect("b", adData)
            if (info != null) {
                // If the adInfoList lookup gives null or something that is not a List, the
                // unchecked cast throws. An empty list throws at it[0]. Either case ends in "".
                // Entries after index 0 are ignored.
                val adInfo = lookupFieldDirect("adInfoList", info)
                    .let { it as List<Any> }
                    .let { it[0] }
                val baseInfo = lookupFieldDirect("adBaseInfo", adInfo)
                if (baseInfo != null) {
                    val value = lookupFieldDirect("corporationName", baseInfo)
                    if (value != null) {
                        // toString turns any non-null leaf into text; for example, an Integer 12
                        // becomes "12".
                        return value.toString()
                    }
                }
            }
        }
        // Covers a null b, a null adBaseInfo, a null leaf, and every caught failure.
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
            val info = lookupFieldDirect("b", adData)
            if (info != null) {
                val adInfo = lookupFieldDirect("adInfoList", info)
                    .let { it as List<Any> }
                    .let { it[0] }
                // Unlike the other string queries, this one takes the adConversionInfo branch, so
                // a missing adBaseInfo does not affect it.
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
            // The path is the same as in getAdDesc up to adBaseInfo; only the leaf member read
            // differs.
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
            // Every step returns early only on success; each null check that fails skips ahead to
            // the empty return.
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

    override fun getAdObject(): KsRewardVideoAd? {
        // Returns the ad exactly as passed in, possibly null. None of the string queries read it;
        // they rely only on their adData argument.
        return ad
    }

    override fun getFormType(): AdFormType {
        // The default is REWARD. getAdFormType is separate, reads adData, and never uses this
        // field.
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
        // "" covers both a null adData and a failed walk, so callers cannot distinguish them by
        // the result alone.
        return ""
    }
}
